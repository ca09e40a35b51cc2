package app.base.lib.vip.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.VipConfigBean;

import app.base.lib.vip.model.VipModel;
import app.base.lib.vip.view.VipView;
import app.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * 会员开通的Presenter：价格列表、下单、支付结果校验
 */
public class VipPresenter implements BasePresenter<VipView> {
    public VipView vipView;
    public VipModel vipModel;

    public VipPresenter(VipView view) {
        attach(view);
        vipModel = new VipModel(this);
    }

    @Override
    public void detach() {
        vipView = null;
        vipModel.cancelRequests();
    }

    @Override
    public void attach(VipView view) {
        vipView = view;
    }

    /**
     * 获取会员价格列表，params 中的 type：1-黄金会员；2-钻石会员
     */
    public void getVipConfig(Map<String, String> params) {
        vipModel.requestVipConfig(params);
    }

    public void onVipConfigResult(ObjModeBean<List<VipConfigBean>> objModeBean, String vipType) {
        if (CommonUtils.isOwnerAlive(vipView)) {
            vipView.getVipConfigResult(objModeBean, vipType);
        }
    }

    /**
     * 下单开通会员，失败时回传 requestCode
     */
    public void openVip(Map<String, String> params, int requestCode) {
        vipModel.openVip(params, requestCode);
    }

    public void onOpenVipResult(ObjModeBean<PayInfoBean> objModeBean) {
        if (CommonUtils.isOwnerAlive(vipView)) {
            vipView.openVipResult(objModeBean);
        }
    }

    /**
     * 校验支付结果，失败时回传 requestCode
     */
    public void checkVip(Map<String, String> params, int requestCode) {
        vipModel.checkVip(params, requestCode);
    }

    public void onCheckVipResult(ObjModeBean<String> objModeBean) {
        if (CommonUtils.isOwnerAlive(vipView)) {
            vipView.checkVipResult(objModeBean);
        }
    }

    public void onRequestFailed(int code, String msg) {
        if (CommonUtils.isOwnerAlive(vipView)) {
            vipView.requestFailureWithCode(code, msg);
        }
    }
}
