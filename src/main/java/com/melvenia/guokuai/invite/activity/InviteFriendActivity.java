/*
 * Shows the user's invite statistics and an invite QR code, and lets the user save or share the
 * code image. At creation the cached user record is loaded into userInfo and its counts are shown.
 * A LinkedME short link carrying the user id is then built and drawn locally as a QR bitmap, and
 * when the record has no server QR image URL that image is requested through InviteImgPresenter. A
 * fresh user record is also fetched through UserInfoPresenter and replaces the stored one. Save
 * and share taps made before the server image exists are kept in pendingAction and resumed by
 * getInviteImgResult; saving also needs storage permission.
 */
package com.melvenia.guokuai.invite.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import wallet.presenter.InviteImgPresenter;
import wallet.view.InviteImgView;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import org.litepal.crud.DataSupport;

/**
 * description: 邀请好友，展示邀请二维码、邀请人数和收益
 */
public class InviteFriendActivity extends BaseActivity implements InviteImgView, UserInfoView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_invite_count)
    public TextView tvInviteCount;
    @BindView(R.id.tv_income)
    public TextView tvIncome;
    @BindView(R.id.iv_qr_code)
    public ImageView ivQrCode;
    @BindView(R.id.tv_invite_code)
    public TextView tvInviteCode;
    @BindView(R.id.rl_qr_code)
    public RelativeLayout rlQrCode;
    /**
     * Cached user record set by refreshUserInfo; the save, share and link code read it without a
     * null check, so it must be loaded before those run.
     */
    public UserInfoBean userInfo;
    // 0:什么都不做 1：保存 2：分享
    public int pendingAction = 0;
    /**
     * Created on the first invite-image request, then detached and dropped in onDestroy.
     */
    public InviteImgPresenter qrPresenter;
    /**
     * This is a compile-time constant, so it can serve as a case label in
     * onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        StatusBarUtils.setTransparent(this);
        // Views must be bound before initData, which writes to them straight away.
        ButterKnife.bind(this);
        initData();

        LinkedME.getInstance().setImmediate(true);
    }

    /**
     * Asks the server for the current user record, keyed by the locally stored user id plus device
     * info. The answer comes back in getUserInfoResult, and nothing is sent when no user is
     * stored.
     */
    private void requestUserInfo() {
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        if (userInfo == null) {
            return;
        }
        UserInfoPresenter infoPresenter = new UserInfoPresenter(this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userInfo.getUserId());
        infoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
    }

    private void initData() {
        tvTitle.setText(R.string.invite_friend);
        adjustQrLayout();
        // Sets userInfo and starts the share link before the server refresh is sent, so the screen
        // shows cached data first.
        refreshUserInfo();
        requestUserInfo();
    }

    /**
     * 计算二维码图片的大小
     */
    private void adjustQrLayout() {
        int width = ScreenUtils.getInstance().getActivityScreenWidth(getActivity());
        // Height keeps a 375:449 width-to-height ratio; a 1080 px wide screen gives 1080 * 449 /
        // 375 = 1293 with integer division.
        int height = width * 449 / 375;
        ViewGroup.LayoutParams layoutParams = rlQrCode.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rlQrCode.setLayoutParams(layoutParams);

        // The cast requires the QR image to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams qrLp = (RelativeLayout.LayoutParams) ivQrCode.getLayoutParams();
        // The top offset is 104/449 of the height, so 299 px in the 1293 px example; multiplying
        // before dividing leaves integer rounding to the last step.
        qrLp.setMargins(0, height * 104 / 449, 0, 0);
        ivQrCode.setLayoutParams(qrLp);

        RelativeLayout.LayoutParams codeLp = (RelativeLayout.LayoutParams) tvInviteCode.getLayoutParams();
        // The invite code sits 376/449 of the way down, so 1082 px in the same example.
        codeLp.setMargins(0, height * 376 / 449, 0, 0);
        tvInviteCode.setLayoutParams(codeLp);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * 保存二维码图片
     */
    private void saveQrCode() {
        final String filePath = CommonUtils.getCameraDir(getActivity());
        // Only the server image URL is saved, not the locally drawn QR bitmap; with no URL the
        // method does nothing and shows no message.
        final String qrCode = userInfo.getQrcode();
        if (!TextUtils.isEmpty(qrCode)) {
            DialogUtils.getInstance().showLoading(this);

            // A random UUID file name keeps each save from overwriting an earlier one, and both
            // callbacks dismiss the loading dialog shown above.
            ImageLoader.downloadImage(this, qrCode, filePath, UUID.randomUUID().toString() + ".jpg", new ImageLoader.DownloadCallback() {
                @Override
                public void onFailure() {
                    DialogUtils.getInstance().dismissLoading();
                    CommonUtils.showToastRes(getActivity(), R.string.save_fail);
                }

                @Override
                public void onSuccess() {
                    DialogUtils.getInstance().dismissLoading();
                    CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                }
            });
        }
    }

    /**
     * 展示邀请数据
     */
    private void showInviteStats(UserInfoBean userInfo) {
        // Called with the freshly fetched record from getUserInfoResult, which is not assigned to
        // the userInfo field.
        if (userInfo == null) {
            return;
        }
        tvInviteCount.setText(CommonUtils.toInt(userInfo.getTotalRecomend()) + "");
        // Income is total commission minus total withdrawn, computed on integers and handed on as
        // a string; for commission 1500 and withdrawn 500 the formatter receives "1000".
        tvIncome.setText(CommonUtils.formatCentsToYuan((CommonUtils.toInt(userInfo.getTotalWithdrawlCommission()) - CommonUtils.toInt(userInfo.getTotalWithdrawl())) + ""));
    }

    /**
     * 生成LinkedME分享短链接并展示二维码
     */
    private void createShareLink(final boolean showLoading) {
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.setChannel("wechat");
        linkProperties.setFeature("Share");
        linkProperties.addTag("LinkedME");
        linkProperties.addTag("guokuai");
        linkProperties.setStage("Live");
        linkProperties.setH5Url("https://linkedme.cc/h5/feature");
        // The user id goes into the link as a control parameter and, after shortening, as a query
        // parameter too.
        linkProperties.addControlParameter("referee_code", userInfo.getUserId());
        // The callback ignores the error argument and acts only when a URL comes back, so a failed
        // link leaves the QR area unchanged and any pending action waiting.
        new LMUniversalObject().generateShortUrl(this, linkProperties, (linkUrl, error) -> {
            if (!TextUtils.isEmpty(linkUrl)) {
                linkUrl = linkUrl + "?referee_code=" + userInfo.getUserId();
                // The link is stored on the in-memory record only; nothing here saves it.
                userInfo.setLinkedUrl(linkUrl);
                // The QR bitmap is drawn locally at 140 dp and does not depend on the server
                // image.
                ivQrCode.setImageBitmap(CommonUtils.createQrCode(linkUrl, ScreenUtils.getInstance().dpToPx(getActivity(), 140.0F)));
                // The server image is requested only when the record has none, so a record that
                // already holds a QR URL never triggers a second request.
                if (TextUtils.isEmpty(userInfo.getQrcode())) {
                    requestInviteImage(linkUrl, showLoading);
                }
            }

        });

    }

    private void requestInviteImage(String linkUrl, boolean show) {
        // When offline the method returns before showing loading, and pendingAction keeps whatever
        // value a tap set.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (show) {
            DialogUtils.getInstance().showLoading(getActivity());
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("linkedUrl", linkUrl);
        if (qrPresenter == null) {
            qrPresenter = new InviteImgPresenter(this);
        }
        qrPresenter.requestInviteImg(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
    }


    private void refreshUserInfo() {
        // Reloads from local storage, so an update event picks up whatever getUserInfoResult or
        // another screen saved; with no stored user the screen is closed.
        userInfo = CommonUtils.loadUserInfo();
        if (userInfo != null) {
            tvInviteCount.setText(CommonUtils.toInt(userInfo.getTotalRecomend()) + "");
            tvIncome.setText(CommonUtils.formatCentsToYuan((CommonUtils.toInt(userInfo.getTotalWithdrawlCommission()) - CommonUtils.toInt(userInfo.getTotalWithdrawl())) + ""));
            createShareLink(false);
            tvInviteCode.setText(getString(R.string.invite_code, userInfo.getUserId()));
        } else {
            onBackPressed();
        }
    }

    /**
     * 平台分享操作
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        // With no server image the share goes out with a null image and empty text; otherwise the
        // image URL is shared, with a thumbnail URL built from it and quality compression to PNG.
        UMImage image = null;
        if (!TextUtils.isEmpty(userInfo.getQrcode())) {
            image = new UMImage(getActivity(), userInfo.getQrcode());
            image.setThumb(new UMImage(getActivity(), CommonUtils.buildJpgThumbUrl(userInfo.getQrcode(), 80)));
            image.compressStyle = UMImage.CompressStyle.QUALITY;
            image.compressFormat = Bitmap.CompressFormat.PNG;
        }
        CommonUtils.shareToPlatform(getActivity(), platform, "", image);
    }

    private void showShareDialog() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
        sheetDialog.setTitle(R.string.share_to_wechat);
        // Both items share the same image and differ only in the target platform.
        sheetDialog.addItem(getString(R.string.share_weixin), () -> {
            shareToPlatform(SHARE_MEDIA.WEIXIN);
        });
        sheetDialog.addItem(getString(R.string.share_circle), () -> {
            shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        });
        sheetDialog.show();
    }

    @Override
    public void getInviteImgResult(ObjModeBean<String> result) {
        // Loading is dismissed first because createShareLink(true) may have shown it; an empty or
        // null result leaves pendingAction set.
        DialogUtils.getInstance().dismissLoading();
        if (result != null && !TextUtils.isEmpty(result.getData())) {
            userInfo.setQrcode(result.getData());
            // Saving the URL lets later visits skip the image request.
            userInfo.save();
            // The action is read and reset before dispatch, so the resumed save or share runs once
            // and later image results do not repeat it.
            int action = pendingAction;
            pendingAction = 0;
            if (action == 1) {
                requestSave();
            } else if (action == 2) {
                showShareDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library can finish the flows it started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onUserInfoChange(UserInfoChangeEvent event) {
        // Only successful events reload the record, link and counts.
        if (event != null && event.isSuccess()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrPresenter != null) {
            qrPresenter.detach();
            qrPresenter = null;
        }
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> result) {
        if (result != null) {
            UserInfoBean localBean = CommonUtils.loadUserInfo();
            UserInfoBean userInfo = result.getData();
            // The server record takes the local user id and token, and the old rows are deleted so
            // that only one record stays before it is saved. A failed delete is only logged, and
            // the save still runs.
            if (userInfo != null && localBean != null) {
                userInfo.setUserId(localBean.getUserId());
                userInfo.setToken(localBean.getToken());
                //清除原来的数据
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userInfo.save();
                showInviteStats(userInfo);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for write storage, is checked even though read is requested too;
        // any denial, for any request code, shows the permission dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case permissionRequestCode:
                    saveQrCode();
                    break;
            }
        } else {
            CommonUtils.showPermissionDialog(this);
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // This failure path is shared by both presenters: it dismisses loading and shows the
        // server message, but leaves pendingAction unchanged.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), msg);
    }

    /**
     * Saves at once when both storage permissions are granted; otherwise it explains and requests
     * them, and the save then runs from onRequestPermissionsResult.
     */
    public void requestSave() {
        // 检查是否已经有权限
        if (ContextCompat.checkSelfPermission(InviteFriendActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(InviteFriendActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {//如果没有权限

            // This per-screen flag stays true until the user declines in the explanation dialog;
            // once it is false, later taps only show a toast and skip the system request.
            if (SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(InviteFriendActivity.class.getSimpleName()), Boolean.TRUE)) {//从未拒绝过
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能保存图片", "不授权", "授权", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(InviteFriendActivity.class.getSimpleName()), Boolean.FALSE);
                        CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 申请一个（或多个）权限，并提供用于回调返回的获取码
                        ActivityCompat.requestPermissions(InviteFriendActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                });
            } else {//拒绝了，点不再提醒
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
            }

            return;
        }

        saveQrCode();
    }

    @OnClick({R.id.iv_back, R.id.ll_invite, R.id.tv_withdraw, R.id.ll_income, R.id.btn_save, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_invite:
                InviteListActivity.start(getActivity());
                break;
            case R.id.ll_income:

                MyIncomeActivity.start(getActivity());
                break;
            case R.id.btn_save:
                // pendingAction is set before the link is rebuilt so getInviteImgResult can resume
                // the save; it is cleared when the image already exists and the save runs now.
                pendingAction = 1;
                if (TextUtils.isEmpty(userInfo.getQrcode())) {
                    createShareLink(true);
                } else {
                    pendingAction = 0;
                    requestSave();
                }
                break;
            case R.id.btn_share:
                // Follows the same pattern as save but resumes with the share dialog.
                pendingAction = 2;
                if (TextUtils.isEmpty(userInfo.getQrcode())) {
                    createShareLink(true);
                } else {
                    pendingAction = 0;
                    showShareDialog();
                }
                break;
            case R.id.tv_withdraw:
                WithdrawActivity.start(getActivity());
                break;
        }
    }
}
