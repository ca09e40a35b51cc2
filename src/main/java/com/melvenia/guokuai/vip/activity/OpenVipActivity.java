/*
 * Shows a membership purchase screen with gold and diamond tiers, each with its own grid of price
 * options, and runs the payment for the chosen option. onCreate binds the views and calls
 * initData, which lays out the header from cached user info and, when that info exists, builds
 * both lists and asks VipPresenter for both tiers' prices. The VipView callbacks then fill the
 * lists. The open button shows a pay-type popup, and paying calls submitOpenVip; openVipResult
 * launches WeChat or Alipay, whose outcome returns through onWechatPayResult or onAliPayResult. On
 * success, checkPayResult asks the server to verify the order, and onVipOpened then posts an
 * OpenVipEvent and leaves. vipType and payChannel are state shared by every request and callback.
 */
package com.melvenia.guokuai.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OpenVipEvent;
import com.melvenia.guokuai.bean.PayInfoBean;
import com.melvenia.guokuai.bean.PayResultEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.VipConfigBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.vip.adapter.VipAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.network.api.HostConfig;
import app.base.lib.pay.alipay.AlipayPay;
import app.base.lib.pay.model.PayChannel;
import app.base.lib.pay.model.PayResultCode;
import app.base.core.wechat.program.WechatJumper;
import app.util.ClickSpan;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.base.lib.vip.presenter.VipPresenter;
import app.base.lib.vip.view.VipView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description : 会员开通
 */

