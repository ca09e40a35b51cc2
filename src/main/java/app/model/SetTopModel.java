/*
 * Drives the pinning flow for a SetTopPresenter through three requests: createTopOrder via
 * loadSetTop, payBlogTopOrder via loadPayInfo and checkTopOrderPayStatus via checkSetTop. Each
 * request keeps its own call field, so all three can be in flight at once and cancelRequests
 * cancels whichever are still set. Every method reads the token, wraps it with the map in a
 * Request and enqueues the call. Each result goes to its own presenter callback, while all
 * failures share onLoadFailed. The code enforces no order among the three calls.
 */
package app.model;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.SetTopBean;

import app.network.api.ApiService;
import app.network.api.RetrofitFactory;
import app.network.api.ResponseCallback;
import app.presenter.SetTopPresenter;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 置顶
 */
public class SetTopModel {
    public SetTopPresenter presenter;
    /**
     * The order-creation request started by loadSetTop.
     */
    public Call<ObjModeBean<SetTopBean>> setTopCall;
    /**
     * The payment request started by loadPayInfo.
     */
    public Call<ObjModeBean<PayInfoBean>> payInfoCall;
    /**
     * The payment-status check started by checkSetTop; its body wraps a plain String.
     */
    public Call<ObjModeBean<String>> checkCall;

    public SetTopModel(SetTopPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests() {
        // Each field is checked separately because any subset may be null; for example, only
        // checkCall is set when only checkSetTop has been called.
        if (setTopCall != null) {
            setTopCall.cancel();
            setTopCall = null;
        }

        if (payInfoCall != null) {
            payInfoCall.cancel();
            payInfoCall = null;
        }

        if (checkCall != null) {
            checkCall.cancel();
            checkCall = null;
        }
    }

    /**
     * 检查置顶支付状态，失败时回传调用方传入的code
     */
    public void checkSetTop( Map<String,
            String> map, final int code) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        checkCall = RetrofitFactory.createService(ApiService.class).checkTopOrderPayStatus("application/json", token, request);
        checkCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int errorCode, String message) {
                if (presenter != null) {
                    // The caller's code is reported instead of errorCode, so a check started with
                    // code 2 fails with code 2; loadSetTop and loadPayInfo pass errorCode through
                    // unchanged.
                    presenter.onLoadFailed(code, message);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onSetTopChecked(response.body());
                }
            }
        });
    }

    /**
     * 加载置顶信息
     */
    public void loadSetTop(Map<String,
            String> map) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        setTopCall = RetrofitFactory.createService(ApiService.class).createTopOrder("application/json", token, request);
        setTopCall.enqueue(new ResponseCallback<ObjModeBean<SetTopBean>>() {
            @Override
            public void onError(int errorCode, String message) {
                if (presenter != null) {
                    presenter.onLoadFailed(errorCode, message);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<SetTopBean>> response) {
                if (presenter != null) {
                    presenter.onSetTopLoaded(response.body());
                }
            }
        });
    }

    /**
     * 支付
     */
    public void loadPayInfo(Map<String,
            String> map) {
        String token = CommonUtils.getToken();
        final Request request = new Request(token, map);
        payInfoCall = RetrofitFactory.createService(ApiService.class).payBlogTopOrder("application/json", token, request);
        payInfoCall.enqueue(new ResponseCallback<ObjModeBean<PayInfoBean>>() {
            @Override
            public void onError(int errorCode, String message) {
                if (presenter != null) {
                    presenter.onLoadFailed(errorCode, message);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<PayInfoBean>> response) {
                if (presenter != null) {
                    presenter.onPayInfoLoaded(response.body());
                }
            }
        });
    }
}
