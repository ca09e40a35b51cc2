/*
 * Callback that hands a screen the metal-quote list result, with failures arriving through
 * FailureCallback.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.MetalQuoteBean;
import com.melvenia.guokuai.bean.ObjModeBean;

import app.network.api.FailureCallback;

import java.util.List;

public interface MetalQuoteView extends FailureCallback {
    void getMetalQuoteResult(ObjModeBean<List<MetalQuoteBean>> objModeBean);
}
