/*
 * Hosts the app's four bottom tabs, a pop-up release menu, a full-screen image viewer, and a set
 * of start-up prompts and network checks. onCreate binds the layout, adds the home fragment,
 * builds the image pager and then fires the requests. Each result comes back through a presenter
 * callback such as getNoticeResult, getUserInfoResult or getSysParamResult, which updates the
 * unread dot, the stored user record or a dialog. The show*Tab methods keep currentTab, the
 * fragment visibility in fr_content and the tab icons' selected state in step. EventBus
 * subscribers mostly refresh user info, and image saving and app updates share one
 * storage-permission flow that is told apart by request code.
 */
package com.melvenia.guokuai.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import cn.fly.verify.common.exception.VerifyException;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.AuthEvent;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.BindWechatEvent;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.NoticeBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.OpenVipEvent;
import com.melvenia.guokuai.bean.PushMsgBean;
import com.melvenia.guokuai.bean.SetRegionEvent;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UpdateUserInfoEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.bean.WithdrawEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.fragment.HomeFragment;
import com.melvenia.guokuai.mine.fragment.MineFragment;
import com.melvenia.guokuai.newMachine.activity.MachineMerchantActivity;
import com.melvenia.guokuai.newMachine.fragment.MachineQuoteFragment;
import com.melvenia.guokuai.notice.fragment.NoticeFragment;
import com.melvenia.guokuai.release.activity.ReleaseCommonActivity;
import com.melvenia.guokuai.update.UpdateAgent;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.melvenia.guokuai.vip.activity.OpenVipActivity;
import com.microquation.linkedme.android.LinkedME;
import com.umeng.message.PushAgent;

import app.net.service.PushPresenter;
import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.notice.presenter.NoticePresenter;
import app.notice.view.NoticeView;
import app.share.Platform;
import app.share.PlatformInstallChecker;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.util.AnimationUtils2;
import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.ImageSaver;
import app.util.NetworkUtils;
import app.util.NotificationSettingsHelper;
import app.util.PhotoViewHelper;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.base.core.wechat.program.WechatJumper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * It implements the presenter callback interfaces, so presenters built with this activity can
 * deliver results here. It is also the ImgPagerAdapter.ImgPagerListener, registered on the adapter
 * in initViewPager.
 */
