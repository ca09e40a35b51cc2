/*
 * Loads and changes merchant and resource-list data for one of three presenter types. Each type
 * has its own constructor, which sets its field and leaves the other two null. Every method builds
 * a Request from the current token and the caller's params, enqueues it on an ApiService from
 * RetrofitFactory, and sends the body or the failure through the view, storeView, resourceView
 * chain. Seven methods share three call fields: merchantCall for loadMerchant, resourceCall for
 * the three list loaders, and stringCall for the report, update and hide actions. Starting a
 * request replaces the stored reference, so cancelRequests stops only the latest call in each
 * field.
 */
package app.data.remote;

import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.ResourceBean;

import app.merchant.presenter.MsgPresenter;
import app.network.api.ApiService;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.mvp.presenter.MessagePresenter;
import app.util.CommonUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 结果只通知第一个非空的视图
 */
public class MerchantPresenter {

    /**
     * This type is fully qualified because the imported MessagePresenter from app.mvp.presenter
     * has the same simple name.
     */
    public app.net.service.MessagePresenter view;
    public MessagePresenter storeView;
    public MsgPresenter resourceView;
    public Call<ObjModeBean<BaseResultBean<ResourceBean>>> resourceCall;
    public Call<ObjModeBean<MerchantBean>> merchantCall;
    public Call<ObjModeBean<String>> stringCall;

    /**
     * The three constructors take unrelated types, so passing a literal null would be ambiguous at
     * compile time; a typed reference is needed.
     */
    public MerchantPresenter(app.net.service.MessagePresenter view) {
        this.view = view;
    }

    public MerchantPresenter(MessagePresenter storeView) {
        this.storeView = storeView;
    }

    public MerchantPresenter(MsgPresenter resourceView) {
        this.resourceView = resourceView;
    }

