/*
 * Presenter side of SysParamModel. fetchSysParams hands the map to the model, and the model calls
 * back onSysParamResult or onRequestFailure, which forward to a SysParamView while
 * CommonUtils.isOwnerAlive(view) holds. detachView clears the view and then calls the model's
 * cancelRequest, which cancels only the latest stored call.
 */
package app.net.service;

import app.client.core.base.presenter.BasePresenter;
import app.common.callback.SysParamView;
import app.data.remote.SysParamModel;
import app.util.CommonUtils;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;
import java.util.List;
import java.util.Map;

public class SysParamPresenter implements BasePresenter<SysParamView> {
    private SysParamModel model;
    private SysParamView view;

    public SysParamPresenter(SysParamView view) {
        attachView(view);
        model = new SysParamModel(this);
    }

    @Override
    public void attachView(SysParamView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    public void fetchSysParams(Map<String, String> map) {
        model.fetchSysParams(map);
    }

    /**
     * SysParamModel fills the second argument with the request map's "code" entry, and it reaches
     * the view unchanged.
     */
    public void onSysParamResult(ObjModeBean<List<SysParamBean>> objModeBean, String token) {
        if (CommonUtils.isOwnerAlive(view)){
            view.getSysParamResult(objModeBean, token);
        }
    }

    public void onRequestFailure(int errCode, String errMsg) {
        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(errCode, errMsg);
        }
    }

}
