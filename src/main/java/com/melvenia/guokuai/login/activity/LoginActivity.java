/*
 * Signs the user in with a mobile number and an SMS code, or registers when a referee code is
 * entered. requestCode asks for the code. login sends the form through LoginPresenter. loginResult
 * saves a UserInfoBean holding only userId and token, then asks UserInfoPresenter for the full
 * profile. getUserInfoResult copies userId and token onto that profile, replaces the stored row
 * and calls finishLogin, which posts LoginEvent and closes the screen. signedIn records that
 * sign-in has succeeded, so a later failure still completes the login.
 */
package com.melvenia.guokuai.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SignBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.Map;

import app.agent.view.UserInfoView;
import app.login.callback.LoginView;
import app.mvp.presenter.UserInfoPresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import login.presenter.LoginPresenter;

/**
 * 手机号 + 验证码登录；填写邀请码时走注册。成功后保存用户（userId、token），再取完整的用户信息保存，
 * 然后发出 LoginEvent
 */
public class LoginActivity extends BaseActivity implements LoginView, UserInfoView {
    private LoginPresenter presenter;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Set when the sign-in response arrives. It holds the userId and token written onto the
     * fetched profile, and tells requestFailureWithCode which step failed.
     */
    private UserInfoBean signedIn;
    private EditText edtMobile;
    private EditText edtCode;
    private EditText edtReferee;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.setStatusBar(this);
        presenter = new LoginPresenter(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
        edtMobile = findViewById(R.id.edt_mobile);
        edtCode = findViewById(R.id.edt_code);
        edtReferee = findViewById(R.id.edt_referee);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_get_code).setOnClickListener(v -> requestCode());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private String mobile() {
        return CommonUtils.safeTrim(edtMobile.getText().toString());
    }

    private void requestCode() {
        // Only the length is checked, so any 11-character input passes.
        if (mobile().length() != 11) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_correct_mobile);
            return;
        }
        // Without a network connection, no code is requested.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("mobileno", mobile());
            presenter.requestAuthCode(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    private void login() {
        String code = CommonUtils.safeTrim(edtCode.getText().toString());
        String referee = CommonUtils.safeTrim(edtReferee.getText().toString());
        if (mobile().length() != 11) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_correct_mobile);
            return;
        }
        if (code.isEmpty()) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_check_code);
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The loading dialog stays up until finishLogin or requestFailureWithCode dismisses
            // it.
            DialogUtils.getInstance().showLoading(getActivity());
            Map<String, String> params = new HashMap<>();
            params.put("mobileno", mobile());
            params.put("checkCode", code);
            // An empty referee means a plain login. Any referee text switches to register, sending
            // the same mobile number and code plus the referee.
            if (referee.isEmpty()) {
                presenter.login(CommonUtils.addStringDeviceInfo(getActivity(), params));
            } else {
                params.put("referee", referee);
                presenter.register(CommonUtils.addStringDeviceInfo(getActivity(), params));
            }
        }
    }

    @Override
    public void getAuthCodeResult(ObjModeBean<String> objectBean) {
        CommonUtils.showToastRes(getActivity(), R.string.check_code_sent);
    }

    @Override
    public void loginResult(ObjModeBean<SignBean> objectBean) {
        // Requires a non-null data object, since its userId and token are read straight away.
        SignBean sign = objectBean.getData();
        signedIn = new UserInfoBean();
        signedIn.setUserId(sign.getUserId());
        signedIn.setToken(sign.getToken());
        // Saved before the profile fetch, so userId and token are stored even if that fetch fails.
        saveUser(signedIn);
        // Created only here, which is why onDestroy checks it for null.
        userInfoPresenter = new UserInfoPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", sign.getUserId());
        userInfoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objModeBean) {
        UserInfoBean user = objModeBean.getData();
        if (user != null) {
            // The profile's own userId and token are replaced with the sign-in values before
            // saving.
            user.setUserId(signedIn.getUserId());
            user.setToken(signedIn.getToken());
            saveUser(user);
        }
        // A null profile still finishes; the stored row is then the userId-and-token one from
        // loginResult.
        finishLogin();
    }

    private void saveUser(UserInfoBean user) {
        // Deleting all rows before saving keeps the table at a single row, the current user.
        DataSupport.deleteAll(UserInfoBean.class);
        user.save();
    }

    private void finishLogin() {
        DialogUtils.getInstance().dismissLoading();
        LoginEvent event = new LoginEvent();
        event.setLogin(true);
        // Posted before finish, so subscribers learn of the login as this screen closes.
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // a failed user-info request after a successful login still ends the login
        if (signedIn != null) {
            finishLogin();
            return;
        }
        // Before sign-in has succeeded, the error stays on this screen as a toast with the server
        // message.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        // presenter always exists after onCreate; the profile presenter exists only once
        // loginResult has run.
        presenter.detach();
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }
        super.onDestroy();
    }
}
