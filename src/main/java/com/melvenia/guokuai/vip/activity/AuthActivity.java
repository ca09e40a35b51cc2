/*
 * Real-name verification screen where the user enters a name, an ID number and a mobile number.
 * The auth button checks all three fields locally and, if a user is logged in, sends them through
 * AuthPresenter while a loading dialog shows. The presenter answers through the AuthView
 * callbacks: on failure the dialog closes and the server message is shown; on success an AuthEvent
 * is posted, AuthResultActivity opens and this screen finishes. The presenter is created on the
 * first submit and detached in onDestroy.
 */
package com.melvenia.guokuai.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.AuthEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;

import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.StatusBarUtils;
import app.core.main.vip.presenter.AuthPresenter;
import app.core.main.vip.view.AuthView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AuthActivity extends BaseActivity implements AuthView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.edt_name)
    public ClearableEditTextWithIcon edtName;
    @BindView(R.id.edt_id_no)
    public ClearableEditTextWithIcon edtIdNo;
    @BindView(R.id.btn_auth)
    public Button btnAuth;
    @BindView(R.id.edt_mobile)
    public ClearableEditTextWithIcon edtMobile;

    /**
     * Stays null until the first valid submit; onDestroy detaches it and sets it back to null.
     */
    public AuthPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        StatusBarUtils.setStatusBar(this);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and initTitle needs tvTitle already bound.
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        tvTitle.setText(R.string.real_name_auth);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_auth:
                // Invalid input shows one toast for the first bad field and sends nothing.
                if (validateInput()) {
                    submitAuth();
                }
                break;
        }
    }

    /**
     * Fields are checked in the order name, ID number, mobile, and the check stops at the first
     * failure.
     */
    private boolean validateInput() {
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.hint_real_name);
            return false;
        }
        String idNo = edtIdNo.getText().toString().trim();
        // The conditions short-circuit: the length must be 15 or 18, then the pattern must match,
        // and only 18-character numbers get the checksum test. For example "12345" fails on length
        // before the pattern runs, and a 15-digit number passes on format alone.
        if (TextUtils.isEmpty(idNo) || (idNo.length() != 15 && idNo.length() != 18) || !isIdNoFormatValid(idNo) || (idNo.length() == 18 && !isIdNoChecksumValid(idNo))) {
            CommonUtils.showToastRes(this, R.string.correct_id_no);
            return false;
        }

        // Counts the trimmed text; anything other than exactly 11 digits is rejected.
        String mobile = edtMobile.getText().toString().trim();
        int len = mobile.length();
        if (len != 11 || !TextUtils.isDigitsOnly(mobile)) {
            CommonUtils.showToastRes(this, R.string.hint_correct_mobile);
            return false;
        }
        return true;
    }

    private void submitAuth() {
        // With no saved user info nothing is sent; the login screen opens and the form keeps its
        // input.
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(this);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Uppercasing sends a trailing check character 'x' as 'X'.
        map.put("cardNo", edtIdNo.getText().toString().trim().toUpperCase());
        map.put("name", edtName.getText().toString().trim());
        map.put("phone", edtMobile.getText().toString().trim());
        if (presenter == null) {
            presenter = new AuthPresenter(this);
        }
        // Device info is added to the map before the request. Both callbacks below dismiss the
        // loading dialog.
        presenter.requestAuth(CommonUtils.addStringDeviceInfo(this, map));
        DialogUtils.getInstance().showLoading(this);
    }

    private boolean isIdNoFormatValid(String idNo) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit or X/x.
        String regularExpression = "^\\d{15}$|^\\d{17}[0-9Xx]$";
        boolean matches = idNo.matches(regularExpression);
        if (!matches) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }

    // Validates the check digit of an 18-digit ID number
    private boolean isIdNoChecksumValid(String idCard) {
        // Called only after the format check has passed an 18-character number, so the first 17
        // characters are digits and the loop's ch.length - 1 matches the 17 weights.
        idCard = idCard.toUpperCase();
        char[] ch = idCard.toCharArray();
        int[] integers = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        char[] end = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
        int num1 = 0;
        for (int i = 0; i < ch.length - 1; i++) {
            // Subtracting 48, the code of '0', turns a digit character into its value.
            int c = (int) ((ch[i]) - 48);
            num1 += c * integers[i];
        }
        // The sum mod 11 lies in 0..10 and indexes the 11 check characters. For seventeen '1's the
        // weights sum to 100, 100 % 11 = 1, end[1] = '0', so "111111111111111110" passes.
        char finish = end[num1 % 11];
        if(ch[ch.length-1] == 'x') {
            ch[ch.length-1] = 'X';
        }
        if (ch[ch.length - 1] == finish) { // 进行最后一位数字判读 依据次数据的位数固定
            return true;
        }
        return false;
    }

    @Override
    public void requestFailureWithCode(int errno, String errmsg) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showLongToast(this, errmsg);
    }

    @Override
    public void authResult(ObjModeBean<String> result) {
        DialogUtils.getInstance().dismissLoading();
        AuthEvent event = new AuthEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        AuthResultActivity.start(getActivity());
        // Finishing removes the form, so backing out of the result screen does not return to it.
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