public class MainActivity extends BaseActivity implements app.common.callback.NoticeView, ImgPagerAdapter.ImgPagerListener, UserInfoView,
        NoticeView, SysParamView {
    /**
     * These are the tab ids stored in currentTab, and updateTabSelection and the show*Tab methods
     * compare against them. Any other value leaves every tab unselected.
     */
    public static final int TAB_HOME                 = 1;
    public static final int TAB_QUERY                = 2;
    public static final int TAB_NOTICE               = 3;
    public static final int TAB_MINE                 = 4;
    /**
     * Both codes are case labels in onRequestPermissionsResult. They compile there only because
     * they are final with constant initializers, so removing final would break that switch.
     */
    public final        int updatePermissionRequestCode = 1001;
    public final        int savePermissionRequestCode   = 1002;
    /**
     * This starts at TAB_HOME, so addHomeFragment adds the first home fragment itself. showHomeTab
     * would skip the transaction while currentTab already equals TAB_HOME.
     */
    public int currentTab = TAB_HOME;
    /**
     * A single scale animation shared by all four tab icons, created lazily by whichever show*Tab
     * runs first.
     */
    public Animation         tabAnimation;
    public HomeFragment      homeFragment;
    public MachineQuoteFragment machineQuoteFragment;
    public NoticeFragment       noticeFragment;
    public MineFragment mineFragment;
    public PhotoViewHelper photoViewer;
    /**
     * Serves both the charged-status request and the push-settings request. Either one creates it
     * on demand, and it is detached and cleared in onDestroy.
     */
    public PushPresenter   chargeStatusPresenter;
    public UserInfoPresenter userInfoPresenter;
    /**
     * Kept in a field so requestPermission and onRequestPermissionsResult can start the update
     * once storage permission is available.
     */
    public UpdateAgent      updateAgent;
    public ImgPagerAdapter  imgPagerAdapter;
    /**
     * Holds the bitmap while the storage permission answer is pending. onRequestPermissionsResult
     * saves it once permission is granted.
     */
    public Bitmap           pendingBitmap;
    @BindView(R.id.iv_top)
    public ImageView           ivTop;
    @BindView(R.id.fr_content)
    public FrameLayout         frContent;
    @BindView(R.id.rl_release)
    public RelativeLayout      rlRelease;
    @BindView(R.id.iv_release)
    public ImageView           ivRelease;
    @BindView(R.id.iv_home)
    public ImageView    ivHome;
    @BindView(R.id.tv_home)
    public TextView     tvHome;
    @BindView(R.id.ll_home_page)
    public LinearLayout llHomePage;
    @BindView(R.id.iv_notice)
    public ImageView    ivNotice;
    @BindView(R.id.tv_notice)
    public TextView     tvNotice;
    @BindView(R.id.iv_mine)
    public ImageView    ivMine;
    @BindView(R.id.tv_mine)
    public TextView     tvMine;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.vw_point)
    public View           vwPoint;
    @BindView(R.id.iv_query)
    public ImageView    ivQuery;
    @BindView(R.id.tv_query)
    public TextView     tvQuery;
    @BindView(R.id.view_bg)
    public View           viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView        tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout     flyLayout;
    @BindView(R.id.rl_root)
    public RelativeLayout  rlRoot;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    public RelativeLayout getRootLayout() {
        return rlRoot;
    }

    /**
     * When isShow is true, ivTop replaces the home tab item, and otherwise the home item returns.
     * The null check covers calls while the bound views are cleared, either before binding or
     * after the binder's unbind.
     */
    public void showTopTab(boolean isShow) {
        if (ivTop != null) {
            if (isShow) {
                ivTop.setVisibility(View.VISIBLE);
                llHomePage.setVisibility(View.GONE);
            } else {
                ivTop.setVisibility(View.GONE);
                llHomePage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the selected state of every tab icon and label, then selects the pair for currentTab.
     * It also restores the plain home item through showTopTab(false), and showHomeTab may turn
     * ivTop back on afterwards.
     */
    private void updateTabSelection() {
        showTopTab(false);
        ivHome.setSelected(false);
        tvHome.setSelected(false);
        ivQuery.setSelected(false);
        tvQuery.setSelected(false);
        ivNotice.setSelected(false);
        tvNotice.setSelected(false);
        ivMine.setSelected(false);
        tvMine.setSelected(false);
        switch (currentTab) {
            case TAB_HOME:
                ivHome.setSelected(true);
                tvHome.setSelected(true);
                break;
            case TAB_QUERY:
                ivQuery.setSelected(true);
                tvQuery.setSelected(true);
                break;
            case TAB_NOTICE:
                ivNotice.setSelected(true);
                tvNotice.setSelected(true);
                break;
            case TAB_MINE:
                ivMine.setSelected(true);
                tvMine.setSelected(true);
                break;
        }
    }

    /**
     * Sets up the horizontal pager behind the full-screen image viewer, starting with an empty
     * image list. PhotoViewHelper receives the adapter, the pager and the overlay views, and it
     * drives showing and hiding.
     */
    private void initViewPager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vpPager.setLayoutManager(layoutManager);
        ArrayList<String> images = new ArrayList<>();
        imgPagerAdapter = new ImgPagerAdapter(this, images);
        vpPager.setAdapter(imgPagerAdapter);
        imgPagerAdapter.setImgPagerListener(this);
        photoViewer = new PhotoViewHelper();
        photoViewer.init(getActivity(), imgPagerAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        vpPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                if (photoViewer != null) {
                    photoViewer.onPageChanged(newPosition);
                }
                if (imgPagerAdapter != null && tvImgCount != null) {
                    // The counter is 1-based. For example, newPosition 2 with 5 items shows "3/5".
                    tvImgCount.setText((newPosition + 1) + "/" + imgPagerAdapter.getItemCount());
                }
            }
        });
    }

    /**
     * Routes a launch intent by its extras. A missing or empty type returns at once, without
     * clearing notifications. Types "1" and "2" with a non-empty icon rebuild a PushMsgBean from
     * the id, icon, url, type and title extras and open the matching dialog. Types "1" and "2"
     * without an icon do nothing further. Any other type opens the notice tab and hides the unread
     * dot.
     */
    private void handleIntentType() {
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        CommonUtils.cancelAllNotifications(this);
        switch (type) {
            case "1":
            case "2":
                if (!TextUtils.isEmpty(getIntent().getStringExtra("icon"))) {
                    PushMsgBean pushMsgBean = new PushMsgBean();
                    pushMsgBean.setId(getIntent().getStringExtra("id"));
                    pushMsgBean.setIcon(getIntent().getStringExtra("icon"));
                    pushMsgBean.setUrl(getIntent().getStringExtra("url"));
                    pushMsgBean.setType(getIntent().getStringExtra("type"));
                    pushMsgBean.setTitle(getIntent().getStringExtra("title"));
                    if (type.equals("1")) {
                        showTkNoticeDialog(pushMsgBean);
                    } else {
                        showIpNoticeDialog(pushMsgBean);
                    }
                }
                break;
            default:
                showNoticeTab();
                vwPoint.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Push start-up errors are caught here so they cannot abort onCreate. The alias is added only
     * when a user record is stored.
     */
    private void initPush() {
        try {
            PushAgent pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            if (userInfoBean != null) {
                CommonUtils.enablePushAndAddAlias(pushAgent, userInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home fragment is added first so a tab exists before anything can switch, and the pager
     * is built before showPhotoView can be called. The FlyVerify pre-check only logs its outcome.
     */
    private void initStartup() {
        addHomeFragment();
        initViewPager();
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                AppLogger.getInstance().log("impleMobileLogin", "success");
            }

            @Override
            public void onFailure(VerifyException e) {
                AppLogger.getInstance().log("impleMobileLogin", "onFailure e=" + e.toString());
            }
        });
    }

    /**
     * Adds the first home fragment directly, sets currentTab and refreshes the tab icons.
     * commitAllowingStateLoss lets the commit go through even after the state has been saved, but
     * then the change can be lost if the activity is restored.
     */
    private void addHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.disallowAddToBackStack();
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        transaction.add(R.id.fr_content, homeFragment, HomeFragment.class.getName());
        currentTab = TAB_HOME;
        transaction.commitAllowingStateLoss();
        updateTabSelection();
    }

    /**
     * The dialog appears only for a non-null parameter with at least one icon image, and only
     * while the activity is not finishing. Just the first image is displayed. Tapping it closes
     * the dialog and opens OpenVipActivity with 1, while iv_close only closes it.
     */
    private void showFirstChargeDialog(SysParamBean sysParamBean) {
        if (sysParamBean == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (sysParamBean.getIconImages() == null || sysParamBean.getIconImages().size() == 0) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_first_charge, null);
        final SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sdv_img);
        ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        // The width is the screen width minus 50dp, and the height keeps a 325:375 ratio in
        // integer math. For example, 1080px at 3x density gives 1080 - 150 = 930 wide and 930 *
        // 375 / 325 = 1073 high.
        layoutParams.width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 50.0F);
        layoutParams.height = layoutParams.width * 375 / 325;
        ImageLoader.display(simpleDraweeView, sysParamBean.getIconImages().get(0));
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                OpenVipActivity.start(getActivity(), 1);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The content view and window attributes are applied after show(), once the dialog window
        // exists, so the inflated layout replaces the default AlertDialog content and the
        // full-width size takes effect. The transparent background leaves only the layout's own
        // drawing visible.
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens the dialog for a type "2" message only if its icon is set and its id, as an int, is
     * greater than the value stored under last_ip_notice_id. The id is stored before the dialog
     * appears, so closing it without a tap still counts as seen. For example, with 5 stored, id 7
     * is shown and stored, and a repeat of 7 is skipped because 7 > 7 fails.
     */
    private void showIpNoticeDialog(PushMsgBean pushMsgBean) {
        if (pushMsgBean == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        String lastId = SpUtils.getString(this, "last_ip_notice_id");
        if (!TextUtils.isEmpty(pushMsgBean.getIcon()) && CommonUtils.toInt(pushMsgBean.getId()) > CommonUtils.toInt(lastId)) {
            SpUtils.putString(this, "last_ip_notice_id", CommonUtils.safeTrim(pushMsgBean.getId()));
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_msg, null);
            final SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sdv_img);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 60.0F);
            // The height is six fifths of the width, so a width of 900px gives a height of 1080px.
            layoutParams.height = layoutParams.width * 6 / 5;
            ImageLoader.display(simpleDraweeView, pushMsgBean.getIcon());
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    ApplyAgentActivity.start(getActivity());
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            alertDialog.setContentView(view);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            Window dialogWindow = alertDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Uses the same gate as showIpNoticeDialog, but tracked under its own key last_tk_notice_id,
     * so neither id sequence suppresses the other. A tap opens the message in H5Activity only when
     * the trimmed URL is non-empty, and otherwise it just closes the dialog.
     */
    private void showTkNoticeDialog(PushMsgBean pushMsgBean) {
        if (pushMsgBean == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        String lastId = SpUtils.getString(this, "last_tk_notice_id");
        if (!TextUtils.isEmpty(pushMsgBean.getIcon()) && CommonUtils.toInt(pushMsgBean.getId()) > CommonUtils.toInt(lastId)) {
            SpUtils.putString(this, "last_tk_notice_id", CommonUtils.safeTrim(pushMsgBean.getId()));
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_msg, null);
            final SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sdv_img);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 60.0F);
            layoutParams.height = layoutParams.width * 6 / 5;
            ImageLoader.display(simpleDraweeView, pushMsgBean.getIcon());
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (!TextUtils.isEmpty(CommonUtils.safeTrim(pushMsgBean.getUrl()))) {
                        H5Activity.start(getActivity(), CommonUtils.safeTrim(pushMsgBean.getTitle()), CommonUtils.safeTrim(pushMsgBean.getUrl()));
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            alertDialog.setContentView(view);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            Window dialogWindow = alertDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Prompt about notification settings. btn_open tries to open the system settings and dismisses
     * the dialog even if that throws, while btn_not_remind stores not_remind as true before
     * closing.
     */
    private void showNoticeDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_notice, null);
        view.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    NotificationSettingsHelper.openNotificationSettings(getActivity());
                } catch (Exception e) {
                }
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_not_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                SpUtils.putBoolean(getActivity(), "not_remind", true);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Unlike the other dialogs, this window is the screen width minus 50dp rather than
        // MATCH_PARENT.
        p.width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 50.0F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Asks for a district only when a user is stored, has a pid and has no did, and returns
     * quietly in every other case. Cancelling and outside touches are disabled, and btn_update is
     * the only handler this method sets. That handler reopens SetRegionActivity only if a user is
     * still stored.
     */
    private void showDistrictDialog() {
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfoBean.getPid())) {
            return;
        }
        if (!TextUtils.isEmpty(userInfoBean.getDid())) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_set_district, null);
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
                if (userInfoBean != null) {
                    SetRegionActivity.start(getActivity(), true);
                }
            }
        });
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Window dialogWindow = alertDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * STATUS_UPDATE from the update check leads to the storage permission request, and the update
     * starts only once that is granted. Other statuses do nothing here.
     */
    private void checkUpdate() {
        updateAgent = new UpdateAgent();
        updateAgent.setUpdateListener(status -> {
            if (status == UpdateAgent.STATUS_UPDATE) {
                requestPermission();
            }
        });
        updateAgent.update(this);
    }

    /**
     * The result reaches getSysParamResult, whose android_audit branch stores the first returned
     * item in CommonUtils.sysParam.
     */
    private void requestAuditConfig() {
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "android_audit");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * This is the last request in the first-charge chain. requestChargeStatus leads to
     * getIsChargedResult, whose "true" answer calls this method, and the first_charge_img branch
     * of getSysParamResult then opens showFirstChargeDialog.
     */
    private void requestFirstChargeImg() {
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "first_charge_img");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Skipped when no user is stored or the network is down. The push presenter is created once
     * and reused by requestPushConfig.
     */
    private void requestChargeStatus() {
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (chargeStatusPresenter == null) {
            chargeStatusPresenter = new PushPresenter(this);
        }
        chargeStatusPresenter.fetchChargedStatus(CommonUtils.addStringDeviceInfo(this, null));
    }

    /**
     * Asks for just the newest notice. getNoticeResult then compares its id with last_notice_id to
     * set the unread dot.
     */
    private void requestNoticeList() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        NoticePresenter noticePresenter = new NoticePresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "1");// 最新的
        noticePresenter.loadNotice(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    private void requestPushConfig() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        if (chargeStatusPresenter == null) {
            chargeStatusPresenter = new PushPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");// 类型 1:淘客 2:IP
        chargeStatusPresenter.fetchPushSettings(CommonUtils.addStringDeviceInfo(this, params));
    }

    /**
     * Refreshes the stored user from the server using the stored userId, and the answer is merged
     * in getUserInfoResult. The account-change subscribers all funnel into this method.
     */
    private void requestUserInfo() {
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            return;
        }
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfoBean.getUserId());
        userInfoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setTransparent(this);
        PushAgent.getInstance(this).onAppStart();
        ButterKnife.bind(this);
        initStartup();
        initPush();
        handleIntentType();
        requestPushConfig();
        requestNoticeList();
        requestUserInfo();
        requestChargeStatus();
        checkUpdate();
        showDistrictDialog();
        // 请求审核配置
        requestAuditConfig();
    }

    @Subscribe
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        if (event != null && event.isSuccess()) {
            requestUserInfo();
        }
    }

    /**
     * EventBus's default mode delivers on the posting thread, so the dialogs and the dot update
     * are moved to the UI thread. Types "1" and "2" go to the two notice dialogs, and any other
     * type only lights the unread dot.
     */
    @Subscribe
    public void onPushMsg(PushMsgBean pushMsgBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pushMsgBean != null) {
                    CommonUtils.cancelAllNotifications(getActivity());
                    switch (pushMsgBean.getType()) {
                        case "1":
                            showTkNoticeDialog(pushMsgBean);
                            break;
                        case "2":
                            showIpNoticeDialog(pushMsgBean);
                            break;
                        default:
                            vwPoint.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chargeStatusPresenter != null) {
            chargeStatusPresenter.detachView();
            chargeStatusPresenter = null;
        }
    }

    /**
     * The bitmap is remembered first so the permission callback can save it. Both storage
     * permissions are requested when either one is missing; otherwise the bitmap is saved at once.
     */
    @Override
    public void requestSaveImg(Bitmap bitmap) {
        pendingBitmap = bitmap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, savePermissionRequestCode);
        } else {
            saveBitmap(bitmap);
        }
    }

    /**
     * The directory is resolved on the calling thread and the file is written on a new thread. The
     * random UUID name keeps saves from overwriting each other, and the result toast is posted
     * back to the UI thread.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        final String dirPath = CommonUtils.getCameraDir(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean isSuccess = ImageSaver.getInstance().saveImage(getActivity(), bitmap, dirPath,
                        UUID.randomUUID().toString() + ".jpg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                        } else {
                            CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void requestFailureWithCode(int errorCode, String message) {

    }

    /**
     * Runs when the update check reports an available update. If both storage permissions are
     * held, the update starts at once; otherwise the answer comes back in
     * onRequestPermissionsResult under updatePermissionRequestCode.
     */
    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, updatePermissionRequestCode);
        } else {
            if (updateAgent != null) {
                updateAgent.startUpdate(this);
            }
        }
    }

    /**
     * An empty result array, as from an interrupted request, always takes the denial branch. The
     * request code picks the follow-up. A grant saves pendingBitmap or starts the update, and a
     * denial shows the permission dialog or the update settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (grantResult.length > 0 && CommonUtils.isAllZero(grantResult)) {
            switch (requestCode) {
                case savePermissionRequestCode:
                    saveBitmap(pendingBitmap);
                    break;
                case updatePermissionRequestCode:
                    if (updateAgent != null) {
                        updateAgent.startUpdate(this);
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case savePermissionRequestCode:
                    CommonUtils.showPermissionDialog(this);
                    break;
                case updatePermissionRequestCode:
                    CommonUtils.showSettingsDialog(this, getString(R.string.update_permission));
                    break;
            }
        }
    }

    @OnClick({R.id.iv_top, R.id.ll_home_page, R.id.iv_release, R.id.ll_release, R.id.ll_query, R.id.ll_notice, R.id.ll_mine, R.id
            .rl_release, R.id.tv_release_buying, R.id.tv_release_resource, R.id.tv_release_new_machine})
    public void onViewClicked(View view) {
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        switch (view.getId()) {
            case R.id.ll_release:
            case R.id.iv_release:
                // Without a stored user, the release button opens login and leaves the menu
                // untouched.
                if (userInfoBean == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // Toggles the release menu. Opening it rotates the button from 0 to -45 degrees
                // over 200 ms, and hideReleaseMenu rotates it back.
                if (rlRelease.getVisibility() == View.GONE) {
                    rlRelease.setVisibility(View.VISIBLE);
                    try {
                        ivRelease.startAnimation(AnimationUtils2.createRotateAnimation(0.0F, -45.0F, 200));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideReleaseMenu();
                }
                break;
            // rl_release is the menu container itself, so tapping it closes the menu.
            case R.id.rl_release:
                hideReleaseMenu();
                break;
            case R.id.iv_top:
            case R.id.ll_home_page:
                showHomeTab();
                hideReleaseMenu();
                break;
            case R.id.ll_query:
                // 跳转微信小程序
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.jump_wxamp),
                        getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The mini program is launched only if WeChat is installed;
                                // otherwise a toast appears. This case changes neither the visible
                                // fragment nor currentTab.
                                if (PlatformInstallChecker.getInstance().isInstalled(getActivity(), Platform.WEIXIN)) {
                                    WechatJumper wechatJumper = new WechatJumper(getActivity(), WechatJumper.programType);
                                    wechatJumper.launch("YOUR_MINI_PROGRAM_ID");
                                } else {
                                    CommonUtils.showToastRes(getActivity(), R.string.uninstall_wechat);
                                }
                            }
                        });
                break;
            case R.id.ll_notice:
                showNoticeTab();
                // The notice tab also clears the unread dot when it is opened.
                vwPoint.setVisibility(View.GONE);
                hideReleaseMenu();
                break;
            case R.id.ll_mine:
                showMineTab();
                hideReleaseMenu();
                break;
            case R.id.tv_release_buying:
                ReleaseCommonActivity.start(getActivity(), 1);
                hideReleaseMenu();
                break;
            case R.id.tv_release_resource:
                ReleaseCommonActivity.start(getActivity(), 2);
                hideReleaseMenu();
                break;
            case R.id.tv_release_new_machine:
                MachineMerchantActivity.start(getActivity());
                hideReleaseMenu();
                break;
        }
    }

    /**
     * Acts only while the menu is visible, so callers can call it unconditionally without
     * replaying the rotation.
     */
    private void hideReleaseMenu() {
        if (rlRelease.getVisibility() == View.VISIBLE) {
            rlRelease.setVisibility(View.GONE);
            try {
                ivRelease.startAnimation(AnimationUtils2.createRotateAnimation(-45.0F, 0.0F, 200));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides every fragment created so far. Callers then show the chosen fragment in the same
     * transaction, and because operations run in order, that fragment ends visible.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (machineQuoteFragment != null) {
            transaction.hide(machineQuoteFragment);
        }
        if (noticeFragment != null) {
            transaction.hide(noticeFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Every tap plays the icon animation. Switching from another tab adds the home fragment if
     * needed, hides the rest and shows home. A tap while home is already current and ivTop is
     * visible calls resetTopOffset instead.
     */
    private void showHomeTab() {
        if (tabAnimation == null) {
            // Scales from 1.0 to 1.1 over 250 ms. With no pivot given, it grows from the icon's
            // top-left corner.
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivHome.startAnimation(tabAnimation);
        if (currentTab != TAB_HOME) {
            currentTab = TAB_HOME;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                transaction.add(R.id.fr_content, homeFragment, HomeFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(homeFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
            // updateTabSelection has just hidden ivTop, so ivTop is restored when the home
            // fragment's app bar offset is 255 or more.
            if (homeFragment.getAppBarOffset() >= 255) {
                showTopTab(true);
            }
        } else {
            if (homeFragment != null) {
                if (ivTop.getVisibility() == View.VISIBLE) {
                    homeFragment.resetTopOffset();
                }
            }
        }
    }

    /**
     * Follows the same pattern as showHomeTab for the machine quote fragment, without the
     * top-button handling. A repeat tap only animates.
     */
    private void showQueryTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivQuery.startAnimation(tabAnimation);
        if (currentTab != TAB_QUERY) {
            currentTab = TAB_QUERY;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (machineQuoteFragment == null) {
                machineQuoteFragment = MachineQuoteFragment.newInstance();
                transaction.add(R.id.fr_content, machineQuoteFragment, MachineQuoteFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(machineQuoteFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    /**
     * Does the same switch for the notice fragment. Both callers hide the unread dot themselves.
     */
    private void showNoticeTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivNotice.startAnimation(tabAnimation);
        if (currentTab != TAB_NOTICE) {
            currentTab = TAB_NOTICE;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (noticeFragment == null) {
                noticeFragment = NoticeFragment.newInstance();
                transaction.add(R.id.fr_content, noticeFragment, NoticeFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(noticeFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    /**
     * Does the same switch for the mine fragment.
     */
    private void showMineTab() {
        if (tabAnimation == null) {
            tabAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
            tabAnimation.setDuration(250);
        }
        ivMine.startAnimation(tabAnimation);
        if (currentTab != TAB_MINE) {
            currentTab = TAB_MINE;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance();
                transaction.add(R.id.fr_content, mineFragment, MineFragment.class.getName());
            }
            hideAllFragments(transaction);
            transaction.show(mineFragment);
            transaction.commitAllowingStateLoss();
            updateTabSelection();
        }
    }

    /**
     * Only a successful login triggers this: a change event is passed to EventBus.getDefault().post, push is
     * enabled for the stored user, the unread dot is refreshed and the district prompt may appear.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event != null && event.isLogin()) {
            UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
            userInfoChangeEvent.setSuccess(true);
            EventBus.getDefault().post(userInfoChangeEvent);
            CommonUtils.enablePushAndAddAlias(PushAgent.getInstance(this), CommonUtils.loadUserInfo());
            requestNoticeList();
            showDistrictDialog();
        }
    }

    /**
     * VIP, region, withdrawal, WeChat binding and auth events all refresh the stored user the same
     * way, and only on success.
     */
    @Subscribe
    public void onOpenVip(OpenVipEvent event) {
        if (event != null && event.isSuccess()) {
            requestUserInfo();
        }
    }

    @Subscribe
    public void onSetRegion(SetRegionEvent event) {
        if (event != null && event.isSuccess()) {
            requestUserInfo();
        }
    }

    @Subscribe
    public void onWithdraw(WithdrawEvent event) {
        if (event != null && event.isSuccess()) {
            requestUserInfo();
        }
    }

    @Subscribe
    public void onBindWechat(BindWechatEvent event) {
        if (event != null && event.isBind()) {
            requestUserInfo();
        }
    }

    @Subscribe
    public void onAuth(AuthEvent event) {
        if (event != null && event.isSuccess()) {
            requestUserInfo();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // The push alias is removed before deleteAll because removal reads the stored user. Both
        // calls sit in a try, so the screen still returns home with the menu closed and login
        // opened even if they fail.
        if (event != null && event.isLogout()) {
            try {
                CommonUtils.removePushAlias(PushAgent.getInstance(this), CommonUtils.loadUserInfo());
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showHomeTab();
            hideReleaseMenu();
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true);
    }

    @Override
    public void getIsChargedResult(ObjModeBean<String> data) {
        // The trimmed answer is compared ignoring case, so " TRUE " counts. Only then is the
        // first-charge image requested.
        if (data != null && CommonUtils.safeTrim(data.getData()).equalsIgnoreCase("true")) {
            requestFirstChargeImg();
        }
    }

    @Override
    public void noticeResult(ObjModeBean<PushMsgBean> data) {
        if (data != null && data.getData() != null) {
            PushMsgBean pushMsgBean = data.getData();
            if (pushMsgBean != null) {
                // Only the trimmed types "1" and "2" lead to a dialog. Other types are ignored
                // here, unlike in onPushMsg, which lights the dot for them.
                if (CommonUtils.safeTrim(pushMsgBean.getType()).equals("1")) {
                    showTkNoticeDialog(pushMsgBean);
                } else if (CommonUtils.safeTrim(pushMsgBean.getType()).equals("2")) {
                    showIpNoticeDialog(pushMsgBean);
                }
            }
        }
    }

    @Override
    public void getNoticeResult(ObjModeBean<BaseResultBean<NoticeBean>> data) {
        if (data != null && data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0) {
            // The dot shows when the newest notice id is above last_notice_id; for example, with
            // 12 stored and 15 received it is shown. An equal or lower id hides it, and an empty
            // or missing list leaves the dot unchanged.
            if (CommonUtils.toInt(SpUtils.getString(getActivity(), "last_notice_id"))
                    < CommonUtils.toInt(data.getData().getList().get(0).getId())) {
                vwPoint.setVisibility(View.VISIBLE);
            } else {
                vwPoint.setVisibility(View.GONE);
            }
        }
    }

    public void showPhotoView(List<String> images, int position, List<Rect> locations, int thumbWidth, int thumbHeight,
                              int actionBarHeight) {
        // Both viewer calls do nothing until initViewPager has created photoViewer.
        if (photoViewer != null) {
            photoViewer.show(images, position, locations, thumbWidth, thumbHeight, actionBarHeight);
        }
    }

    @Override
    public void hidePhotoView(int position) {
        if (photoViewer != null) {
            photoViewer.hide(position);
        }
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> data) {
        // Merges the server user into storage. userId and token are copied from the stored record,
        // old rows are deleted with any failure ignored, and the new record is saved. A null user
        // in the response clears storage, and if nothing was stored, nothing is saved. Any
        // non-null response posts UserInfoChangeEvent.
        if (data != null) {
            UserInfoBean oldUserInfo = CommonUtils.loadUserInfo();
            UserInfoBean userInfoBean = data.getData();
            if (userInfoBean != null && oldUserInfo != null) {
                userInfoBean.setUserId(oldUserInfo.getUserId());
                userInfoBean.setToken(oldUserInfo.getToken());
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                userInfoBean.save();
            } else if (userInfoBean == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
            }
            UserInfoChangeEvent changeEvent = new UserInfoChangeEvent();
            changeEvent.setSuccess(true);
            EventBus.getDefault().post(changeEvent);
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> data, String key) {
        // Only the first item of a non-empty list is used, and keys other than the two requested
        // codes are ignored.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            switch (key) {
                case "first_charge_img":
                    SysParamBean sysParamBean = data.getData().get(0);
                    showFirstChargeDialog(sysParamBean);
                    break;
                case "android_audit":
                    CommonUtils.sysParam = data.getData().get(0);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in a fixed order. First the image viewer overlay closes, then an open
        // dropdown on the quote tab if dismissDropdowns reports one, then the release menu. If
        // none is open, the task moves to the background rather than finishing the activity.
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewer != null) {
                photoViewer.dismiss(null);
            }
            return;
        }
        if (currentTab == TAB_QUERY) {
            if (machineQuoteFragment != null && machineQuoteFragment.dismissDropdowns()) {
                return;
            }
        }
        if (rlRelease.getVisibility() == View.VISIBLE) {
            hideReleaseMenu();
            return;
        }
        moveTaskToBack(true);
    }
}
