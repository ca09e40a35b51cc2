/*
 * Callback delivering a timestamp result to a screen, together with the SecondQuoteBean that the
 * result goes with.
 */
package app.common.callback;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SecondQuoteBean;
import com.melvenia.guokuai.bean.TimestampBean;

import app.network.api.FailureCallback;

public interface TimestampView extends FailureCallback {
    void getTimestampResult(ObjModeBean<TimestampBean> objModeBean, SecondQuoteBean secondQuoteBean);
}
