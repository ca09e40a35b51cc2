/*
 * Callback that hands a screen the hot-keyword list result, with failures arriving through
 * FailureCallback.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.HotKeywordBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface HotKeywordView extends FailureCallback {
    void getHotKeywordResult(ObjModeBean<List<HotKeywordBean>> objModeBean);
}
