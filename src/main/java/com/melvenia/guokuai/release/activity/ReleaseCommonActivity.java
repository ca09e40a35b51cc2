/*
 * Screen for writing and publishing a post in one of two modes: buying, which is text only, or
 * resource, which needs at least one image. Tapping release checks login and member status and
 * runs validateRelease. It then uploads the picked images one at a time through OssUploader, with
 * each success callback starting the next upload. Finally submitRelease sends the text and the
 * comma-joined uploaded paths through ResourcePresenter. selectedUris and uploadedPaths are shared
 * by picking, deleting, uploading and submitting, and the next image to upload is always
 * selectedUris at index uploadedPaths.size(). Results come back through the ReleaseView,
 * UserInfoView and SysParamView callbacks, which dismiss the loading dialog.
 */
package com.melvenia.guokuai.release.activity;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ImgBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.view.FlowLayout;
import com.melvenia.guokuai.vip.activity.AuthActivity;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.presenter.ResourcePresenter;
import app.resource.view.ReleaseView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.OssUploader;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/**
 * 发布页面
 */
public class ReleaseCommonActivity extends BaseActivity implements ReleaseView, View.OnClickListener, UserInfoView, SysParamView {
    /**
     * Filled by ButterKnife.bind in onCreate, so these fields can only be used after that call.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.fl_img)
    public FlowLayout flImg;
    @BindView(R.id.btn_release)
    public Button btnRelease;
    @BindView(R.id.iv_right_release)
    public ImageView ivRightRelease;

    /**
     * These values travel in the type extra and in ReleaseEvent. initView and onClick treat any
     * value other than BUYING as resource mode, while submitRelease sends btype 1 only for
     * RESOURCE.
     */
    public static final int BUYING = 1;//求购发布标识
    public static final int RESOURCE = 2;//资源发布标识

    private int releaseType = BUYING;//发布类型

    private ResourcePresenter releasePresenter;

    /**
     * Side length in px of each square thumbnail and of the add button, sized so that five fit in
     * a row.
     */
    private int imageSize;//图片的尺寸

    /**
     * Set by capturePhoto and read back in onActivityResult; the camera result handling uses this
     * field, not the returned Intent.
     */
    private Uri photoUri;

    //request code
    private final int cameraRequestCode = 1001;//摄像头
    /**
     * Both codes serve as startActivityForResult codes and as permission request codes, so
     * onRequestPermissionsResult and onActivityResult switch on the same values.
     */
    private final int albumRequestCode = 1002;//相册

    /**
     * Images picked or captured, in display order. Entries are added in onActivityResult and
     * removed by a thumbnail's delete button.
     */
    private List<Uri> selectedUris = new ArrayList<>();

    private OssUploader imageUploader;//图片上传工具

    /**
     * Passed to the uploader with each upload. On delete it is looked up by the image's uri string
     * to find the uploaded path for a removed thumbnail.
     */
    private Map<String, String> uploadedPathMap = new HashMap<String, String>();//上传完成后的路径map

