/*
 * Holds a context and two initially empty parallel lists of handlers and contents, the shapes
 * ShareItem.buildItems takes. It also maps each Platform to its SDK SHARE_MEDIA.
 */
package app.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享组件注册器
 */
public class ShareRegistry {
    public Context context;
    public List<ShareHandler> handlers;
    public List<ShareContent> contents;

    public ShareRegistry(Context context) {
        this.context = context;
        handlers = new ArrayList<>();
        contents = new ArrayList<>();
    }

    /**
     * Returns null for a null platform. PlatformInstallChecker relies on this mapping, and
     * ShareHandler's listener reverses it.
     */
    public static SHARE_MEDIA toShareMedia(Platform that) {
        SHARE_MEDIA result = null;
        if (that == Platform.QQ) {
            result = SHARE_MEDIA.QQ;
        } else if (that == Platform.WEIXIN) {
            result = SHARE_MEDIA.WEIXIN;
        } else if (that == Platform.CIRCLE) {
            result = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (that == Platform.WEIBO) {
            result = SHARE_MEDIA.SINA;
        }
        return result;
    }
}
