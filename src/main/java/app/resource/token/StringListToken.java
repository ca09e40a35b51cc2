/*
 * Gson type token for List<String> that also carries a ResourceActivity, so code given the token
 * can reach that activity.
 */
package app.resource.token;

import com.melvenia.guokuai.resource.activity.ResourceActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 自定义TypeToken 保存activity 可获取 {@link ResourceActivity}
 */
public class StringListToken extends TypeToken<List<String>> {
    public final ResourceActivity activity;

    public StringListToken(ResourceActivity activity) {
        this.activity = activity;
    }

}