    /**
     * Server paths of finished uploads, in upload order. Its size is also the index of the next
     * image to upload.
     */
    private List<String> uploadedPaths = new ArrayList<>();//上传完成后的路径集合
    /**
     * Checked in showImageSourceDialog and passed to the photo picker as max_count.
     */
    private final int maxImageCount = 12;//最大图片数目12


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_common);
        StatusBarUtils.setStatusBar(this);
        // bind must follow setContentView so the ids resolve, and must precede initView, which
        // uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Falls back to BUYING when the intent carries no type extra.
        releaseType = getIntent().getIntExtra("type", BUYING);
        String tips = getIntent().getStringExtra("tips");
        // A non-empty tips extra is shown as given; otherwise the text is requested, and
        // getSysParamResult shows it when it arrives.
        if (!TextUtils.isEmpty(tips)) {
            //外部传入进来显示
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        } else {
            //外部未传入，去拿发布提示，再显示
            showReleaseTips();
        }
        // Buying mode hides the image FlowLayout, so thumbnails appear only in the other mode.
        if (releaseType == BUYING) {
            tvTitle.setText(R.string.common_buying);
            flImg.setVisibility(View.GONE);
            ivRightRelease.setImageResource(R.mipmap.ico_right_buying);
        } else {
            tvTitle.setText(R.string.common_release);
            ivRightRelease.setImageResource(R.mipmap.ico_right_resource);
        }

        //设置 图片尺寸一行固定5个
        imageSize = (ScreenUtils.getInstance().getScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        // imageSize is the screen width minus 73 dp, divided by five. For example, a 1080 px
        // screen at 3 px per dp gives (1080 - 219) / 5 = 172 px, and the add button is resized to
        // that square.
        ViewGroup.LayoutParams layoutParams = ivAdd.getLayoutParams();
        layoutParams.height = layoutParams.width = imageSize;
        ivAdd.setLayoutParams(layoutParams);

        // The uploader reports back through uploadCallback, which drives the one-by-one upload
        // chain.
        imageUploader = new OssUploader(getActivity());
        imageUploader.setImageListener(uploadCallback);
    }


    /**
     * Opens the screen in the given mode with no tips extra, so initView fetches the tips from the
     * server.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ReleaseCommonActivity.class);
        intent.putExtra("type", type);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Passes tips that initView shows directly instead of fetching them.
     */
    public static void start(Context context, int type, String tips) {
        Intent intent = new Intent(context, ReleaseCommonActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("tips", tips);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Reached through the binder's debouncing listeners. releaseResult and the failure callbacks
     * also set this activity directly as the release button's listener.
     */
    @OnClick({R.id.iv_back, R.id.iv_right_release, R.id.iv_add, R.id.btn_release})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right_release:
                // Opens the mode-specific release screen with the tips currently shown, then
                // closes this one.
                if (releaseType == BUYING) {
                    ReleaseBuyingActivity.start(getActivity(), tvTips.getText().toString());
                } else {
                    ReleaseResourceActivity.start(getActivity(), tvTips.getText().toString());
                }
                finish();
                break;
            case R.id.iv_add:
                showImageSourceDialog();
                break;
            case R.id.btn_release:
                // A user who is not logged in goes to login before any validation runs.
                UserInfoBean user = CommonUtils.loadUserInfo();
                if (user == null) {
                    LoginActivity.start(getActivity());
                } else {
                    // isAgent and isSecured are compared with "1" after safeTrim. When neither
                    // matches, the profile is fetched again, and getUserInfoResult repeats this
                    // release flow with the fresh data.
                    if (!CommonUtils.safeTrim(user.getIsAgent()).equals("1") && !CommonUtils.safeTrim(user.getIsSecured()).equals("1")) {
                        //保障会员和代理才能发布
                        requestUserCheck(user);
                    } else {
                        // With no network, nothing happens and no loading dialog appears.
                        if (validateRelease() && NetworkUtils.isNetworkAvailable(getActivity())) {
                            DialogUtils.getInstance().showLoading(getActivity());
                            // Equal sizes mean every picked image already has an uploaded path,
                            // for example after a failed submit, so uploading is skipped.
                            // Otherwise uploading resumes at index uploadedPaths.size(); with 3
                            // images and 1 uploaded, it starts with the second.
                            if (selectedUris.size() == 0 || selectedUris.size() == uploadedPaths.size()) {
                                //没有要上传的图片或者图片已经全部上传，提交文本数据
                                submitRelease();
                            } else {
                                //提交之前,上传图片
                                uploadImage(selectedUris.get(uploadedPaths.size()));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows loading and requests the current user's profile; getUserInfoResult receives the answer
     * and dismisses the loading dialog.
     */
    private void requestUserCheck(UserInfoBean user) {
        if (user == null) {
            return;
        }
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        Map<String, String> param = new HashMap<>();
        param.put("userId", user.getUserId());
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), param));
    }


    /**
     * 获取发布提示
     */
    private void showReleaseTips() {
        // Without network nothing is requested, and tvTips stays as the layout defines it.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SysParamPresenter presenter = new SysParamPresenter(this);
            Map<String, String> param = new HashMap<>();
            // getSysParamResult shows the description of the first returned entry.
            param.put("code", "release_tips");
            Map<String, String> sign = CommonUtils.addStringDeviceInfo(getActivity(), param);
            presenter.fetchSysParams(sign);
        }
    }


    /**
     * 校验
     *
     * @return
     */
    private boolean validateRelease() {
        // Checks run in this order and stop at the first failure, each showing a toast or a dialog
        // that leads to the page where the user can supply what is missing. Uploading or
        // submitting starts only on a true result.
        if (edtContent.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_des);
            return false;
        }
        // Buying posts may have no images, but resource posts need at least one.
        if (releaseType == RESOURCE && (selectedUris == null || selectedUris.size() == 0)) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_product_img);
            return false;
        }
        UserInfoBean user = CommonUtils.loadUserInfo();
        if (user == null) {
            //直接打开登录
            LoginActivity.start(getActivity());
            return false;
        }//判断是否 没有地区信息,如果是，跳去设置地区页面
        else if (TextUtils.isEmpty(user.getPid())) {
            // A missing pid opens a dialog whose confirm button opens SetRegionActivity; the
            // cancel button has no listener.
            DialogUtils.getInstance().showNormalDialog(
                    getActivity(),
                    getString(R.string.warning_tip),
                    getString(R.string.release_region_tips),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SetRegionActivity.start(getActivity());
                        }
                    });
            return false;
        }//判断是否没有填写商家详情,如果是，跳去填写商家信息页面
        else if (TextUtils.isEmpty(user.getCompany())) {
            DialogUtils.getInstance().showNormalDialog(
                    getActivity(),
                    getString(R.string.warning_tip),
                    getString(R.string.release_merchant_tips),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FinishInfoActivity.start(getActivity());
                        }
                    });
            return false;
        }
        //判断是否不是代理
        else if (!CommonUtils.safeTrim(user.getIsAgent()).equals("1") && !CommonUtils.safeTrim(user.getIsSecured()).equals("1")) {
            // This repeats the member check from onClick, so a user who is still neither agent nor
            // secured after getUserInfoResult refreshes the profile is offered ApplyCertActivity.
            DialogUtils.getInstance().showNormalDialog(
                    getActivity(),
                    getString(R.string.apply_release_title),
                    getString(R.string.apply_release_content),
                    getString(R.string.cancel),
                    getString(R.string.apply_now),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ApplyCertActivity.start(getActivity());
                        }
                    });
            return false;
        }
        //判断是否没有认证,如果是，跳去认证页面
        else if (!CommonUtils.safeTrim(user.getCertify()).equals("2")) {
            // Certify must equal "2" after trimming; any other value leads to AuthActivity.
            DialogUtils.getInstance().showNormalDialog(
                    getActivity(),
                    getString(R.string.warning_tip),
                    getString(R.string.release_auth_tips),
                    getString(R.string.cancel),
                    getString(R.string.ok),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AuthActivity.start(getActivity());
                        }
                    });
            return false;
        }
        return true;
    }


    @Override
    public void releaseResult(ObjModeBean<ResourceBean> objResource) {
        // Loading is dismissed and the button listener restored first, so both happen even when
        // the response has no data.
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        if (objResource != null && objResource.getData() != null) {
            // The returned resource is filled with the poster's stored profile and the uploaded
            // images before it is posted in ReleaseEvent.
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            if (userInfoBean != null) {
                objResource.getData().setHead(userInfoBean.getHead());
                objResource.getData().setCompany(userInfoBean.getCompany());
                objResource.getData().setMobileno(userInfoBean.getMobileno());
                objResource.getData().setIsAgent(userInfoBean.getIsAgent());
                objResource.getData().setIsSecured(userInfoBean.getIsSecured());
            }
            if (uploadedPaths != null && uploadedPaths.size() > 0) {
                List<ImgBean> imgBeans = new ArrayList<ImgBean>();
                for (int i = 0; i < uploadedPaths.size(); i++) {
                    ImgBean bean = new ImgBean();
                    bean.setFilepath(uploadedPaths.get(i));
                    // Each attachment keeps the relative path together with a full URL built by
                    // the uploader.
                    bean.setFullFilepath(OssUploader.create().buildUrl(uploadedPaths.get(i)));
                    imgBeans.add(bean);
                }
                objResource.getData().setAttachments(imgBeans);
            }
            objResource.getData().setLastPublishTag("一分钟内");
            objResource.getData().setBrowsecount("1");
            //发送成功通知,更新页面
            ReleaseEvent event = new ReleaseEvent();
            event.setSuccess(true);
            event.setType(releaseType);
            event.setResource(objResource.getData());
            event.setStatus(CommonUtils.safeTrim(objResource.getData().getStatus()));
            // Posted before navigating, so subscribers receive the new resource while this screen
            // closes.
            EventBus.getDefault().post(event);
            //跳转到发布列表,刷新
            if (objResource != null && CommonUtils.safeTrim(objResource.getData().getStatus()).equals("1")) {
                CommonUtils.showToastRes(getActivity(), R.string.release_success);
                if (releaseType == RESOURCE) {
                    MyReleaseActivity.start(getActivity(), RESOURCE, 0);
                } else {
                    MyReleaseActivity.start(getActivity(), BUYING, 0);
                }
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
                if (releaseType == RESOURCE) {
                    MyReleaseActivity.start(getActivity(), RESOURCE, 1);
                } else {
                    MyReleaseActivity.start(getActivity(), BUYING, 1);
                }
            }
            finish();
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Restores the button so the user can retry. Uploaded paths are kept, so if all images
        // were uploaded, the next tap goes straight to submit.
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        // Uses the generic failure text when the server message is empty.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.release_fail);
        }
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePresenter is created lazily in submitRelease, so it is still null if nothing was
        // submitted.
        if (releasePresenter != null) {
            releasePresenter.detachView();
            releasePresenter = null;
        }
    }


    /**
     * 提交发布
     */
    private void submitRelease() {
        Map<String, String> params = new HashMap<String, String>();
        // btype is "1" for RESOURCE and "2" otherwise.
        if (releaseType == RESOURCE) {
            params.put("btype", "1");
        } else {
            params.put("btype", "2");
        }
        params.put("content", edtContent.getText().toString().trim());
        // Paths are joined with commas in upload order, so a, b, c becomes "a,b,c". filetype 1 is
        // sent only together with them.
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            //如果有上传图片成功的路径
            StringBuffer filePaths = new StringBuffer();
            for (int i = 0; i < uploadedPaths.size(); i++) {
                filePaths.append(uploadedPaths.get(i));
                if (i != uploadedPaths.size() - 1) {
                    filePaths.append(",");
                }
            }
            params.put("filetype", "1");
            params.put("filepath", filePaths.toString());
        }
        if (releasePresenter == null) {
            releasePresenter = new ResourcePresenter(this);
        }
        // The button's listener is removed until releaseResult or requestFailureWithCode puts it
        // back, which blocks a second submit while one is in flight.
        btnRelease.setOnClickListener(null);
        // Device info is added to the params before the request is sent.
        releasePresenter.loadResource(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Keeps uploads sequential: each success starts the next image, and the last success triggers
     * submitRelease.
     */
    private OssUploader.ImageUploadListener uploadCallback = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadProgress(long total, long current) {

        }

        @Override
        public void onUploadSuccess(String path) {
            // Appending first makes uploadedPaths.size() the index of the next image. With 3
            // selected, the size is 2 after the second success, so the third image uploads next.
            uploadedPaths.add(path);

            if (uploadedPaths.size() < selectedUris.size()) {
                uploadImage(selectedUris.get(uploadedPaths.size()));
            } else {
                submitRelease();
            }
        }

        @Override
        public void onUploadFailure() {
            DialogUtils.getInstance().dismissLoading();
            btnRelease.setOnClickListener(ReleaseCommonActivity.this);
        }
    };

    /**
     * 展示 拍照或者打开相册的对话框
     */
    private void showImageSourceDialog() {
        // Once 12 images are selected, a toast is shown instead of the image source choice.
        if (selectedUris.size() >= maxImageCount) {
            //超过12,禁止添加
            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, String.valueOf(maxImageCount)));
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        // Both items check permissions first. When permission is already granted they continue
        // directly; after a request, the flow continues in onRequestPermissionsResult.
        actionSheetDialog.addItem(getString(R.string.camera),
                new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onClick() {
                        //检查拍照权限
                        checkCameraPermissionAndCapture(cameraRequestCode);
                    }
                });
        actionSheetDialog.addItem(getString(R.string.open_album),
                new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onClick() {
                        //检查存储权限
                        checkStoragePermissionAndOpenAlbum(albumRequestCode);
                    }
                });
        actionSheetDialog.show();
    }

    /**
     * 检查保存图片到相册动态权限，如果存在就打开本地相册，如果不存在就申请权限
     */
    private void checkStoragePermissionAndOpenAlbum(final int albumRequestCode) {
        // The album opens directly only when both write and read storage permissions are granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PermissionChecker.PERMISSION_GRANTED) {
            openAlbum(albumRequestCode);
        } else {
            // The preference defaults to true and turns false once the user taps the refuse button
            // in the explanation dialog. Nothing here sets it back, so after that only a toast
            // pointing to settings is shown.
            boolean shouldRequestPermission =
                    SpUtils.getBoolean(this, "read_phone" + CommonUtils.safeTrim(ReleaseCommonActivity.class
                            .getSimpleName()), true);
            if (shouldRequestPermission) {
                DialogUtils.getInstance().showDialogNonCancelable(this,
                        getString(R.string.warning_tip),
                        "需要您授权存储权限才能选择选择图片",
                        "不授权",
                        "授权",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpUtils.putBoolean(getActivity(),
                                        "read_phone" + CommonUtils.safeTrim(ReleaseCommonActivity.class.getSimpleName
                                                ()), false);
                                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常选择图片");
                            }
                        },
                        new View.OnClickListener() {
                            // Approving starts the system request with the album code;
                            // onRequestPermissionsResult handles the answer.
                            @Override
                            public void onClick(View view) {
                                //进行权限请求
                                ActivityCompat.requestPermissions(ReleaseCommonActivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        albumRequestCode);
                            }
                        });
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常选择图片");
            }
        }
    }

    /**
     * 打开相册，跳转到图片选择页面选取
     */
    private void openAlbum(int requestCode) {
        //跳转到指定的 选择图片功能
        Intent mIntent = new Intent(getActivity(), SelectPhotoActivity.class);
        // The picker receives the current count and the limit, and the chosen paths come back as
        // the drr string list in onActivityResult.
        mIntent.putExtra("type", 1);
        mIntent.putExtra("count", selectedUris.size());
        mIntent.putExtra("max_count", maxImageCount);
        startActivityForResult(mIntent, requestCode);
        CommonUtils.applyForwardAnim(getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The granted branch needs a non-empty results array that passes isAllZero;
        // PERMISSION_GRANTED is 0. An empty array falls into the denied branch.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            //授权获取
            switch (requestCode) {
                case cameraRequestCode:
                    capturePhoto(cameraRequestCode);
                    break;
                case albumRequestCode:
                    openAlbum(albumRequestCode);
                    break;
            }
        } else //被拒绝
        {
            // On denial, a dialog pointing to settings is shown for the matching permission.
            switch (requestCode) {
                case cameraRequestCode:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.camera_permission));
                    break;
                case albumRequestCode:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_alum_permission));
                    break;
            }
        }
    }

    /**
     * 检查拍照的动态权限，如果存在就跳转到相机拍照，如果不存在就申请权限
     */
    private void checkCameraPermissionAndCapture(final int requestCode) {
        // Uses the same ask-once flow as storage, with its own camera preference key.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            //没有权限，去申请权限
            boolean shouldRequestPermission =
                    SpUtils.getBoolean(this, "camera" + CommonUtils.safeTrim(ReleaseCommonActivity.class
                            .getSimpleName()), true);
            if (shouldRequestPermission) {
                DialogUtils.getInstance().showDialogNonCancelable(this,
                        getString(R.string.warning_tip),
                        "需要您授权相机权限才能拍摄图片",
                        "不授权",
                        "授权",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                SpUtils.putBoolean(getActivity(), "camera" + CommonUtils.safeTrim(ReleaseCommonActivity
                                        .class.getSimpleName()), false);
                                CommonUtils.showToast(getActivity(), "请在设置中开启相机权限才能正常拍照");
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //进行权限请求
                                ActivityCompat.requestPermissions(ReleaseCommonActivity.this, new String[]{Manifest
                                        .permission.CAMERA}, requestCode);
                            }
                        });
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启相机权限才能正常拍照");
            }
        } else {
            capturePhoto(requestCode);
        }
    }

    /**
     * 拍照，跳转到系统相机拍照，拍完后就回调OnActivityResult函数，requestCode为相机请求拍照的requestcode
     */
    private void capturePhoto(int requestCode) {
        // The file name is a dashless random UUID plus .jpg inside the camera directory, so each
        // capture gets a new file.
        File file = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") +
                ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below Android N, a file Uri is handed to the camera. From N on, a file Uri in an intent
        // throws FileUriExposedException, so a MediaStore row with the file path is inserted and
        // its content Uri is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUri = Uri.fromFile(file);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
        }
        // The camera writes the picture to photoUri, and onActivityResult then adds that same Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only RESULT_OK is handled; cancelled camera or picker results change nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case cameraRequestCode://拍照
                        if (selectedUris == null) {
                            selectedUris = new ArrayList<Uri>();
                        }
                        // ContentResolver.insert can return null, in which case nothing is added.
                        if (photoUri == null) return;
                        selectedUris.add(photoUri);
                        addImageView(photoUri);
                        break;
                    case albumRequestCode://打开相册选择了图片
                        // Each returned string is parsed into a Uri, appended to selectedUris and
                        // given a thumbnail, in the order received.
                        List<String> path = data.getStringArrayListExtra("drr");
                        if (selectedUris == null) {
                            selectedUris = new ArrayList<Uri>();
                        }
                        if (path != null && path.size() > 0) {
                            for (int i = 0; i < path.size(); i++) {
                                final Uri uri = Uri.parse(path.get(i));
                                if (uri == null) continue;
                                selectedUris.add(uri);
                                addImageView(uri);
                            }
                        }
                        break;
                }

                break;
        }
    }

    private void addImageView(final Uri uri) {
        if (uri == null) return;
        // Recomputes the size with the same formula as initView if it is still 0.
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        }
        //添加的图片是预留的图片宽高基础上 加个偏移量
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        // The frame is 3 dp wider and 4 dp taller than the image, and the image is pinned to the
        // bottom left, leaving a strip at its top and right. Items are spaced by a 6 dp top margin
        // and a 7 dp right margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize + ScreenUtils
                .getInstance().dpToPx(getActivity(), 3), imageSize + ScreenUtils.getInstance().dpToPx
                (getActivity(), 4));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6), ScreenUtils.getInstance()
                .dpToPx(getActivity(), 7), 0);
        SimpleDraweeView imageView = view.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(layoutParams);
        ImageLoader.loadImage(imageView, uri.toString(), imageSize, imageSize);
        final ImageView ivDel = view.findViewById(R.id.iv_del);
        // The tag holds the uri string, so a click matches entries by value even after other
        // removals have shifted the list indices.
        ivDel.setTag(uri.toString());
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    String finalUri = v.getTag().toString();
                    // Removes the thumbnail, then the first selectedUris entry with the same
                    // string, so a duplicated image loses one entry per tap.
                    flImg.removeView(view);
                    //根据路径删除对应集合的下标数据
                    for (int i = 0; i < selectedUris.size(); i++) {
                        if (finalUri.equals(selectedUris.get(i).toString())) {
                            selectedUris.remove(i);
                            break;
                        }
                    }
                    //顺便将 上传成功的路径也删除
                    if (uploadedPaths != null && uploadedPathMap != null && uploadedPathMap.size() > 0) {
                        // If uploadedPathMap holds a path for this uri, the first equal entry is
                        // also removed from uploadedPaths.
                        if (uploadedPathMap.get(finalUri) != null) {
                            for (int i = 0; i < uploadedPaths.size(); i++) {
                                if (uploadedPaths.get(i).equals(uploadedPathMap.get(finalUri))) {
                                    uploadedPaths.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        // Inserts before the current last child, for example at index 2 when the layout holds 3
        // children, so the last child stays at the end.
        flImg.addView(view, flImg.getChildCount() - 1, params);
    }


    /**
     * 根据选择或拍摄返回的图片uri上传图片
     */
    private void uploadImage(Uri uri) {
        // Uri.EMPTY ends the chain and only dismisses loading.
        if (uri == Uri.EMPTY) {
            DialogUtils.getInstance().dismissLoading();
            return;
        }

        updateUploadProgress();

        // The second argument is uploadedPaths.size() + 1, the 1-based number of this upload, for
        // example 2 for the second image.
        imageUploader.uploadImageUriWithMap(uri, uploadedPaths.size() + 1, uploadedPathMap);
    }

    /**
     * 更新上传进度
     */
    private void updateUploadProgress() {
        int total = selectedUris.size();
        int offset = uploadedPaths.size() + 1;
        // offset is the 1-based number of the image being uploaded, so 3 images with 1 done shows
        // 2/3. If the counts are not usable, the generic submitting text is shown instead.
        if (total <= 0 || offset <= 0 || total < offset) {
            DialogUtils.getInstance().setLoadingText("正在提交数据");
        } else {
            DialogUtils.getInstance().setLoadingText("上传图片" + offset + "/" + total);
        }
    }


    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objUserTokenMode) {
        // Handles the response to requestUserCheck.
        DialogUtils.getInstance().dismissLoading();
        if (objUserTokenMode != null) {
            UserInfoBean user = CommonUtils.loadUserInfo();
            if (objUserTokenMode.getData() != null && user != null) {
                //将userid和token 设置进去
                objUserTokenMode.getData().setUserId(user.getUserId());
                objUserTokenMode.getData().setToken(user.getToken());
                try {
                    // A failing delete is ignored, and the save still runs.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                objUserTokenMode.getData().save();

                // Repeats the release branch from onClick with the refreshed profile.
                if (validateRelease() && NetworkUtils.isNetworkAvailable(getActivity())) {
                    DialogUtils.getInstance().showLoading(getActivity());
                    if (selectedUris.size() == 0 || selectedUris.size() == uploadedPaths.size()) {
                        //没有要上传的图片或者图片已经全部上传，提交文本数据
                        submitRelease();
                    } else {
                        //提交之前,上传图片
                        uploadImage(selectedUris.get(uploadedPaths.size()));
                    }
                }
            } else if (objUserTokenMode.getData() == null) {
                //没有返回用户信息，清除本地保存的用户信息
                try {
                    // A response without data clears every stored user row.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
            }
            //通知用户信息已改变
            UserInfoChangeEvent event = new UserInfoChangeEvent();
            // Posted for any non-null response, whether the profile was replaced, cleared or left
            // unchanged.
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> objSysParamMode, String
            requestType) {
        // Only the first entry is used, and only when its description is non-empty; otherwise
        // tvTips keeps its current state.
        if (objSysParamMode != null && objSysParamMode.getData() != null && objSysParamMode.getData().size() > 0) {
            SysParamBean sysParamBean = objSysParamMode.getData().get(0);
            if (sysParamBean != null && !TextUtils.isEmpty(sysParamBean.getDes())) {
                tvTips.setText(CommonUtils.safeTrim(sysParamBean.getDes()));
                tvTips.setVisibility(View.VISIBLE);
            }
        }
    }

}
