/*
 * The merchant entrance screen shows buttons that open the add-machine, contact-details,
 * upload-image, manage-image and manage-quote screens, plus a contact-customer-service popup. The
 * first tap on contact service fetches phone numbers as system params with code "new_machine_cs".
 * The result callback caches them in csParams and opens the popup, and later taps show the popup
 * straight from the cache. The popup view and window are built once and reused. Back presses and
 * onDestroy dismiss the popup when it is showing.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新机管理端商家入口
 */

public class MachineMerchantActivity extends BaseActivity implements SysParamView {

    public static void start(Context context) {
        CommonUtils.startActivityWithAnim(context, new Intent(context, MachineMerchantActivity.class));
    }

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Stays null until a request returns a non-empty list. Once set it is never fetched again,
     * because taps then go straight to showCsPopup.
     */
    public List<SysParamBean> csParams;
    /**
     * Created on the first showCsPopup call and reused for every later show.
     */
    public PopupWindow popupWindow;
    /**
     * Inflated once, with one phone row per entry in csParams at that time.
     */
    public View popupView;
    /**
     * The sliding panel inside popupView; it gets its own push-in animation on every show.
     */
    public RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_merchant);
        //修改状态栏颜色
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);

        ButterKnife.bind(this);
        tvTitle.setText(R.string.merchant_entrance);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first, and only leaves the screen when no popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_contact_cs, R.id.tv_add_machine, R.id.tv_finish_info, R.id.ll_upload_img, R.id.ll_manage_img,R.id.ll_manage_quote})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_contact_cs:
                // Cached numbers show the popup at once; otherwise the request is made and the
                // popup opens from the result callback.
                if (csParams != null && csParams.size() > 0) {
                    showCsPopup();
                } else {
                    requestCsParams();
                }

                break;
            case R.id.tv_add_machine:
                AddMachineActivity.start(getActivity());
                break;
            case R.id.tv_finish_info:
                FinishMachineContactActivity.start(getActivity());
                break;
            case R.id.ll_upload_img:
                UploadQuoteImgActivity.start(getActivity());
                break;
            case R.id.ll_manage_img:
                ManageQuoteImgActivity.start(getActivity());
                break;
            case R.id.ll_manage_quote:
                ManageQuoteActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> sysParamBeanList, String type) {
        DialogUtils.getInstance().dismissLoading();
        // A null or empty result stores nothing and shows no popup, so the next tap requests
        // again.
        if (sysParamBeanList != null && sysParamBeanList.getData() != null
                && sysParamBeanList.getData().size() > 0) {
            csParams = sysParamBeanList.getData();
            if (csParams != null && csParams.size() > 0) {
                showCsPopup();
            }

        }
    }

    /**
     * 请求客服电话
     */
    private void requestCsParams() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            // A new presenter is made per request and not kept on the activity.
            SysParamPresenter presenter = new SysParamPresenter(this);
            Map<String, String> map = new HashMap<>();
            map.put("code", "new_machine_cs");
            presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), map));
        }
    }

    /**
     * 显示联系客服popup
     */
    private void showCsPopup() {
        // Without numbers there is nothing to list, so no popup is built or shown.
        if (csParams == null || csParams.size() == 0) {
            return;
        }
        if (popupView == null) {
            popupView = View.inflate(getActivity(), R.layout.pop_call_merchant, null);
            ((TextView) popupView.findViewById(R.id.tv_pop_title)).setText(R.string.contact_cs);
            ((TextView) popupView.findViewById(R.id.tv_sub_title)).setText(R.string.machine_contact_cs_tips);
            // A tap on the dimmed area of the view closes the popup; popupWindow exists by then
            // because it is created later in this same call, before any tap can land.
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            rootLayout = popupView.findViewById(R.id.rl_root);

            popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            LinearLayout llMobile = popupView.findViewById(R.id.ll_mobile);
            // One text row per number, with a 2px divider only between rows; three numbers give
            // three rows and two dividers, because of the i < size - 1 check.
            for (int i = 0; i < csParams.size(); i++) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dpToPx(getActivity(), 55));
                textView.setGravity(Gravity.CENTER);
                CommonUtils.setTextViewColor(getActivity(), textView, R.color.color_007aff);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                textView.setText(CommonUtils.safeTrim(csParams.get(i).getIcon()));
                // The trimmed number is stored as the tag so the shared click handler can read it
                // back from the tapped view.
                textView.setTag(CommonUtils.safeTrim(csParams.get(i).getIcon()));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        //打电话
                        CommonUtils.callPhone(getActivity(), v.getTag().toString());
                    }
                });
                llMobile.addView(textView, params);
                if (i < csParams.size() - 1) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    View view = new View(getActivity());
                    // On API 23 and above, the theme-aware getColor overload is used; older
                    // versions use the older single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.setBackgroundColor(getResources().getColor(R.color.color_eeeeee, null));
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
                    }
                    llMobile.addView(view, layoutParams);
                }
            }
        }

        //设置显示动画
        popupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim
                .fade_in));
        // Both animations run on every show, including reuses, so the fade and slide replay each
        // time.
        rootLayout.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim
                .push_bottom_in));
        // The window is set up once: full screen, a translucent black background, not focusable,
        // and closed by outside touches.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            //获取焦点，如果为true，点击屏幕其它地方或者按Back键popupWindow会消失，并且第一个事件不会传递给应用，为false时点击其他区域时直接传递给应用
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.setContentView(popupView);
        // tvTitle is used only to get a window token, and the popup is placed at the bottom of the
        // screen.
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the activity is torn down so its window is not left
        // attached to a destroyed activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // A failure only closes the loading dialog, with no message. csParams stays empty, so the
        // next tap requests again.
        DialogUtils.getInstance().dismissLoading();
    }
}
