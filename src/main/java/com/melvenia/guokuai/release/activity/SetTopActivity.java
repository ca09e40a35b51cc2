/*
 * Screen that pays to pin the post whose id is passed to start. It loads the pinning offer (time
 * window and fee), shows it, and opens a pay-type popup when the set-top button is tapped. Paying
 * asks the presenter for an order, hands it to WeChat or Alipay, and on a success result asks the
 * server to check the order before reporting success and closing. setTopBean, payChannel,
 * outTradeNo and orderId carry state between these steps. The presenter's callbacks to
 * getSetTopResult, setTopPayResult, checkSetTopResult and requestFailureWithCode drive each next
 * step.
 */
package com.melvenia.guokuai.release.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.PayResultEvent;
import com.melvenia.guokuai.bean.SetTopBean;
import com.melvenia.guokuai.bean.SetTopEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.base.lib.pay.alipay.AlipayPay;
import app.base.lib.pay.model.PayChannel;
import app.base.lib.pay.model.PayResultCode;
import app.base.core.wechat.program.WechatJumper;
import app.presenter.SetTopPresenter;
import app.resource.view.SetTopView;
import app.util.DialogUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;
import app.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetTopActivity extends BaseActivity implements SetTopView, View.OnClickListener, AlipayPay.AlipayCallback {
    @BindView(R.id.tv_set_top_time)
    public TextView tvSetTopTime;
    @BindView(R.id.tv_set_top_fee)
    public TextView tvSetTopFee;
    @BindView(R.id.btn_set_top)
    public Button btnSetTop;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public PopupWindow payTypePopup;
    public View popupView;
    public RelativeLayout payTypeLayout;

    /**
     * Offer returned by loadSetTop. While it is null, the pay steps do nothing and the set-top
     * button closes the screen.
     */
    public SetTopBean setTopBean;
    public String blogId;
    /**
     * Channel chosen in the popup, WeChat until changed. It decides the payChannel parameter and
     * which SDK takes the order.
     */
    public PayChannel payChannel = PayChannel.WECHAT;
    /**
     * Order references from the pay-info reply, which payOrder sends back to check the payment.
     */
    public String outTradeNo;
    public String orderId;
    public SetTopPresenter presenter;

    /**
     * Tag passed with the post-payment check, so requestFailureWithCode can tell its failures from
     * those of the other requests.
     */
    public final int payRequestCode = 1001;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SetTopActivity.class);
        intent.putExtra("id", id);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    private void initData() {
        tvTitle.setText(R.string.set_top_title);
        // The id extra put by start. It is sent as blogseq and later set on the SetTopEvent.
        blogId = getIntent().getStringExtra("id");
        loadSetTopInfo();
    }

    private void loadSetTopInfo(){
        // Loading stays up until getSetTopResult or requestFailureWithCode dismisses it.
        DialogUtils.getInstance().showLoading(getActivity());
        // The presenter is created on first use in each request method, since onDestroy sets it to
        // null.
        if(this.presenter == null) {
            this.presenter = new SetTopPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("blogseq", this.blogId);
        this.presenter.loadSetTop(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    private void requestPay() {
        if(this.setTopBean == null){
            return;
        }
        // Taking the click listener off blocks a second order while this one is pending.
        // setTopPayResult and requestFailureWithCode put it back.
        this.btnSetTop.setOnClickListener(null);
        DialogUtils.getInstance().showLoading(getActivity());
        if(this.presenter == null) {
            this.presenter = new SetTopPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("id",this.setTopBean.getId());
        // The server gets "2" for WeChat and "1" for Alipay. payOrder uses the same mapping.
        if(this.payChannel == PayChannel.WECHAT){
            params.put("payChannel", "2");
        }else{
            params.put("payChannel", "1");
        }
        presenter.loadPayInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));

    }

    private void payOrder(){
        Map<String, String> params = new HashMap<>();
        // Both references come from the last setTopPayResult.
        params.put("outTradeNo", CommonUtils.safeTrim(this.outTradeNo));
        params.put("orderId", CommonUtils.safeTrim(this.orderId));
        if(this.payChannel == PayChannel.WECHAT){
            params.put("payChannel", "2");
        }else{
            params.put("payChannel", "1");
        }
        if(this.presenter == null) {
            this.presenter = new SetTopPresenter(this);
        }
        DialogUtils.getInstance().showLoading(this);
        DialogUtils.getInstance().setLoadingText(getString(R.string.operate_pay_result));
        // Tagged with payRequestCode, so even a failure of this check ends in showSetTopSuccess.
        this.presenter.checkSetTop(CommonUtils.addStringDeviceInfo(this, params), payRequestCode);
    }

    @OnClick({R.id.btn_set_top, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_top:
                // Without an offer there is nothing to pay, so the screen shows an error and
                // closes.
                if (setTopBean == null) {
                    CommonUtils.showToastRes(this.getActivity(), R.string.set_top_error);
                    this.finish();
                    return;
                }
                showPayTypePopup();
                break;
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    private void showSetTopInfo(SetTopBean setTopBean) {
        if (setTopBean == null) {
            return;
        }
        String timeStr = "";
        // When start and end fall on the same formatted date, the end shows only its time: a start
        // date-time, then "~", then the end time. Otherwise both sides show date and time.
        if (DateUtils.getInstance().formatDate(setTopBean.getStartTime()).equals(DateUtils.getInstance().formatDate(setTopBean.getEndTime()))) {
            timeStr = DateUtils.getInstance().formatDateTime(setTopBean.getStartTime()) + "~" + DateUtils.getInstance().formatTimeOnly(setTopBean.getEndTime());
        } else {
            timeStr = DateUtils.getInstance().formatDateTime(setTopBean.getStartTime()) + "~" + DateUtils.getInstance().formatDateTime(setTopBean.getEndTime());
        }
        this.tvSetTopTime.setText(timeStr);
        // The amount is shown after a yuan sign, via formatCentsToYuan.
        tvSetTopFee.setText("\u00A5" + CommonUtils.formatCentsToYuan(setTopBean.getAmount()));
    }

    private void showPayTypePopup() {
        if (this.setTopBean == null) {
            return;
        }
        // A popup already on screen is not shown again.
        if (payTypePopup != null && payTypePopup.isShowing()) {
            return;
        }
        // The popup content is inflated and wired once. The tick icons start from payChannel and
        // then follow the two row listeners, which also set payChannel.
        if (null == popupView) {
            popupView = View.inflate(SetTopActivity.this, R.layout.pop_select_pay_type, null);
            payTypeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_type);
            final ImageView ivWechatChoose = popupView.findViewById(R.id.iv_wechat_selected);
            final ImageView ivAlipayChoose = popupView.findViewById(R.id.iv_alipay_selected);
            if (payChannel == PayChannel.ALIPAY) {
                ivWechatChoose.setImageResource(R.mipmap.ico_nochoose);
                ivAlipayChoose.setImageResource(R.mipmap.ico_choose);
            } else {
                ivWechatChoose.setImageResource(R.mipmap.ico_choose);
                ivAlipayChoose.setImageResource(R.mipmap.ico_nochoose);
            }
            // A tap on the content's root, outside its inner controls, closes the popup without
            // paying.
            popupView.setOnClickListener(view -> {
                payTypePopup.dismiss();
            });
            popupView.findViewById(R.id.iv_close).setOnClickListener(view -> {
                payTypePopup.dismiss();
            });
            popupView.findViewById(R.id.ll_wechat).setOnClickListener(view -> {
                payChannel = PayChannel.WECHAT;
                ivWechatChoose.setImageResource(R.mipmap.ico_choose);
                ivAlipayChoose.setImageResource(R.mipmap.ico_nochoose);
            });
            popupView.findViewById(R.id.ll_alipay).setOnClickListener(view -> {
                payChannel = PayChannel.ALIPAY;
                ivWechatChoose.setImageResource(R.mipmap.ico_nochoose);
                ivAlipayChoose.setImageResource(R.mipmap.ico_choose);
            });
        }
        // The amount and the pay listener are refreshed on every show, so they follow the current
        // setTopBean.
        TextView tvAmount = popupView.findViewById(R.id.tv_amount);
        tvAmount.setText(CommonUtils.safeTrim(CommonUtils.formatCentsToYuan(setTopBean.getAmount())));
        popupView.findViewById(R.id.btn_pay).setOnClickListener(view -> {
            payTypePopup.dismiss();
            requestPay();
        });
        // Both enter animations restart each time the popup is shown.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        popupView.startAnimation(animation);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        payTypeLayout.startAnimation(animation2);

        // Built once and reused. It fills the screen, is not focusable and closes on outside
        // touches.
        if (payTypePopup == null) {
            payTypePopup = new PopupWindow(SetTopActivity.this);
            // 设置弹窗的宽高，充满屏幕
            payTypePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            payTypePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable colorDrawable = new ColorDrawable(0x66000000);
            payTypePopup.setBackgroundDrawable(colorDrawable);
            payTypePopup.setFocusable(false);
            payTypePopup.setOutsideTouchable(true);
        }
        payTypePopup.setContentView(popupView);

        // tvTitle serves as the anchor view for the window.
        payTypePopup.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        payTypePopup.update();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_top);
        StatusBarUtils.setTransparent(this);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter and drops it. A request method called after this
        // would create a fresh one.
        if (this.presenter != null) {
            this.presenter.detachView();
            this.presenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open pay popup and is consumed. Only when no popup is open does it
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payTypePopup != null && payTypePopup.isShowing()) {
                payTypePopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getSetTopResult(ObjModeBean<SetTopBean> result) {
        DialogUtils.getInstance().dismissLoading();
        // A null data value leaves setTopBean null, so showSetTopInfo shows nothing and the
        // set-top button later closes the screen.
        this.setTopBean = result.getData();
        this.showSetTopInfo(this.setTopBean);
    }

    @Override
    public void setTopPayResult(ObjModeBean<PayInfoBean> result) {
        DialogUtils.getInstance().dismissLoading();
        // Restores the click handling removed in requestPay, now using the activity itself, whose
        // onClick is the same handler.
        this.btnSetTop.setOnClickListener(this);
        if (result != null && result.getData() != null) {
            PayInfoBean data = result.getData();
            this.outTradeNo = data.getOutTradeNo();
            this.orderId = data.getOrderId();
            // WeChat gets the whole pay info along with its appid. Alipay gets only the order
            // string and reports back through onAliPayResult.
            if (this.payChannel == PayChannel.WECHAT) {
                WechatJumper jumper = new WechatJumper(this, CommonUtils.safeTrim(data.getAppid()));
                jumper.pay(data);
            } else {
                AlipayPay payer = new AlipayPay(this, this);
                payer.pay(data.getAlipayOrderStr());
            }
        }
    }

    @Override
    public void checkSetTopResult(ObjModeBean<String> result) {
        DialogUtils.getInstance().dismissLoading();
        // A successful check reports success and closes the screen.
        showSetTopSuccess();
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        this.btnSetTop.setOnClickListener(this);
        // Failures of the post-payment check still count as success, since that check only runs
        // after a successful payment. Other failures just show the server message.
        if (code == this.payRequestCode) {
            showSetTopSuccess();
        } else {
            CommonUtils.showToast(getActivity(), msg);
        }
    }

    private void showSetTopSuccess() {
        CommonUtils.showToastRes(this, R.string.set_top_success);
        // The SetTopEvent, carrying blogId, is posted only when the pinning has already started.
        // For example, a start time an hour ahead posts nothing, though the toast still shows and
        // the screen still closes.
        if (this.setTopBean != null && DateUtils.getInstance().toMillis(this.setTopBean.getStartTime()) <= System.currentTimeMillis()) {
            SetTopEvent event = new SetTopEvent();
            event.setId(this.blogId);
            EventBus.getDefault().post(event);
        }
        this.onBackPressed();
    }

    /**
     * WeChat's result arrives as an EventBus event and Alipay's through its callback. Both end in
     * handlePayResult.
     */
    @Subscribe
    public void onWechatPayResult(PayResultEvent event) {
        handlePayResult(event.getStatus());
    }

    @Override
    public void onAliPayResult(PayResultCode statusCode) {
        handlePayResult(statusCode);
    }

    private void handlePayResult(PayResultCode statusCode) {
        // Success starts the server check in payOrder, and failure only shows a toast. Any other
        // code is ignored.
        if (statusCode == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            payOrder();
            CommonUtils.showToastRes(this, R.string.pay_success);
        } else if (statusCode == PayResultCode.PAY_RESULT_CODE_FAIL) {
            CommonUtils.showToastRes(this, R.string.pay_fail);
        }
    }
}