public class OpenVipActivity extends BaseActivity implements VipView, View.OnClickListener,
        AlipayPay.AlipayCallback {

    /**
     * These are local tab values, also carried in the "type" intent extra. The server labels the
     * same tiers "1" and "2" (see requestVipConfigs), so the two schemes must not be mixed.
     */
    public static final int GOLD_VIP = 0;
    public static final int DIAMOND_VIP = 1;

    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_gold_vip_time)
    public TextView tvGoldVipTime;
    @BindView(R.id.tv_diamond_vip_time)
    public TextView tvDiamondVipTime;
    @BindView(R.id.tv_gold_vip)
    public TextView tvGoldVip;
    @BindView(R.id.tv_diamond_vip)
    public TextView tvDiamondVip;
    @BindView(R.id.srv_gold_vip)
    public SuperRecyclerView srvGoldVip;
    @BindView(R.id.srv_diamond_vip)
    public SuperRecyclerView srvDiamondVip;

    @BindView(R.id.btn_open)
    public Button btnOpen;
    @BindView(R.id.tv_vip_service_protocol)
    public TextView tvVipServiceProtocol;
    @BindView(R.id.vw_gold_vip)
    public View vwGoldVip;
    @BindView(R.id.vw_diamond_vip)
    public View vwDiamondVip;

    @BindView(R.id.iv_right_title)
    public ImageView ivRightTitle;
    @BindView(R.id.iv_right)
    public ImageView ivRight;

    /**
     * This is the tier currently shown. btn_open reads it to pick an adapter, and onVipOpened
     * reads it to decide whether to open AuthActivity.
     */
    public int vipType = GOLD_VIP;

    /**
     * Both values are filled from openVipResult and sent back unchanged by checkPayResult. They
     * stay null until an order has been created, and safeTrim is applied when they are sent.
     */
    public String outTradeNo;
    public String orderId;

    /**
     * These codes let requestFailureWithCode tell a failed order creation from a failed
     * verification.
     */
    public final int openVipRequestCode = 1001;
    public final int checkVipRequestCode = 1002;
    /**
     * The presenter is created lazily by whichever request method runs first, and it is released
     * in onDestroy.
     */
    public VipPresenter vipPresenter;

    public VipAdapter goldAdapter;
    public VipAdapter diamondAdapter;

    /**
     * The popup and its view are built once and reused. payTypeLayout is the inner panel that
     * slides in separately from the dimmed full-screen view.
     */
    public PopupWindow payTypePopup;
    public View payTypeView;
    public RelativeLayout payTypeLayout;
    public UserInfoBean userInfo;

    /**
     * The pay channel defaults to WeChat and changes when a popup row is tapped. It persists
     * across popup openings and selects both the "payChannel" parameter and which payment SDK
     * openVipResult launches.
     */
    public PayChannel payChannel = PayChannel.WECHAT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // Binding must happen before initData, because initData reads the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after a first request, so it may still be null here.
        if (vipPresenter != null) {
            vipPresenter.detach();
            vipPresenter = null;
        }
    }

    /**
     * 设置微信支付结果
     *
     * @param event 支付事件
     */
    @Subscribe
    public void onWechatPayResult(PayResultEvent event) {
        // WeChat results arrive as an EventBus event, while Alipay results arrive through
        // onAliPayResult; both paths meet in handlePayResult.
        PayResultCode resultCode = event.getStatus();
        handlePayResult(resultCode);
    }

    /**
     * 校验支付结果
     */
    private void checkPayResult() {
        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", CommonUtils.safeTrim(outTradeNo));
        params.put("orderId", CommonUtils.safeTrim(orderId));
        // 支付通道：1-支付宝；2-微信
        if (payChannel == PayChannel.WECHAT) {
            params.put("payChannel", "2");
        } else {
            params.put("payChannel", "1");
        }
        if (vipPresenter == null) {
            vipPresenter = new VipPresenter(this);
        }
        // The loading dialog shown here is dismissed by checkVipResult or requestFailureWithCode.
        DialogUtils.getInstance().showLoading(this);
        DialogUtils.getInstance().setLoadingText(getString(R.string.operate_pay_result));
        vipPresenter.checkVip(CommonUtils.addStringDeviceInfo(this, params), checkVipRequestCode);
    }

    /**
     * 请求失败
     *
     * @param requestCode 请求码
     * @param msg         异常信息
     */
    @Override
    public void requestFailureWithCode(int requestCode, String msg) {
        DialogUtils.getInstance().dismissLoading();
        // This restores the button listener removed in submitOpenVip so the user can retry. From
        // now on the button calls this activity's onClick directly, without the debouncing
        // wrapper.
        btnOpen.setOnClickListener(this);
        // A failed verification also leads to onVipOpened, so once payment has reported success
        // the screen closes whatever the check returns.
        if (requestCode == checkVipRequestCode) {
            onVipOpened();
        } else if (requestCode == openVipRequestCode) {
            // An order-creation failure shows the server message only when it is non-empty.
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.showToast(this, msg);
            }
        }
    }

    /**
     * 获取会员价格结果
     *
     * @param objModeBean 实体
     * @param vipType     会员类型：1、黄金会员; 2、钻石会员
     */
    @Override
    public void getVipConfigResult(ObjModeBean<List<VipConfigBean>> objModeBean, String vipType) {
        // Both config requests share one loading dialog, so the first response to arrive dismisses
        // it.
        DialogUtils.getInstance().dismissLoading();
        if (null == objModeBean || null == objModeBean.getData()) {
            return;
        }
        // This vipType parameter is the server's string "1" or "2", not the int field. Data is
        // appended rather than replaced, so a repeated config request would duplicate entries.
        switch (vipType) {
            case "1":
                goldAdapter.mData.addAll(objModeBean.getData());
                goldAdapter.notifyDataSetChanged();
                break;
            case "2":
                diamondAdapter.mData.addAll(objModeBean.getData());
                diamondAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 校验 支付结果
     *
     * @param objModeBean 实体
     */
    @Override
    public void checkVipResult(ObjModeBean<String> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        // The response body is not inspected; reaching this callback is enough to finish.
        onVipOpened();
    }

    /**
     * 开通会员结果，根据支付通道发起支付
     *
     * @param objModeBean 实体
     */
    @Override
    public void openVipResult(ObjModeBean<PayInfoBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        // The listener is restored before the null check so that an empty response still leaves
        // the button usable.
        btnOpen.setOnClickListener(this);

        if (objModeBean == null || objModeBean.getData() == null) {
            return;
        }
        PayInfoBean payInfo = objModeBean.getData();
        // These values are kept for checkPayResult, which sends them back to the server once
        // payment succeeds.
        outTradeNo = payInfo.getOutTradeNo();
        orderId = payInfo.getOrderId();

        if (payChannel == PayChannel.WECHAT) {
            // WeChat payment uses the app id taken from the server response, not one stored
            // locally.
            String wechatAppId = CommonUtils.safeTrim(payInfo.getAppid());
            WechatJumper jumper = new WechatJumper(this, wechatAppId);
            jumper.pay(payInfo);
        } else {
            // Passing this as the callback routes the Alipay outcome to onAliPayResult.
            AlipayPay pay = new AlipayPay(this, this);
            pay.pay(payInfo.getAlipayOrderStr());
        }
    }

    private void initData() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height pushes the header content below the status
        // bar.
        llTop.setPadding(0, statusBarHeight, 0, 0);

        // GOLD_VIP is used when the extra is missing.
        vipType = getIntent().getIntExtra("type", GOLD_VIP);
        updateVipTabs();

        userInfo = CommonUtils.loadUserInfo();
        // Without cached user info, neither the lists nor the config requests are set up. The
        // adapters then stay null, so btn_open finds no selection and only shows the hint toast.
        if (userInfo == null) {
            return;
        }
        // The company name is shown when present; otherwise the title shows the masked mobile
        // number.
        if (!TextUtils.isEmpty(userInfo.getCompany())) {
            tvTitle.setText(CommonUtils.safeTrim(userInfo.getCompany()));
        } else {
            tvTitle.setText(CommonUtils.maskPhone(userInfo.getMobileno()));
        }

        // An active flag "1" shows the tier's end time, converted with toLong and formatted as a
        // date, in a highlight color; otherwise the layout's default text stays.
        if (CommonUtils.safeTrim(userInfo.getIsGold()).equals("1")) {
            tvGoldVipTime.setText(getString(R.string.gold_vip_open,
                    DateUtils.getInstance().formatDate(CommonUtils.toLong(userInfo.getMbr1EndTime()))));
            CommonUtils.setTextViewColor(getActivity(), tvGoldVipTime, R.color.color_fde4c3);
        }
        if (CommonUtils.safeTrim(userInfo.getIsDiamond()).equals("1")) {
            tvDiamondVipTime.setText(getString(R.string.diamond_vip_open,
                    DateUtils.getInstance().formatDate(CommonUtils.toLong(userInfo.getMbr2EndTime()))));
            CommonUtils.setTextViewColor(getActivity(), tvDiamondVipTime, R.color.color_fde4c3);
        }

        initVipLists();
        initProtocolText();
        requestVipConfigs();
    }

    private void initVipLists() {
        // Each tier gets a three-column grid with refresh and load-more disabled, since the list
        // is filled once by getVipConfigResult.
        GridLayoutManager goldLayoutManager = new GridLayoutManager(this, 3);
        srvGoldVip.setLayoutManager(goldLayoutManager);
        srvGoldVip.setRefreshEnabled(false);
        srvGoldVip.setLoadMoreEnabled(false);
        goldAdapter = new VipAdapter(this, null);
        srvGoldVip.setAdapter(goldAdapter);

        GridLayoutManager diamondLayoutManager = new GridLayoutManager(this, 3);
        srvDiamondVip.setLayoutManager(diamondLayoutManager);
        srvDiamondVip.setRefreshEnabled(false);
        srvDiamondVip.setLoadMoreEnabled(false);
        diamondAdapter = new VipAdapter(this, null);
        srvDiamondVip.setAdapter(diamondAdapter);
    }

    private void initProtocolText() {
        String tips = getString(R.string.vip_service_protocol_tips);
        SpannableString spanProtocol = new SpannableString(tips);
        // Both the color span and the click span cover the last 8 characters of the tips text. For
        // a 20-character string that is indices 12 to 20, so the text must be at least 8
        // characters long.
        spanProtocol.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.color_566ea1)), tips.length() - 8, tips.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanProtocol.setSpan(new ClickSpan("vip_service_protocol", new ClickSpan
                .ClickSpanListener() {
            @Override
            public void onSpanClick(String s) {
                // The tap opens an in-app web page at HostConfig.webHost plus a fixed path, titled
                // with the protocol string.
                H5Activity.start(getActivity(),
                        getActivity().getString(R.string.vip_service_protocol),
                        HostConfig.webHost + "/vip_service_protocol.html");
            }

        }), tips.length() - 8, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVipServiceProtocol.setText(spanProtocol);
        // LinkMovementMethod is what lets the ClickSpan receive taps, and the transparent
        // highlight hides the press background.
        tvVipServiceProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvVipServiceProtocol.setHighlightColor(Color.TRANSPARENT);
    }

    private void requestVipConfigs() {
        // With no network this returns silently, and both lists stay empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        DialogUtils.getInstance().showLoading(getActivity());
        if (vipPresenter == null) {
            vipPresenter = new VipPresenter(this);
        }
        // 获取黄金会员
        Map<String, String> params1 = new HashMap<>();
        params1.put("type", "1");
        // The two calls pass no request code; getVipConfigResult tells the responses apart by
        // their "1" or "2" type.
        vipPresenter.getVipConfig(CommonUtils.addStringDeviceInfo(getActivity(), params1));

        // 获取钻石会员
        Map<String, String> params2 = new HashMap<>();
        params2.put("type", "2");
        vipPresenter.getVipConfig(CommonUtils.addStringDeviceInfo(getActivity(), params2));
    }

    /**
     * vipType should be GOLD_VIP or DIAMOND_VIP. For any other value, such as 5, updateVipTabs
     * falls to its default branch and btn_open matches neither adapter, so it only toasts the
     * hint.
     */
    public static void start(Context context, int vipType) {
        Intent intent = new Intent(context, OpenVipActivity.class);
        intent.putExtra("type", vipType);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.ll_gold_vip, R.id.ll_diamond_vip, R.id.btn_open})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_gold_vip:
                // Tapping the tab that is already shown returns early, with no redraw.
                if (vipType == GOLD_VIP) {
                    return;
                }
                vipType = GOLD_VIP;
                updateVipTabs();
                break;
            case R.id.ll_diamond_vip:
                if (vipType == DIAMOND_VIP) {
                    return;
                }
                vipType = DIAMOND_VIP;
                updateVipTabs();
                break;
            case R.id.btn_open:
                // The option comes from the adapter of the tier on screen, and config is null when
                // no option is selected.
                VipConfigBean config = null;
                if (vipType == GOLD_VIP && goldAdapter != null) {
                    config = goldAdapter.getSelectedVip();
                } else if (vipType == DIAMOND_VIP && diamondAdapter != null) {
                    config = diamondAdapter.getSelectedVip();
                }
                if (config == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_select_vip);
                    return;
                }
                showPayTypePopup(config);
                break;
            default:
                break;
        }
    }

    private void onVipOpened() {
        // The event is posted before any navigation, so other screens hear about the new
        // membership however this one exits.
        OpenVipEvent openVipEvent = new OpenVipEvent();
        openVipEvent.setSuccess(true);
        EventBus.getDefault().post(openVipEvent);

        // User info is loaded again here rather than taken from the userInfo field.
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        // A diamond purchase by a user whose certify value is not "2" goes to AuthActivity and
        // finishes this screen; every other case goes back.
        if (vipType == DIAMOND_VIP && userInfo != null
                && !CommonUtils.safeTrim(userInfo.getCertify()).equals("2")) {
            // 未认证
            AuthActivity.start(getActivity());
            finish();
        } else {
            onBackPressed();
        }
    }

    private void submitOpenVip(VipConfigBean config) {
        // With no network this returns before the button is disabled, so nothing is left blocked.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        // The button listener is removed to block repeat submissions until openVipResult or
        // requestFailureWithCode puts it back.
        btnOpen.setOnClickListener(null);
        DialogUtils.getInstance().showLoading(getActivity());
        if (vipPresenter == null) {
            vipPresenter = new VipPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("configId", config.getId());
        // 支付通道：1-支付宝；2-微信
        if (payChannel == PayChannel.WECHAT) {
            params.put("payChannel", "2");
        } else {
            params.put("payChannel", "1");
        }
        vipPresenter.openVip(CommonUtils.addStringDeviceInfo(getActivity(), params), openVipRequestCode);
    }

    @Override
    public void onAliPayResult(PayResultCode resultCode) {
        handlePayResult(resultCode);
    }

    private void handlePayResult(PayResultCode resultCode) {
        // Verification starts before the success toast. Any code other than SUCCESS or FAIL is
        // ignored.
        if (resultCode == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            checkPayResult();
            CommonUtils.showToastRes(OpenVipActivity.this, R.string.pay_success);
        } else if (resultCode == PayResultCode.PAY_RESULT_CODE_FAIL) {
            CommonUtils.showToastRes(OpenVipActivity.this, R.string.pay_fail);
        }
    }

    private void updateVipTabs() {
        // The tab that is not selected hides its underline with INVISIBLE so the tab keeps its
        // space, while the hidden list uses GONE.
        switch (vipType) {
            case GOLD_VIP:
                tvGoldVip.setSelected(true);
                vwGoldVip.setVisibility(View.VISIBLE);
                tvDiamondVip.setSelected(false);
                vwDiamondVip.setVisibility(View.INVISIBLE);
                ivRightTitle.setImageResource(R.mipmap.ico_gold_vip_right_title);
                ivRight.setBackgroundResource(R.mipmap.ico_gold_vip_right);
                srvGoldVip.setVisibility(View.VISIBLE);
                srvDiamondVip.setVisibility(View.GONE);
                break;
            case DIAMOND_VIP:
                tvGoldVip.setSelected(false);
                vwGoldVip.setVisibility(View.INVISIBLE);
                tvDiamondVip.setSelected(true);
                vwDiamondVip.setVisibility(View.VISIBLE);
                ivRightTitle.setImageResource(R.mipmap.ico_diamond_vip_right_title);
                ivRight.setBackgroundResource(R.mipmap.ico_diamond_vip_right);
                srvGoldVip.setVisibility(View.GONE);
                srvDiamondVip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示支付方式弹框
     *
     * @param config 会员配置信息
     */
    private void showPayTypePopup(VipConfigBean config) {
        // A second tap while the popup is open is ignored.
        if (payTypePopup != null && payTypePopup.isShowing()) {
            return;
        }
        // The view and its row listeners are built once. The check icons follow payChannel only at
        // this first build; after that the row taps keep them in sync.
        if (payTypeView == null) {
            payTypeView = View.inflate(this, R.layout.pop_select_pay_type, null);
            payTypeLayout = (RelativeLayout) payTypeView.findViewById(R.id.rl_type);
            final ImageView wechatChoose =
                    (ImageView) payTypeView.findViewById(R.id.iv_wechat_selected);
            final ImageView alipayChoose =
                    (ImageView) payTypeView.findViewById(R.id.iv_alipay_selected);
            if (payChannel == PayChannel.ALIPAY) {
                wechatChoose.setImageResource(R.mipmap.ico_nochoose);
                alipayChoose.setImageResource(R.mipmap.ico_choose);
            } else {
                wechatChoose.setImageResource(R.mipmap.ico_choose);
                alipayChoose.setImageResource(R.mipmap.ico_nochoose);
            }
            // Tapping the dimmed area outside the panel closes the popup. The lambda reads
            // payTypePopup when clicked, and by then it has been assigned further down.
            payTypeView.setOnClickListener(v -> payTypePopup.dismiss());

            payTypeView.findViewById(R.id.iv_close).setOnClickListener(v -> payTypePopup.dismiss());

            payTypeView.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
                payChannel = PayChannel.WECHAT;
                wechatChoose.setImageResource(R.mipmap.ico_choose);
                alipayChoose.setImageResource(R.mipmap.ico_nochoose);
            });

            payTypeView.findViewById(R.id.ll_alipay).setOnClickListener(v -> {
                payChannel = PayChannel.ALIPAY;
                wechatChoose.setImageResource(R.mipmap.ico_nochoose);
                alipayChoose.setImageResource(R.mipmap.ico_choose);
            });
        }
        // The amount and the pay button are rebound on every opening, so paying always uses the
        // config passed in this time.
        TextView amount = payTypeView.findViewById(R.id.tv_amount);
        amount.setText(CommonUtils.safeTrim(config.getAmountStr()));

        payTypeView.findViewById(R.id.btn_pay).setOnClickListener(v -> {
            // The popup is dismissed first so it is gone before the loading dialog appears.
            payTypePopup.dismiss();
            submitOpenVip(config);
        });

        payTypeView.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        payTypeLayout.startAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

        if (payTypePopup == null) {
            payTypePopup = new PopupWindow(this);
            payTypePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            payTypePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            payTypePopup.setBackgroundDrawable(dw);
            // A non-focusable popup leaves key events with the activity, which is why onKeyDown
            // handles back for it.
            payTypePopup.setFocusable(false);
            payTypePopup.setOutsideTouchable(true);
        }
        payTypePopup.setContentView(payTypeView);
        // tvTitle serves only as the anchor that supplies a window; the full-screen popup is
        // placed at the bottom.
        payTypePopup.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        payTypePopup.update();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open popup first and consumes the key; otherwise normal back handling
            // runs.
            if (payTypePopup != null && payTypePopup.isShowing()) {
                payTypePopup.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
