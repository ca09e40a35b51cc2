package app.base.lib.vip.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.VipConfigBean;

import app.base.lib.vip.presenter.VipPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会员开通的Model。每种请求只保留最近一次，cancelRequests 只能取消这些
 */
public class VipModel {
    public VipPresenter vipPresenter;
    public Call<ObjModeBean<List<VipConfigBean>>> configCall;
    public Call<ObjModeBean<PayInfoBean>> payCall;
    public Call<ObjModeBean<String>> checkCall;

    public VipModel(VipPresenter vipPresenter) {
        this.vipPresenter = vipPresenter;
    }

    public void cancelRequests() {
        if (configCall != null) {
            configCall.cancel();
            configCall = null;
        }
        if (payCall != null) {
            payCall.cancel();
            payCall = null;
        }
        if (checkCall != null) {
            checkCall.cancel();
            checkCall = null;
        }
    }

    /**
     * The "type" of the request goes back with the list, so the gold and diamond lists can be told
     * apart.
     */
    public void requestVipConfig(final Map<String, String> params) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        configCall = RetrofitFactory.createService(ApiService.class).getRechargeConfigList("application/json", token, request);
        configCall.enqueue(new ResponseCallback<ObjModeBean<List<VipConfigBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<VipConfigBean>>> response) {
                if (vipPresenter != null) {
                    vipPresenter.onVipConfigResult(response.body(), params.get("type"));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (vipPresenter != null) {
                    vipPresenter.onRequestFailed(code, msg);
                }
            }
        });
    }

    /**
     * 下单，失败时回传调用方的 requestCode
     */
    public void openVip(Map<String, String> params, final int requestCode) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        payCall = RetrofitFactory.createService(ApiService.class).payOrder("application/json", token, request);
        payCall.enqueue(new ResponseCallback<ObjModeBean<PayInfoBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<PayInfoBean>> response) {
                if (vipPresenter != null) {
                    vipPresenter.onOpenVipResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (vipPresenter != null) {
                    vipPresenter.onRequestFailed(requestCode, msg);
                }
            }
        });
    }

    /**
     * 查询支付状态，失败时回传调用方的 requestCode
     */
    public void checkVip(Map<String, String> params, final int requestCode) {
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        checkCall = RetrofitFactory.createService(ApiService.class).checkPayStatus("application/json", token, request);
        checkCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (vipPresenter != null) {
                    vipPresenter.onCheckVipResult(response.body());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (vipPresenter != null) {
                    vipPresenter.onRequestFailed(requestCode, msg);
                }
            }
        });
    }
}
