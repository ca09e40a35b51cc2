/*
 * Loads a user's basic information through UserInfoModel and passes the UserInfoBean wrapper to
 * UserInfoView.getUserInfoResult. fetchUserInfo forwards the map to loadUserInfo. onUserInfo and
 * onRequestFailure reach the view only while CommonUtils.isOwnerAlive accepts it, and detachView
 * clears the view and then cancels the request.
 */
package app.mvp.presenter;

import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;

import app.client.core.account.model.UserInfoModel;
import app.agent.view.UserInfoView;
import app.client.core.base.presenter.BasePresenter;
import app.util.CommonUtils;

import java.util.Map;

/**
 *
 * Comment : 用户基本信息的Presenter
 */

public class UserInfoPresenter implements BasePresenter<UserInfoView> {

    public UserInfoView view;

    public UserInfoPresenter(UserInfoView userInfoView) {
        super();
        attachView(userInfoView);
        // Created after attachView, so the model gets a presenter whose view is already set.
        model = new UserInfoModel(this);
    }

    /** 抽离请求结果 */
    public UserInfoModel model;

    @Override
    public void detachView() {
        this.view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(UserInfoView attachedView) {
        view = attachedView;
    }

    /**
     * 请求用户基本信息的Bean
     * @param params
     */
    public void fetchUserInfo(Map<String, String> params) {
        model.loadUserInfo(params);
    }

    /**
     * 更新用户基本信息的结果对象
     * @param userInfoBeanObjModeBean
     */
    public void onUserInfo(ObjModeBean<UserInfoBean> userInfoBeanObjModeBean) {

        if (CommonUtils.isOwnerAlive(view)){
            view.getUserInfoResult(userInfoBeanObjModeBean);
        }

    }

    /**
     * 通信错误统一处理
     * @param type
     * @param msg
     */
    public void onRequestFailure(int type, String msg) {

        if (CommonUtils.isOwnerAlive(view)){
            view.requestFailureWithCode(type,msg);
        }

    }

}
