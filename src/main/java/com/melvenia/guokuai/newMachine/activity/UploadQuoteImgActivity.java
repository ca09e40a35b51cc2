/*
 * Lets a user pick up to 20 photos from the camera or an album, preview them as removable tiles,
 * and submit them with a text description as a quote. On confirm, the cached user profile is
 * checked, and it is first refreshed from the server when it shows neither agent nor secured
 * status. If every prerequisite passes, the selected images are uploaded one at a time through
 * OssUploader, each success starting the next, and after the last one the collected URLs are sent
 * through QuoteImageUploadPresenter. selectedUris and uploadedUrls are shared state: the count of
 * uploaded URLs decides which selected URI is uploaded next. Permission and activity-result
 * callbacks reuse the camera and album request codes to route back to the right step.
 */
package com.melvenia.guokuai.newMachine.activity;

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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.view.FlowLayout;
import com.melvenia.guokuai.vip.activity.AuthActivity;

import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.machine.view.QuoteImgUploadView;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.OssUploader;
import app.util.CommonUtils;
import quote.presenter.QuoteImageUploadPresenter;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/**
 * Implements both presenter view interfaces so user-info and quote-upload results come back to
 * this activity; the five annotated view fields are filled by the generated binder.
 */
public class UploadQuoteImgActivity extends BaseActivity implements View.OnClickListener, UserInfoView, QuoteImgUploadView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.fl_img)
    public FlowLayout flImg;
    @BindView(R.id.btn_confirm_upload)
    public Button btnConfirmUpload;

    /**
     * Side length in pixels of each preview tile; it stays 0 until initViews computes it, and
     * addImageView recomputes it if it is still 0.
     */
    public int imageSize;

    /**
     * These two codes serve both as activity-result codes and as permission request codes, so each
     * callback can tell camera from album.
     */
    public final int cameraRequestCode = 1001;
    public final int albumRequestCode = 1002;

    /**
     * Selected images in display and upload order; uploads walk this list by index.
     */
    public List<Uri> selectedUris = new ArrayList<>();
    /**
     * Set by startCamera just before the camera launches and read back in onActivityResult,
     * because the camera writes to this URI rather than returning the image.
     */
    public Uri captureUri;

    public OssUploader imageUploader;
    /**
     * Passed to the uploader on every upload; the delete handler reads it as a map from a URI
     * string to that image's uploaded URL.
     */
    public Map<String, String> uploadedPaths = new HashMap<>();
    /**
     * URLs in the order they finished uploading; its size is the index of the next entry in
     * selectedUris to upload.
     */
    public List<String> uploadedUrls = new ArrayList<>();
    public QuoteImageUploadPresenter presenter;

    // 最大图片数量限制
    public final int maxImageCount = 20;

    /**
     * 图片上传监听接口实现。
     */
    public OssUploader.ImageUploadListener uploadListener = new OssUploader.ImageUploadListener() {

        @Override
        public void onUploadSuccess(String url) {
            // Uploads chain one at a time: with 3 selected, the first success makes the size 1,
            // which is less than 3, so index 1 is uploaded; after the third success the size is 3
            // and the quote is submitted.
            uploadedUrls.add(url);
            if (uploadedUrls.size() < selectedUris.size()){
                uploadImage(selectedUris.get(uploadedUrls.size()));
            } else {
                submitQuote();
            }
        }

        @Override
        public void onUploadFailure() {
            // Already uploaded URLs are kept, so the next confirm resumes with the first image
            // that has not been uploaded.
            DialogUtils.getInstance().dismissLoading();
            // Puts the activity itself back as the click listener, so later taps reach onClick
            // directly rather than through the binder's debouncing wrapper.
            btnConfirmUpload.setOnClickListener(UploadQuoteImgActivity.this);
        }

        @Override
        public void onUploadProgress(long currentSize, long totalSize) {
        }

    };

    private void requestCameraPermission(int type) {
        // The camera path needs both camera and write-storage grants; the request code passed is
        // the same type value, which onRequestPermissionsResult switches on.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startCamera(type);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, type);
        }
    }

    /**
     * 显示图片来源选择弹窗
     */
    private void showImageSourceDialog() {
        // 检查是否已达到最大图片数量
        if (selectedUris.size() >= maxImageCount) {
            // The limit is enforced only here, before the source dialog opens; the album path also
            // hands the current count and the limit to the picker.
            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, String.valueOf(maxImageCount)));
            return;
        }

        // 隐藏键盘
        CommonUtils.hideKeyboard(getActivity());

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.addItem(getString(R.string.camera), () -> requestCameraPermission(cameraRequestCode));

        actionSheetDialog.addItem(getString(R.string.open_album), () -> requestAlbumPermission(albumRequestCode));

        actionSheetDialog.show();
    }

    /**
     * 开启相册权限检测
     */
    private void requestAlbumPermission(int type) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum(type);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, type);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum(int type) {
        Intent intentToPickPic = new Intent(getActivity(), SelectPhotoActivity.class);
        intentToPickPic.putExtra("type", 1);
        // 将当前已选择的图片数量传递给SelectPhotoActivity
        intentToPickPic.putExtra("count", selectedUris.size());
        // 将最大图片数量传递给SelectPhotoActivity
        intentToPickPic.putExtra("max_count", maxImageCount);
        startActivityForResult(intentToPickPic, type);
        CommonUtils.applyForwardAnim(getActivity());
    }

    private void updateUploadProgress() {
        int total = selectedUris.size();
        // Shows the 1-based number of the image about to upload: with 3 selected and 1 done, it
        // reads "上传图片2/3"; when nothing is selected or all are uploaded, the submit text is shown
        // instead.
        int index = uploadedUrls.size() + 1;
        if (total > 0 && index > 0 && total >= index) {
            DialogUtils.getInstance().setLoadingText("上传图片" + index + "/" + total);
        } else {
            DialogUtils.getInstance().setLoadingText("正在提交数据");
        }
    }

    private void uploadImage(Uri uri) {
        // An empty URI ends the chain by hiding the loading dialog without uploading or
        // submitting.
        if (uri == Uri.EMPTY) {
            DialogUtils.getInstance().dismissLoading();
            return;
        }

        updateUploadProgress();
        // The second argument is the 1-based position of this image in the upload sequence.
        imageUploader.uploadImageUriWithMap(uri, uploadedUrls.size() + 1, uploadedPaths);
    }

    private void addImageView(Uri uri) {
        if (uri == null) {
            return;
        }
        // The width minus 73dp, split into five tiles; for example, 1080px at density 3 gives
        // (1080 − 219) / 5 = 172px after integer division.
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        // Each tile frame is 3dp wider and 4dp taller than the image, with a 6dp top and 7dp right
        // margin; the image is pinned bottom-left inside that frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 3), imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 4));
        layoutParams.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6), ScreenUtils.getInstance().dpToPx(getActivity(), 7), 0);
        SimpleDraweeView imageView = view.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imgLayoutParams);
        ImageLoader.loadImage(imageView, uri.toString(), imageSize, imageSize);
        ImageView delView = view.findViewById(R.id.iv_del);
        // The tag stores the URI string, which is used as the key both for selectedUris and for
        // uploadedPaths.
        delView.setTag(uri.toString());
        delView.setOnClickListener(v -> {
            if (v.getTag() != null) {
                String key = v.getTag().toString();
                // 移除自身
                flImg.removeView(view);
                // 从当前已选择图片列表中删除该图片
                for (int i = 0; i < selectedUris.size(); i++) {
                    // Only the first matching entry is removed, so if the same URI was picked
                    // twice, one copy stays selected.
                    if (key.equals(selectedUris.get(i).toString())) {
                        selectedUris.remove(i);
                        break;
                    }
                }

                // If this image was already uploaded, its URL is also dropped from uploadedUrls so
                // it is not submitted.
                if (uploadedUrls != null && uploadedPaths != null && uploadedPaths.size() > 0) {
                    if (uploadedPaths.get(key) != null) {
                        // 从已上传列表中删除该图片的地址
                        for (int i = 0; i < uploadedUrls.size(); i++) {
                            if (uploadedUrls.get(i).equals(uploadedPaths.get(key))) {
                                uploadedUrls.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        });
        // The tile is inserted before flImg's current last child, so that last child stays at the
        // end as tiles are added.
        flImg.addView(view, flImg.getChildCount() - 1, layoutParams);
    }

    private void startCamera(int type) {
        // Each shot gets a unique name built from a UUID with its hyphens removed plus ".jpg",
        // inside the camera directory, which is created if it is missing.
        File file = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intentToTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android 7.0 a plain file URI is handed to the camera; from 7.0 on, a MediaStore
        // content URI is inserted instead. That insert may return null, and onActivityResult then
        // ignores the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            captureUri = Uri.fromFile(file);
        } else {
            //兼容android7.0 使用共享文件的形式
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            captureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        //指定照片保存路径（SD卡），uri是用于存放拍摄后的照片
        intentToTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intentToTakePhoto, type);
    }

    private void submitQuote() {
        Map<String, String> params = new HashMap<>();
        // "des" is the trimmed description, and "filepath" is added only when URLs exist, joined
        // by commas with no trailing comma: ["a","b","c"] becomes "a,b,c".
        params.put("des", edtContent.getText().toString().trim());
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < uploadedUrls.size(); i++) {
                stringBuffer.append(uploadedUrls.get(i));
                if (i != uploadedUrls.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            params.put("filepath", stringBuffer.toString());
        }


        if (presenter == null) {
            presenter = new QuoteImageUploadPresenter(this);
        }
        // Detaching the confirm listener blocks a second submit while this request is in flight;
        // requestFailureWithCode reattaches it.
        btnConfirmUpload.setOnClickListener(null);
        presenter.uploadQuoteImage(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    private void requestUserInfo(final UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        // Shows the loading dialog here; getUserInfoResult dismisses it and continues the confirm
        // flow with the refreshed profile.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
        final Map<String, String> stringMap = new HashMap<>();
        stringMap.put("userId", userInfoBean.getUserId());

        DialogUtils.getInstance().showLoading(getActivity());
        userInfoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), stringMap));
    }

    private void initViews() {
        tvTitle.setText(R.string.upload_img);

        // The add button is sized to the same square as the image tiles so it lines up with them
        // in flImg.
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        ViewGroup.LayoutParams params = ivAdd.getLayoutParams();
        params.width = params.height = imageSize;
        ivAdd.setLayoutParams(params);

        imageUploader = new OssUploader(getActivity());
        imageUploader.setImageListener(uploadListener);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UploadQuoteImgActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    private boolean checkUploadPrerequisites() {
        // The checks run in a fixed order and stop at the first failure: images selected, logged
        // in, region set, company set, agent or secured, then certification. Each failed check
        // after login shows a dialog whose confirm opens the screen that fixes it.
        if (selectedUris == null || selectedUris.size() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.select_upload_quote_img);
            return false;
        }
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            LoginActivity.start(getActivity());
            return false;
        }
        if (TextUtils.isEmpty(userInfoBean.getPid())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.upload_quote_region_tips),
                    getString(R.string.cancel), getString(R.string.ok), null, view -> SetRegionActivity.start(getActivity()));
            return false;
        }
        if (TextUtils.isEmpty(userInfoBean.getCompany())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.upload_quote_merchant_tips),
                    getString(R.string.cancel), getString(R.string.ok), null, view -> FinishInfoActivity.start(getActivity()));
            return false;
        }
        if (!CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") && !CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.apply_release_title),
                    getString(R.string.apply_release_content), getString(R.string.cancel), getString(R.string.apply_now), null, view -> ApplyCertActivity.start(getActivity()));
            return false;
        }
        // Only a certify value of "2" passes; an empty or any other value shows the authentication
        // prompt.
        if (!CommonUtils.safeTrim(userInfoBean.getCertify()).equals("2")) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.upload_quote_auth_tips),
                    getString(R.string.cancel), getString(R.string.ok), null, view -> AuthActivity.start(getActivity()));
            return false;
        }
        return true;
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean != null) {
            UserInfoBean userInfoBeanCache = CommonUtils.loadUserInfo();
            UserInfoBean userInfoBean = objModeBean.getData();
            if (userInfoBean != null && userInfoBeanCache != null) {
                // The fresh record takes the userId and token from the cached one before it
                // replaces it.
                userInfoBean.setUserId(userInfoBeanCache.getUserId());
                userInfoBean.setToken(userInfoBeanCache.getToken());
                try {
                    // Deleting every stored UserInfoBean before saving leaves the new record as
                    // the only one stored.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception ignored) {

                }
                userInfoBean.save();
                if (checkUploadPrerequisites() && NetworkUtils.isNetworkAvailable(getActivity())) {
                    DialogUtils.getInstance().showLoading(getActivity());
                    // Same resume rule as the confirm click: if every selected image already has a
                    // URL, it submits directly; otherwise it uploads the next one by index.
                    if (selectedUris.size() == 0 || selectedUris.size() == uploadedUrls.size()) {
                        submitQuote();
                    } else {
                        uploadImage(selectedUris.get(uploadedUrls.size()));
                    }
                }

            } else {
                if (userInfoBean == null) {
                    try {
                        DataSupport.deleteAll(UserInfoBean.class);
                    } catch (Exception ignored) {
                    }
                }
            }
            // 通知其他页面用户信息已改变
            UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
            userInfoChangeEvent.setSuccess(true);
            EventBus.getDefault().post(userInfoChangeEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled camera shot adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    if (selectedUris == null) {
                        selectedUris = new ArrayList<>();
                    }
                    // captureUri can be null when the MediaStore insert in startCamera failed.
                    if (captureUri == null) {
                        return;
                    }
                    selectedUris.add(captureUri);
                    addImageView(captureUri);
                    break;

                case albumRequestCode:
                    // The album picker returns URI strings under "drr"; each is parsed, appended
                    // to selectedUris and shown as a tile.
                    ArrayList<String> arrayList = data.getStringArrayListExtra("drr");
                    if (selectedUris == null) {
                        selectedUris = new ArrayList<>();
                    }
                    if (arrayList != null && arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            Uri uri = Uri.parse(arrayList.get(i));
                            if (uri != null) {
                                selectedUris.add(uri);
                                addImageView(uri);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_add, R.id.btn_confirm_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_add:
                showImageSourceDialog();
                break;
            case R.id.btn_confirm_upload:
                UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
                if (userInfoBean == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // A cached agent or secured flag lets the checks run straight away; otherwise the
                // profile is fetched again first, since the cached flags may be stale.
                if (CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") || CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
                    if (checkUploadPrerequisites() && NetworkUtils.isNetworkAvailable(getActivity())) {
                        DialogUtils.getInstance().showLoading(getActivity());
                        if (selectedUris.size() == 0 || selectedUris.size() == uploadedUrls.size()) {
                            submitQuote();
                        } else {
                            uploadImage(selectedUris.get(uploadedUrls.size()));
                        }
                    }
                } else {
                    // 请求用户信息，以便判断登录用户的认证类型
                    requestUserInfo(userInfoBean);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_quote_img);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Cancels any in-flight quote request so its callback does not reach a destroyed
            // activity.
            presenter.cancelRequest();
            presenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success or failure is routed by the same request code that requestCameraPermission or
        // requestAlbumPermission passed in.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            // 允许申请
            switch (requestCode) {
                case cameraRequestCode:
                    startCamera(cameraRequestCode);
                    break;
                case albumRequestCode:
                    openAlbum(albumRequestCode);
                default:
                    break;
            }
        } else {
            // 设置中禁止权限，前往设置
            switch (requestCode) {
                case cameraRequestCode:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.camera_permission));
                    break;
                case albumRequestCode:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_alum_permission));
                default:
                    break;
            }
        }
    }

    @Override
    public void requestFailureWithCode(int errorCode, String message) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), message);
        // Reattaches the confirm listener that submitQuote removed, so the user can retry.
        btnConfirmUpload.setOnClickListener(UploadQuoteImgActivity.this);
    }

    @Override
    public void uploadQuoteImgResult(ObjModeBean<String> objMode) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.upload_success);
        // After a successful submit, the user is taken to ManageQuoteImgActivity and this screen
        // is closed.
        ManageQuoteImgActivity.start(getActivity());
        finish();
    }
}