    /**
     * Sends getBlogBusiContact and alters the returned MerchantBean before delivering it.
     */
    public void loadMerchant(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        merchantCall = RetrofitFactory.createService(ApiService.class)
                .getBlogBusiContact("application/json", token, request);
        // The callbacks run later and read the view fields at delivery time, so changing a field
        // after enqueue changes who is notified.
        merchantCall.enqueue(new ResponseCallback<ObjModeBean<MerchantBean>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<MerchantBean>> response) {
                ObjModeBean<MerchantBean> result = response.body();
                // The lookup below uses the caller's own params map and happens only when the
                // response arrives, so later edits to that map change the userId that is written.
                MerchantBean merchantBean = result.getData();
                // 用请求参数中的 userId 填充返回的商户信息
                if (merchantBean != null)
                    merchantBean.setUserId(CommonUtils.safeTrim(params.get("userId")));
                // The view receives the same body whose data was just updated, so it sees the
                // userId from params rather than any value the server sent.
                if (view != null)
                    view.onMerchantContactResult(response.body());
                else if (storeView!= null)
                    storeView.onMerchantContact(response.body());
                else if (resourceView != null)
                    resourceView.onMerchantContactResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                // If all three view fields are null, results and failures are both dropped without
                // notice.
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    public void loadResourceList(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // loadResourceList, loadResourceDetail and loadResourceById differ only in their endpoint
        // (getBlogList, getMyBlogList, getUserBlogList). All three deliver through the same list
        // callbacks, so the receiver cannot tell which request a result belongs to.
        resourceCall = RetrofitFactory.createService(ApiService.class)
                .getBlogList("application/json", token, request);
        resourceCall.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<ResourceBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<ResourceBean>>> response) {
                if (view != null)
                    view.onMessageListResult(response.body());
                else if (storeView!= null)
                    storeView.onMsgList(response.body());
                else if (resourceView != null)
                    resourceView.onMsgListResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    public void loadResourceDetail(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // This overwrites resourceCall, so from here on cancelRequests reaches only this detail
        // request and not an earlier list load.
        resourceCall = RetrofitFactory.createService(ApiService.class)
                .getMyBlogList("application/json", token, request);
        resourceCall.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<ResourceBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<ResourceBean>>> response) {
                if (view != null)
                    view.onMessageListResult(response.body());
                else if (storeView!= null)
                    storeView.onMsgList(response.body());
                else if (resourceView != null)
                    resourceView.onMsgListResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Sends accusatBlog and reports through the report callbacks. The int code is not sent to the
     * server; its only use is as the failure code given to the view.
     */
    public void loadStringAt(Map<String, String> params, int code){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // stringCall is shared with the update and hide actions, so starting any of the three puts
        // the earlier call out of reach of cancelRequests.
        stringCall = RetrofitFactory.createService(ApiService.class)
                .accusatBlog("application/json", token, request);
        stringCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null)
                    view.onReportMsgResult(response.body());
                else if (storeView!= null)
                    storeView.onReportMsg(response.body());
                else if (resourceView != null)
                    resourceView.onReportMsgResult(response.body());
            }

            @Override
            public void onError(int error, String msg) {
                // The callback's parameter is named error, so code here still refers to this
                // method's argument. The view receives that value with msg, and the callback's own
                // number is dropped.
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Sends updateBlog. position never reaches the request; it is captured and handed back with
     * the body. For example, loadCodeResultAt(p, 5, 3) reports success with position 3 and failure
     * with code 5.
     */
    public void loadCodeResultAt(Map<String, String> params, int code, int position){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        stringCall = RetrofitFactory.createService(ApiService.class)
                .updateBlog("application/json", token, request);
        stringCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (view != null)
                    view.onRefreshMsgResult(response.body(), position);
                else if (storeView!= null)
                    storeView.onRefreshMsg(response.body(), position);
                else if (resourceView != null)
                    resourceView.onRefreshMsgResult(response.body(), position);
            }

            @Override
            public void onError(int error, String msg) {
                // As in loadStringAt, a failure carries the caller's code rather than the
                // callback's error number.
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * This calls hideBlog. As in loadCodeResultAt, position is passed back unchanged on success.
     */
    public void loadCodeResult(Map<String, String> params, int code, int position){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        stringCall = RetrofitFactory.createService(ApiService.class)
                .hideBlog("application/json", token, request);
        stringCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                // A successful hide is delivered through the delete callbacks.
                if (view != null)
                    view.onDeleteMessageResult(response.body(), position);
                else if (storeView!= null)
                    storeView.onDeleteMsg(response.body(), position);
                else if (resourceView != null)
                    resourceView.onDeleteMsgResult(response.body(), position);
            }

            @Override
            public void onError(int error, String msg) {
                // A failure reports the caller's code. With loadCodeResult(p, 7, 2), a failed hide
                // reaches the view as code 7 with msg and no position.
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    public void loadResourceById(Map<String, String> params){
        String token = CommonUtils.getToken();
        Request<Map<String, String>> request = new Request<>(token, params);
        // params is sent as given; this method adds no id key and checks none.
        resourceCall = RetrofitFactory.createService(ApiService.class)
                .getUserBlogList("application/json", token, request);
        resourceCall.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<ResourceBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<ResourceBean>>> response) {
                if (view != null)
                    view.onMessageListResult(response.body());
                else if (storeView!= null)
                    storeView.onMsgList(response.body());
                else if (resourceView != null)
                    resourceView.onMsgListResult(response.body());
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onRequestFailure(code, msg);
                else if (storeView!= null)
                    storeView.onRequestFailure(code, msg);
                else if (resourceView != null)
                    resourceView.onRequestFailure(code, msg);
            }
        });
    }

    /**
     * Each field is nulled after cancelling, so a call started afterwards is tracked anew and
     * repeated cancels do nothing.
     */
    public void cancelRequests(){
        if (resourceCall != null) {
            resourceCall.cancel();
            resourceCall = null;
        }
        if (stringCall != null) {
            stringCall.cancel();
            stringCall = null;
        }
        if (merchantCall != null) {
            merchantCall.cancel();
            merchantCall = null;
        }
    }
}
