/*
 * Runs the settings screen. It shows and clears the image cache, shows the app version, checks for
 * updates once storage permissions are granted, opens web pages, handles logout and confirmed
 * log-off, and shows a referee or customer-service contact row. initView fills the views and
 * measures the cache on a background thread, then chooses between hiding the referee row, showing
 * the stored referee, or loading a contact value from system parameters. Clicks reach
 * onViewClicked and branch by view id. Network work goes to presenters whose results return
 * through the SysParamView and RefereeView callbacks, and each callback dismisses the loading
 * dialog its request opened. Logout is signalled by posting a LogoutEvent on the default EventBus.
 */
package com.melvenia.guokuai.mine.activity;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.update.UpdateAgent;

import app.common.callback.SysParamView;
import app.mvp.presenter.RefereePresenter;
import app.net.service.SysParamPresenter;
import app.agent.view.RefereeView;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;
import app.network.api.HostConfig;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ Description：设置界面
 */
public class SetActivity extends BaseActivity implements SysParamView, RefereeView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cache)
    public TextView tvCache;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_no)
    public TextView tvNo;
    @BindView(R.id.ll_referee)
    public LinearLayout llReferee;
    @BindView(R.id.tv_referee)
    public TextView tvReferee;
    @BindView(R.id.vw_line)
    public View vwLine;

    /**
     * Tags the storage permission request, so onRequestPermissionsResult can recognise its own
     * result.
     */
    public final int permissionRequestCode = 1001;
    /**
     * Set by the first successful referee lookup; after that, taps on the referee row open the
     * detail page without a new request.
     */
    public MerchantBean referee = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        StatusBarUtils.setStatusBar(this);
        // Binding must follow setContentView and come before initView, which reads the bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.set);
        // 获取缓存大小
        new Thread(() -> {
            String size = ImageLoader.getCacheSize(getActivity());
            runOnUiThread(() -> tvCache.setText(size + "M"));
        }).start();
        // 获取APP版本号
        tvVersion.setText("V" + CommonUtils.getAppVersionName(this));

        // There are three cases: with no stored user, the referee row and its divider are hidden;
        // a user with a referee sees it shown trimmed; a user without one gets a contact value
        // loaded into the same TextView.
        UserInfoBean user = CommonUtils.loadUserInfo();
        if (user == null) {
            llReferee.setVisibility(View.GONE);
            vwLine.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(user.getReferee())) {
            tvReferee.setText(CommonUtils.safeTrim(user.getReferee()));
        } else {
            loadCustomerService();
        }
        // Underlines the text under the ll_no container, whose click handler opens the external
        // page.
        tvNo.getPaint().setUnderlineText(true);
    }

    @OnClick({R.id.iv_back, R.id.ll_check_update, R.id.tv_user_protocol, R.id.tv_privacy_policies, R.id.btn_logout, R.id.btn_logoff, R.id.ll_cache, R.id.ll_no, R.id.ll_referee})
    public void onViewClicked(View view) {
        // Dispatches on view id for every view wired by the binder; any other id falls through to
        // default.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_check_update:
                checkStoragePermission();
                break;
            // Clears the cache on a worker thread behind a loading dialog; once clearing returns,
            // the UI thread dismisses the dialog and resets the label to 0M.
            case R.id.ll_cache:
                DialogUtils.getInstance().showLoading(this);
                new Thread(() -> {
                    ImageLoader.clearCache();
                    runOnUiThread(() -> {
                        DialogUtils.getInstance().dismissLoading();
                        tvCache.setText("0M");
                    });
                }).start();
                break;
            case R.id.ll_no:
                // Hands a fixed address to whatever app handles ACTION_VIEW, launched through the
                // same animation helper.
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent beianIntent = new Intent(Intent.ACTION_VIEW, uri);
                CommonUtils.startActivityWithAnim(getActivity(), beianIntent);
                break;
            case R.id.tv_privacy_policies:
                // Both policy pages are built from HostConfig.baseUrl, so they follow whichever
                // host is currently configured.
                H5Activity.start(getActivity(), "", HostConfig.baseUrl + "/ai_privacy_policies"+".html");
                break;
            case R.id.tv_user_protocol:
                H5Activity.start(getActivity(), "", HostConfig.baseUrl + "/ai_user_protocol"+".html");
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_logoff:
                // Without a stored user, log-off sends the user to login instead; otherwise the
                // last handler given to the confirmation dialog runs the same logout as the logout
                // button.
                if (null == CommonUtils.loadUserInfo()) {
                    LoginActivity.start(this);
                } else {
                    DialogUtils.getInstance().showNormalDialog(this, getString(R.string.warning_tip),
                            getString(R.string.logoff_tips), getString(R.string.cancel), getString(R.string.ok),
                            null, view1 -> {
                                logout();
                            });
                }
                break;
            case R.id.ll_referee:
                UserInfoBean user = CommonUtils.loadUserInfo();
                // This mirrors initView: without a stored referee, tvReferee holds the
                // customer-service value, and a non-blank one is passed to callPhone; with a
                // referee, the first tap queries it and later taps reuse the cached bean.
                if (user == null || TextUtils.isEmpty(user.getReferee())) {
                    if(!TextUtils.isEmpty(tvReferee.getText().toString().trim())) CommonUtils.callPhone(getActivity(), tvReferee.getText().toString().trim());
                } else if (referee == null) {
                    queryReferee();
                } else {
                    // Copies the bean's id into userId before opening the detail screen, the same
                    // step getRefereeInfoResult performs.
                    referee.setUserId(referee.getId());
                    MerchantDetailActivity.start(getActivity(), referee);
                }
                break;
            default:
                break;
        }
    }

    private boolean showServerMenu(View anchor) {
        ActionSheetDialog popupMenu = new ActionSheetDialog(getActivity());
        popupMenu.setTitle("\u670d\u52a1\u5668");
        popupMenu.addItem("\u5185\u7f51", () -> {
            HostConfig.setHost(getActivity(), "inner_net");
            logout();
        });
        popupMenu.addItem("\u5916\u7f51\u6d4b\u8bd5", () -> {
            HostConfig.setHost(getActivity(), "outside_test");
            logout();
        });
        popupMenu.addItem("\u6b63\u5f0f", () -> {
            HostConfig.setHost(getActivity(), "release_net");
            logout();
        });

        popupMenu.show();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on this screen's request code with a non-empty result whose first entry, the
        // write permission requested first, is granted; a denial or an empty result does nothing.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkUpdate();
        }
    }

    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            checkUpdate();
            return;
        }
        // A stored flag keyed "read_phone" plus the simple class name, giving
        // "read_phoneSetActivity" and defaulting to true, decides whether the explanation dialog
        // is shown; the first handler sets it to false, so later attempts only show the toast.
        if (SpUtils.getBoolean(this, "read_phone" + CommonUtils.safeTrim(SetActivity.class.getSimpleName()), true)) {
            // The dialog cannot be cancelled; of its two handlers, the first stores the flag and
            // shows a toast, and the second requests both storage permissions with
            // permissionRequestCode.
            DialogUtils.getInstance().showDialogNonCancelable(this, getString(R.string.warning_tip),
                    "\u9700\u8981\u60a8\u6388\u6743\u5b58\u50a8\u6743\u9650\u624d\u80fd\u68c0\u67e5\u66f4\u65b0", "\u4e0d\u6388\u6743", "\u6388\u6743", view -> {
                        SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(SetActivity.class.getSimpleName()), false);
                        CommonUtils.showToast(getActivity(), "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b58\u50a8\u6743\u9650\u624d\u80fd\u6b63\u5e38\u68c0\u67e5\u66f4\u65b0");
                    }, view -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode));
        } else {
            CommonUtils.showToast(getActivity(), "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u5f00\u542f\u5b58\u50a8\u6743\u9650\u624d\u80fd\u6b63\u5e38\u68c0\u67e5\u66f4\u65b0");
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // A new UpdateAgent is made for each check. Its listener first dismisses the loading
        // dialog, then code 0 starts the update, codes 1, 2 and 4 show the no-update toast, and
        // any other code only closes the dialog.
        UpdateAgent updateAgent = new UpdateAgent();
        updateAgent.setUpdateListener(responseCode -> {
            DialogUtils.getInstance().dismissLoading();
            switch (responseCode) {
                case 0:
                    updateAgent.startUpdate(getActivity());
                    break;
                case 1:
                case 2:
                case 4:
                    CommonUtils.showToastRes(getActivity(), R.string.no_update);
                    break;
            }
        });
        updateAgent.update(this);
        DialogUtils.getInstance().showLoading(this);
    }

    // 退出登录请求
    private void logout() {
        // 设置退出登录标识
        LogoutEvent logoutEvent = new LogoutEvent();
        // Nothing is cleared here; the event only reaches whatever subscribers are registered on
        // the default bus.
        logoutEvent.setLogout(true);
        EventBus.getDefault().post(logoutEvent);
    }

    @Override
    public void requestFailureWithCode(int responseCode, String errorMsg) {
        // Shared failure callback for both presenters: it dismisses the open loading dialog and
        // toasts the server's message.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), errorMsg);
    }

    private void queryReferee() {
        DialogUtils.getInstance().showLoading(getActivity());

        // A new presenter is made for each query and is not kept in a field.
        RefereePresenter refereePresenter = new RefereePresenter(this);
        Map<String, String> paramsMap = new HashMap<>();
        // This path runs only for a user with a stored referee, so tvReferee holds that referee's
        // id as set in initView.
        paramsMap.put("userId", tvReferee.getText().toString().trim());
        refereePresenter.fetchRefereeInfo(CommonUtils.addStringDeviceInfo(getActivity(), paramsMap));
    }

    @Override
    public void getRefereeInfoResult(ObjModeBean<MerchantBean> resultModeBean) {
        DialogUtils.getInstance().dismissLoading();
        // A null response or null data leaves referee unset, so the next tap queries again.
        if (resultModeBean != null && resultModeBean.getData() != null) {
            referee = resultModeBean.getData();
            if (null != referee) {
                referee.setUserId(referee.getId());
                MerchantDetailActivity.start(getActivity(), referee);
            }
        }
    }

    private void loadCustomerService() {
        DialogUtils.getInstance().showLoading(getActivity());

        SysParamPresenter presenter = new SysParamPresenter(this);
        Map<String, String> paramsMap = new HashMap<>();
        // Requests the customer_service parameter; only the first entry of the returned list is
        // used.
        paramsMap.put("code", "customer_service");
        presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), paramsMap));
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> listModeBean, String type) {
        DialogUtils.getInstance().dismissLoading();
        // A null or empty list leaves tvReferee blank, and then a later tap on the row does
        // nothing.
        if (listModeBean != null && listModeBean.getData() != null && listModeBean.getData().size() > 0) {
            SysParamBean data = listModeBean.getData().get(0);
            tvReferee.setText(CommonUtils.safeTrim(data.getIcon()));
        }
    }

    /**
     * Entry point for other screens, launched through the animation helper.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
