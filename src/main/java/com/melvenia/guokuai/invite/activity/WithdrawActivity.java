/*
 * Lets the user withdraw earned commission to a linked WeChat account, or link one first. initData
 * reads the cached user info to show total and withdrawable commission, both handled in cents. It
 * shows either the bind section or the withdraw section, depending on whether an openid is stored.
 * A WeChat login code arriving as a WxLoginEvent is sent through WithdrawPresenter, and a
 * successful reply swaps in the withdraw section and posts a BindWechatEvent. Withdrawal sends the
 * amount in cents through the same presenter; while a request is pending its button's listener is
 * removed, and the result or failure callback puts it back.
 */
package com.melvenia.guokuai.invite.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BindWechatEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.WithdrawEvent;
import com.melvenia.guokuai.bean.WxLoginEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;

import wallet.view.WithdrawView;
import app.base.core.wechat.program.WechatJumper;
import app.share.Platform;
import app.share.PlatformInstallChecker;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;
import wallet.presenter.WithdrawPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawActivity extends BaseActivity implements WithdrawView, View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_total_commission)
    public TextView tvTotalCommission;
    @BindView(R.id.tv_current_commission)
    public TextView tvCurrentCommission;
    @BindView(R.id.tv_exchange_wechat)
    public TextView tvExchangeWechat;
    @BindView(R.id.ll_unbind)
    public LinearLayout llUnbind;
    @BindView(R.id.ll_withdraw)
    public LinearLayout llWithdraw;
    @BindView(R.id.edt_amount)
    public EditText edtAmount;
    @BindView(R.id.btn_withdraw)
    public Button btnWithdraw;
    @BindView(R.id.btn_bind)
    public Button btnBind;

    public WithdrawPresenter withdrawPresenter;

    /**
     * Loaded once in initData; when it is null, commission stays 0, no input watcher is attached,
     * and bindWechatByCode ignores incoming codes.
     */
    public UserInfoBean userInfo;
    /**
     * Withdrawable balance in cents, found as total commission minus the amount already withdrawn;
     * it is the upper bound for the input.
     */
    public int commission = 0;
    /**
     * Last WeChat code sent for binding; a repeated event with the same code is ignored.
     */
    public String lastCode = "";
    /**
     * Tags withdraw requests so requestFailureWithCode can tell their failures from binding
     * failures.
     */
    public final int withdrawRequestCode = 1001;

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        StatusBarUtils.setTransparent(this);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (withdrawPresenter != null) {
            withdrawPresenter.detach();
            withdrawPresenter = null;
        }
    }

    private void initData() {
        tvTitle.setText(R.string.withdraw);
        userInfo = CommonUtils.loadUserInfo();
        if (userInfo == null) return;
        tvTotalCommission.setText(getString(R.string.total_commission,
                CommonUtils.formatCentsToYuan(CommonUtils.toInt(userInfo.getTotalWithdrawlCommission()) + "")));
        // For example, a total of 5000 with 2000 already withdrawn leaves 3000 cents available.
        commission = CommonUtils.toInt(userInfo.getTotalWithdrawlCommission()) - CommonUtils.toInt(userInfo.getTotalWithdrawl());
        tvCurrentCommission.setText(CommonUtils.formatCentsToYuan(commission + ""));
        edtAmount.addTextChangedListener(amountWatcher);
        // A non-empty openid shows the withdraw form and the change-account link instead of the
        // bind prompt.
        if (!TextUtils.isEmpty(userInfo.getOpenid())) {
            llUnbind.setVisibility(View.GONE);
            llWithdraw.setVisibility(View.VISIBLE);
            tvExchangeWechat.setVisibility(View.VISIBLE);
        } else {
            llUnbind.setVisibility(View.VISIBLE);
            llWithdraw.setVisibility(View.GONE);
            tvExchangeWechat.setVisibility(View.GONE);
        }
    }

    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            CommonUtils.formatDecimalInput(s);
            // the input is in yuan, the commission in cents
            int money = CommonUtils.readCentsFromInput(edtAmount);
            // Amounts above the balance are replaced by the balance itself. setText fires this
            // watcher again, but then money equals commission, so the replacement does not repeat.
            // With 3000 cents available, typing 50 gives 5000 and is reset to the text for 3000.
            if (money > commission) {
                edtAmount.setText(CommonUtils.formatCentsToYuan(commission + ""));
                CommonUtils.focusAndMoveCursorToEnd(edtAmount);
            }
        }
    };

    private void submitWithdraw(float rmbAmount) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            // The float yuan amount is scaled and rounded to whole cents, so 12.34 becomes 1234
            // even if the float sits slightly below 12.34.
            params.put("amount", Math.round(rmbAmount * 100.0D) + "");
            params.put("channel", "2");
            if (withdrawPresenter == null) {
                withdrawPresenter = new WithdrawPresenter(this);
            }
            // Removing the listener blocks repeat submits while the request is pending.
            // withdrawResult and requestFailureWithCode later set the activity itself as listener,
            // without the debouncing wrapper used at bind time.
            btnWithdraw.setOnClickListener(null);
            DialogUtils.getInstance().showLoading(getActivity());
            withdrawPresenter.requestWithdraw(CommonUtils.addStringDeviceInfo(getActivity(), params),
                    withdrawRequestCode);
        }
    }

    private void bindWechat() {
        // Binding needs the WeChat app; when it is not installed only a toast is shown.
        if (PlatformInstallChecker.getInstance().isInstalled(this, Platform.WEIXIN)) {
            WechatJumper jumper = new WechatJumper(this, WechatJumper.LOGIN_TYPE);
            jumper.jump();
        } else {
            CommonUtils.showToastRes(this, R.string.uninstall_wechat);
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_withdraw_all, R.id.btn_bind, R.id.btn_withdraw, R.id.tv_exchange_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_withdraw_all:
                edtAmount.setText(CommonUtils.formatCentsToYuan(commission + ""));
                CommonUtils.focusAndMoveCursorToEnd(edtAmount);
                break;
            case R.id.btn_bind:
                bindWechat();
                break;
            case R.id.btn_withdraw:
                float amount = CommonUtils.toFloat(edtAmount.getText().toString());
                // The check is in yuan, so anything under 1, such as 0.50, is rejected with the
                // limit message before any request is made.
                if (amount < 1) {
                    CommonUtils.showToastRes(getActivity(), R.string.withdraw_limit);
                    return;
                }
                submitWithdraw(amount);
                break;
            case R.id.tv_exchange_wechat:
                showExchangeWechat(getString(R.string.warning_tip),
                        getString(R.string.exchange_wechat_content), v -> bindWechat());
                break;
        }
    }

    /**
     * synchronized together with the lastCode check keeps the same code from being submitted twice
     * if the event arrives more than once. lastCode is updated only when a request is actually
     * sent.
     */
    private synchronized void bindWechatByCode(String code) {
        if (userInfo != null && !lastCode.equals(code)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                lastCode = code;
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                if (withdrawPresenter == null) {
                    withdrawPresenter = new WithdrawPresenter(this);
                }
                btnBind.setOnClickListener(null);
                DialogUtils.getInstance().showLoading(getActivity());
                withdrawPresenter.requestBindWechat(CommonUtils.addStringDeviceInfo(getActivity(), params));
            }
        }
    }

    @Subscribe
    public void onWechatLogin(WxLoginEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getCode())) {
            bindWechatByCode(event.getCode());
        }
    }

    @Override
    public void requestFailureWithCode(int requestCode, String errStr) {
        DialogUtils.getInstance().dismissLoading();
        // A withdraw failure shows the server's message in the dialog, whose confirm button starts
        // WeChat binding. Any other failure is treated as a binding failure, shown as a toast, and
        // re-enables the bind button.
        if (requestCode == withdrawRequestCode) {
            btnWithdraw.setOnClickListener(this);
            showExchangeWechat(getString(R.string.withdraw_fail), CommonUtils.safeTrim(errStr),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bindWechat();
                        }
                    });
        } else {
            CommonUtils.showToast(getActivity(), errStr);
            btnBind.setOnClickListener(this);
        }
    }

    @Override
    public void withdrawResult(ObjModeBean<String> result) {
        DialogUtils.getInstance().dismissLoading();
        btnWithdraw.setOnClickListener(this);
        // Only a data value of true, ignoring case and surrounding spaces, counts as success;
        // anything else just re-enables the button without a message.
        if (result != null && CommonUtils.safeTrim(result.getData()).equalsIgnoreCase("true")) {
            WithdrawEvent event = new WithdrawEvent();
            event.setSuccess(true);
            EventBus.getDefault().post(event);
            // The entered text is passed on as the amount to display, and finish means a back
            // press does not return to this form.
            WithdrawResultActivity.start(getActivity(), edtAmount.getText().toString());
            finish();
        }
    }

    @Override
    public void bindWechatResult(ObjModeBean<String> result) {
        DialogUtils.getInstance().dismissLoading();
        btnBind.setOnClickListener(this);
        // On success the bind section is swapped for the withdraw section in place, matching what
        // initData shows for a stored openid.
        if (result != null && CommonUtils.safeTrim(result.getData()).equalsIgnoreCase("true")) {
            BindWechatEvent event = new BindWechatEvent();
            event.setBind(true);
            EventBus.getDefault().post(event);
            llUnbind.setVisibility(View.GONE);
            llWithdraw.setVisibility(View.VISIBLE);
            tvExchangeWechat.setVisibility(View.VISIBLE);
            CommonUtils.showToastRes(getActivity(), R.string.bind_success);
        }
    }

    public void showExchangeWechat(String title, String content, View.OnClickListener clickListener) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exchange_wechat, null);
        TextView titleText = view2.findViewById(R.id.tv_title);
        titleText.setText(CommonUtils.safeTrim(title));
        TextView contentText = view2.findViewById(R.id.tv_content);
        contentText.setText(CommonUtils.safeTrim(content));
        TextView cancel = view2.findViewById(R.id.btn_cancel);
        TextView confirm = view2.findViewById(R.id.btn_confirm);
        cancel.setOnClickListener(v -> dialog.dismiss());

        // The confirm listener is called with a null view, so callers must not read its argument.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        // show() comes before setContentView and the window changes, because the dialog builds its
        // content when first shown and would otherwise replace the custom layout.
        dialog.show();
        dialog.setContentView(view2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        //获取屏幕宽度
        int dialogWindowWidth = ScreenUtils.getInstance().getActivityScreenWidth(getActivity())
                - ScreenUtils.getInstance().dpToPx(getActivity(), 75.0F);
        // The dialog spans the screen width minus 75 dp, leaving side margins, and its height
        // follows the content.
        p.width = dialogWindowWidth;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
