/*
 * Presenter side of TimestampModel. fetchTimestamp passes the quote and the map to the model,
 * which sends only the map and returns the quote with the result through onTimestampResult.
 * Results and failures reach the TimestampView while CommonUtils.isOwnerAlive(view) holds.
 * detachView clears the view and calls cancelRequest on the model.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.TimestampView;
import app.data.remote.TimestampModel;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SecondQuoteBean;
import com.melvenia.guokuai.bean.TimestampBean;
import java.util.Map;

public class TimestampPresenter implements BasePresenter<TimestampView> {
    private TimestampModel model;
    private TimestampView view;

    public TimestampPresenter(TimestampView view) {
        attachView(view);
        model = new TimestampModel(this);
    }

    @Override
    public void attachView(TimestampView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    public void fetchTimestamp(SecondQuoteBean clientBean, Map<String, String> map) {
        model.fetchTimestamp(clientBean, map);
    }

    /**
     * clientBean is the same object passed to fetchTimestamp, so the view receives each timestamp
     * together with its quote.
     */
    public void onTimestampResult(ObjModeBean<TimestampBean> baseBean, SecondQuoteBean clientBean) {
        if (CommonUtils.isOwnerAlive(view)){
            view.getTimestampResult(baseBean, clientBean);
        }
    }

    public void onRequestFailure(int errCode, String errMsg) {
        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(errCode, errMsg);
        }
    }

}
