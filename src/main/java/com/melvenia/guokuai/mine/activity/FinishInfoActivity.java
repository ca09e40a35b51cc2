/*
 * Screen where the signed-in user completes a profile: head portrait, WeChat name, company,
 * address, region, and shop photos capped at maxImageCount when adding. The form is filled from
 * the stored user info. New photos come from the camera or a photo picker behind
 * runtime-permission prompts, and head photos also pass through a cropping screen. On submit, a
 * new head is uploaded first, then each picked image one at a time; uploadListener chains each
 * next upload and finally calls submitUserInfo. Presenter callbacks close the loading dialog, and
 * a successful save posts UpdateUserInfoEvent and leaves the screen.
 */
package com.melvenia.guokuai.mine.activity;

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
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UpdateUserInfoEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.activity.CropImageActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.view.FlowLayout;

import app.base.core.common.constant.FileType;
import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.mvp.presenter.UpdateInfoPresenter;
import app.agent.view.UpdateView;
import app.util.DialogUtils;
import app.base.core.util.FileUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.OssUploader;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 完善信息页面
 */
public class FinishInfoActivity extends BaseActivity implements UpdateView, SysParamView {


    /**
     * These fields are filled by ButterKnife.bind in onCreate through
     * FinishInfoActivity$$ViewBinder and are nulled again on unbind. Nothing may touch them before
     * binding.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sdv_head)
    public SimpleDraweeView sdvHead;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.edt_wechat)
    public EditText edtWechat;
    @BindView(R.id.edt_company)
    public EditText edtCompany;
    @BindView(R.id.edt_address)
    public EditText edtAddress;
    @BindView(R.id.fl_img)
    public FlowLayout flImg;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    //头像相关请求码
    public final int requestHeadAlbum = 1001;
    /**
     * Each code serves both for startActivityForResult and as the permission request code.
     * onActivityResult and onRequestPermissionsResult switch on the same values, so all five must
     * stay distinct.
     */
    public final int requestHeadCamera = 1002;
    public final int requestCrop = 1003;

    //请求相机
    public final int requestShopCamera = 1004;
    //请求相册
    public final int requestShopAlbum = 1005;

    //头像上传后的地址
    public String headUrl;
    //裁剪后的头像图片路径
    public String headImagePath;
    /**
     * Output Uri handed to the camera. It is read back when a requestShopCamera or
     * requestHeadCamera result arrives, so it must stay set until the camera returns.
     */
    public Uri cameraImageUri;
    /**
     * Thumbnail edge in pixels: (screen width minus 73dp) / 5. For example, at 1080px wide and 3x
     * density, (1080 - 219) / 5 = 172. A value of 0 means it is not yet computed, and the add-view
     * methods compute it lazily.
     */
    public int imageSize;

    /**
     * Local images not yet submitted, in the order they were added. Uploads take index
     * uploadedImageUrls.size(), so the nth picked image is the nth one uploaded.
     */
    public List<Uri> pickedImageUris = new ArrayList<>();
    //图片已上传返回后的地址
    public Map<String, String> uploadedUrlMap = new HashMap<>();

    //图片上传的地址
    public List<String> uploadedImageUrls = new ArrayList<>();
    //图片的地址
    public List<String> existingPhotoPaths = new ArrayList<>();
    /**
     * Created in initViews. Every upload reports back to uploadListener.
     */
    public OssUploader userInfoHelper;
    /**
     * The cap counts existing remote photos plus pending picks.
     */
    public final int maxImageCount = 12;//最多上传图片数量

    /**
     * Caches the first customer_service result so that later region clicks show the hotline dialog
     * without another request.
     */
    public SysParamBean customerServiceParam;
    /**
     * Created lazily on the first submit and detached in onDestroy.
     */
    public UpdateInfoPresenter submitPresenter;


    /**
     * If the camera permission is granted, capture starts at once. Otherwise an explanation dialog
     * appears only while the SharedPreferences flag "camera" plus the class name is true (default
     * true). Choosing to refuse sets the flag false, so later attempts only show a toast. Choosing
     * to grant requests the permission with the same requestCode, and the outcome continues in
     * onRequestPermissionsResult.
     */
    private void takePhotoWithPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //没有相机权限
            if (SpUtils.getBoolean(this, "camera" + CommonUtils.safeTrim(FinishInfoActivity.class.getSimpleName()), true)) {
                //相机权限说明提示
                String txt = "";
                // Only the wording differs between the shop-photo and head-photo requests.
                if (requestCode == requestShopCamera) {
                    txt = "需要您授权相机权限才能拍摄店铺照片";
                } else {
                    txt = "需要您授权相机权限才能拍摄头像照片";
                }
                DialogUtils.getInstance().showDialogNonCancelable(this, getString(R.string.warning_tip), txt,
                        "不授权", "授权", v -> {
                            SpUtils.putBoolean(getActivity(), "camera" + CommonUtils.safeTrim(FinishInfoActivity.class.getSimpleName()), false);
                            CommonUtils.showToast(getActivity(), "请在设置中开启相机权限才能正常拍照");

                        }, v -> ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA}, requestCode));
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启相机权限才能正常拍照");
            }
        } else {
            startCameraCapture(requestCode);
        }
    }

    /**
     * 显示上传图片方式
     */
    private void showImageSourceDialog() {
        // Existing and pending photos are counted together. For example, 10 existing plus 2 picked
        // reaches 12 and blocks any further additions.
        if (pickedImageUris.size() + existingPhotoPaths.size() >= maxImageCount) {

            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, maxImageCount + ""));
            return;
        }
        CommonUtils.hideKeyboard(getActivity());

        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.addItem(getString(R.string.camera), () -> takePhotoWithPermission(requestShopCamera));
        dialog.addItem(getString(R.string.open_album), () ->
                pickFromAlbumWithPermission(requestShopAlbum));
        dialog.show();
    }

    /**
     * Both write and read storage permissions must be granted. Otherwise this follows the same
     * prompt-and-flag pattern as the camera, keyed by "read_phone" plus the class name.
     */
    private void pickFromAlbumWithPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openPhotoSelector(requestCode);
        } else {
            if (SpUtils.getBoolean(this, "read_phone" + CommonUtils.safeTrim(FinishInfoActivity.class.getSimpleName()), true)) {
                //拒绝读写权限的提示
                String txt = "";
                if (requestCode == requestShopAlbum) {
                    txt = "需要您授权存储权限才能选择选择店铺图片";
                } else {
                    txt = "需要您授权存储权限才能选择选择头像图片";
                }
                DialogUtils.getInstance().showDialogNonCancelable(this, getString(R.string.warning_tip), txt,
                        "不授权", "授权", v -> {
                            SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(FinishInfoActivity.class.getSimpleName()), false);
                            CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常选择图片");

                        }, v -> ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode));
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常选择图片");

            }

        }

    }

    //选择照片
    private void openPhotoSelector(int requestCode) {
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        // Only the shop-photo flow sends type, the number already taken, and the maximum. Head
        // picking sends none of these extras.
        if (requestCode == requestShopAlbum) {
            intent.putExtra("type", 1);
            intent.putExtra("count", pickedImageUris.size() + existingPhotoPaths.size());
            intent.putExtra("max_count", maxImageCount);
        }
        startActivityForResult(intent, requestCode);
        CommonUtils.applyForwardAnim(getActivity());

    }

    /**
     * Sets the loading text before each upload. The total is the picked count plus 1 if a new head
     * is pending. The current number is uploaded + 1, plus 1 more once that head has a URL. For
     * example, with a new head and 2 picks, the sequence is 1/3, then 2/3, then 3/3. When the
     * numbers fall outside 1..total, the submitting text is shown instead.
     */
    private void updateUploadProgress() {
        int uploadTotal = pickedImageUris.size() + (TextUtils.isEmpty(headImagePath) ? 0 : 1);
        int uploadCurrent = uploadedImageUrls.size() + 1 + (TextUtils.isEmpty(headImagePath) || TextUtils.isEmpty(headUrl) ? 0 : 1);
        if (uploadTotal > 0 && uploadCurrent > 0 && uploadCurrent <= uploadTotal) {
            DialogUtils.getInstance().setLoadingText("上传图片" + uploadCurrent + "/" + uploadTotal);
        } else {
            DialogUtils.getInstance().setLoadingText("正在提交数据");
        }
    }

    /**
     * Leaves the screen if no user info is stored. The stored head is shown only when no cropped
     * head is pending, so a reload after cropping keeps the new one. headUrl keeps the path with
     * its URL prefix stripped, and that value is resent on submit if the head is not replaced.
     */
    private void loadUserInfo() {

        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        if (userInfo == null) {
            onBackPressed();
            return;
        }

        if (TextUtils.isEmpty(headImagePath) && !TextUtils.isEmpty(userInfo.getHead())) {
            ImageLoader.loadImage(sdvHead, CommonUtils.buildJpgThumbUrl(OssUploader.create().buildUrl(userInfo.getHead()), ScreenUtils.getInstance().dpToPx(this, 60)), R.mipmap.ico_headportrait);
            headUrl = OssUploader.create().stripUrlPrefix(userInfo.getHead());
        }
        tvMobile.setText(CommonUtils.maskPhone(userInfo.getMobileno()));
        edtWechat.setText(CommonUtils.safeTrim(userInfo.getWeixinNickname()));
        tvRegion.setText(CommonUtils.simplifyRange(userInfo.getResidence()));
        edtCompany.setText(CommonUtils.safeTrim(userInfo.getCompany()));
        edtAddress.setText(CommonUtils.safeTrim(userInfo.getAddr()));
        CommonUtils.focusAndMoveCursorToEnd(edtWechat);

        String[] photoStrs = null;
        // businessphoto is a comma-joined list of stored paths. Empty segments, such as those from
        // "a.jpg,,b.jpg", are skipped. Photos already shown are kept as they are when the form
        // reloads on UserInfoChangeEvent (e.g. after the region is set from here).
        if (!TextUtils.isEmpty(userInfo.getBusinessphoto())) {
            try {
                photoStrs = userInfo.getBusinessphoto().split(",");
            } catch (Exception e) {

            }
        }
        if (photoStrs != null && existingPhotoPaths.isEmpty()) {
            for (int i = 0; i <= photoStrs.length - 1; i++) {
                if (!TextUtils.isEmpty(photoStrs[i])) {
                    existingPhotoPaths.add(photoStrs[i]);
                    addRemoteImageView(photoStrs[i]);
                }
            }
        }
    }

    /**
     * The head is sent only when a URL is known. businessphoto joins the existing paths and then
     * the uploaded ones with commas; for example, ["a.jpg","b.jpg"] + ["c.jpg"] gives
     * "a.jpg,b.jpg,c.jpg". When both lists are empty, the key is left out. Device info is added
     * before the request, and the reply arrives in updateResult or requestFailureWithCode.
     */
    private void submitUserInfo() {
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headUrl)) {
            params.put("head", headUrl);
        }
        params.put("mobileno", userInfo.getMobileno());
        params.put("weixinNickname", edtWechat.getText().toString().trim());
        params.put("company", edtCompany.getText().toString().trim());
        params.put("addr", edtAddress.getText().toString().trim());

        List<String> shopImages = new ArrayList<>();
        if (existingPhotoPaths != null && existingPhotoPaths.size() > 0) {
            shopImages.addAll(existingPhotoPaths);
        }
        if (uploadedImageUrls != null && uploadedImageUrls.size() > 0) {
            shopImages.addAll(uploadedImageUrls);
        }
        if (shopImages.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i <= shopImages.size() - 1; i++) {
                stringBuffer.append(shopImages.get(i));
                if (i < shopImages.size() - 1) {
                    stringBuffer.append(",");
                }
            }
            params.put("businessphoto", stringBuffer.toString());
        }
        if (submitPresenter == null) {
            submitPresenter = new UpdateInfoPresenter(this);
        }
        submitPresenter.fetchUpdateInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * @param address 上传图片
     */
    private void uploadImage(Uri address) {
        if (address == Uri.EMPTY) {
            return;
        }

        // The progress label is refreshed before each upload starts.
        updateUploadProgress();
        // The index passed here counts the head slot whenever a new head is set. uploadedUrlMap
        // is handed to the uploader and read back by the delete handler, keyed by local Uri
        // string.
        userInfoHelper.uploadImageUriWithMap(address, uploadedImageUrls.size() + 1 + (TextUtils.isEmpty(headImagePath) ? 0 : 1), uploadedUrlMap);
    }

    /**
     * @param address 添加本地图片显示
     */
    private void addLocalImageView(Uri address) {
        // Builds a deletable thumbnail for a pending image. It is inserted at childCount - 1, so
        // the flow layout's final child stays last. Deleting it removes the first matching Uri
        // from pickedImageUris. If that Uri was already uploaded, its URL is also dropped from
        // uploadedImageUrls so it is not submitted.
        if (address == null) {
            return;
        }

        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        }

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        // The container is 3dp wider and 4dp taller than the image, with a 6dp top margin and a
        // 7dp right margin. The image itself is pinned to the bottom-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 3), imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 4));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6), ScreenUtils.getInstance().dpToPx(getActivity(), 7), 0);

        SimpleDraweeView imageView = layout.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imageParams);
        ImageLoader.loadImage(imageView, address.toString(), imageSize, imageSize);

        ImageView imageDel = layout.findViewById(R.id.iv_del);
        // The tag holds the Uri string, which is the key looked up in pickedImageUris and
        // uploadedUrlMap.
        imageDel.setTag(address.toString());
        imageDel.setOnClickListener(v -> {
            if (v.getTag() != null) {
                String tagStr = v.getTag().toString();
                flImg.removeView(layout);
                for (int i = 0; i < pickedImageUris.size(); i++) {
                    if (tagStr.equals(pickedImageUris.get(i).toString())) {
                        pickedImageUris.remove(i);
                        break;
                    }
                }

                // Only Uris that the uploader recorded in uploadedUrlMap have a URL to remove; the
                // rest were never uploaded.
                if (uploadedImageUrls != null && uploadedUrlMap != null && uploadedUrlMap.size() > 0 && uploadedUrlMap.get(tagStr) != null) {
                    for (int z = 0; z < uploadedImageUrls.size(); z++) {
                        if (uploadedImageUrls.get(z).equals(uploadedUrlMap.get(tagStr))) {
                            uploadedImageUrls.remove(z);
                            break;
                        }
                    }
                }
            }
        });
        flImg.addView(layout, flImg.getChildCount() - 1, params);

    }

    /**
     * 添加线上多图图片
     *
     * @param address 图片地址
     */
    private void addRemoteImageView(String address) {
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(this) - ScreenUtils.getInstance().dpToPx(this, 73)) / 5;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.image_del, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(this, 3), imageSize + ScreenUtils.getInstance().dpToPx(this, 4));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(this, 6), ScreenUtils.getInstance().dpToPx(this, 7), 0);

        SimpleDraweeView imageView = layout.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imageParams);
        ImageLoader.loadImage(imageView, CommonUtils.buildJpgThumbUrl(OssUploader.create().buildUrl(address), imageSize), R.mipmap.ico_default);

        ImageView imageDel = layout.findViewById(R.id.iv_del);
        imageDel.setTag(address);
        imageDel.setOnClickListener(v -> {
            if (v.getTag() != null) {
                String tagStr = v.getTag().toString();
                flImg.removeView(layout);
                for (int i = 0; i < existingPhotoPaths.size(); i++) {
                    if (existingPhotoPaths.get(i).equals(OssUploader.create().stripUrlPrefix(tagStr))) {
                        existingPhotoPaths.remove(i);
                        break;
                    }

                }
            }
        });
        flImg.addView(layout, flImg.getChildCount() - 1, params);
    }

    /**
     * Launches this screen from any Context using the shared transition animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FinishInfoActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    private void startCameraCapture(int requestCode) {
        File photoFile = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }


        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraImageUri = Uri.fromFile(photoFile);
        } else {

            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        startActivityForResult(takePhotoIntent, requestCode);

    }

    /**
     * Shows the loading dialog and asks for the customer_service parameter. getSysParamResult
     * dismisses the dialog, caches the result and shows the hotline.
     */
    private void requestCustomerService() {
        DialogUtils.getInstance().showLoading(getActivity());
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "customer_service");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Runs without a loading dialog. The result shares getSysParamResult and is told apart by its
     * code, filling tvTips when a description is present.
     */
    private void requestUpdateInfoTips() {
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("code", "update_info_tips");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Sizes the add button as a square of imageSize and wires the uploader to uploadListener
     * before the form is filled from stored info.
     */
    private void initViews() {
        tvTitle.setText(R.string.edit_info);
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        ViewGroup.LayoutParams params = ivAdd.getLayoutParams();
        params.width = params.height = imageSize;
        ivAdd.setLayoutParams(params);

        userInfoHelper = new OssUploader(this);
        userInfoHelper.setImageListener(uploadListener);
        loadUserInfo();

    }


    /**
     * Company and address are required after trimming, while WeChat is optional. The first empty
     * field shows its hint toast and stops the check.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(edtCompany.getText().toString().trim().toString())) {
            CommonUtils.showToastRes(this, R.string.hint_company);
            return false;
        }
        if (TextUtils.isEmpty(edtAddress.getText().toString().trim().toString())) {
            CommonUtils.showToastRes(this, R.string.hint_address);
            return false;
        }

        return true;

    }

    /**
     * Submit goes straight to submitUserInfo when no new head is pending and every pick is already
     * uploaded. Otherwise the chain starts with the head if it has no URL yet, or else with the
     * first pick not yet uploaded; for example, 3 picks with 1 uploaded resumes at index 1. For
     * region, no user opens login, no residence opens SetRegionActivity, and an existing residence
     * shows the hotline dialog.
     */
    @OnClick({R.id.btn_submit, R.id.iv_back, R.id.ll_head, R.id.iv_add, R.id.ll_region})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateInput() && NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (TextUtils.isEmpty(headImagePath) && (pickedImageUris.size() == 0 || pickedImageUris.size() == uploadedImageUrls.size())) {
                        DialogUtils.getInstance().showLoading(this);
                        submitUserInfo();
                        return;
                    }
                    DialogUtils.getInstance().showLoading(this);
                    if (!TextUtils.isEmpty(headImagePath) && TextUtils.isEmpty(headUrl)) {
                        uploadImage(Uri.parse("file://" + headImagePath));
                    } else if (pickedImageUris.size() > 0 && pickedImageUris.size() > uploadedImageUrls.size()) {
                        uploadImage(pickedImageUris.get(uploadedImageUrls.size()));
                    } else {
                        submitUserInfo();
                    }

                }
                break;
            case R.id.iv_add:
                showImageSourceDialog();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_head:
                changeHeadPortrait();
                break;
            case R.id.ll_region:

                UserInfoBean userInfo = CommonUtils.loadUserInfo();
                if (userInfo == null) {
                    LoginActivity.start(getActivity());
                    return;
                }

                if (TextUtils.isEmpty(userInfo.getResidence())) {
                    SetRegionActivity.start(getActivity());
                } else {
                    if (customerServiceParam == null) {
                        requestCustomerService();
                    } else {
                        DialogUtils.getInstance().showHotLineDialog(getActivity(), customerServiceParam.getIcon());
                    }
                }
                break;
        }
    }

    /**
     * 修改头像
     */
    public void changeHeadPortrait() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(getString(R.string.camera), () -> takePhotoWithPermission(requestHeadCamera));
        dialog.addItem(getString(R.string.open_album), () -> pickFromAlbumWithPermission(requestHeadAlbum));
        dialog.show();
    }

    /**
     * Loading is dismissed on every result, including the tips request, which never showed a
     * loading dialog. Only the first entry is used, and any code other than customer_service is
     * treated as the tips parameter.
     */
    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> result, String code) {
        DialogUtils.getInstance().dismissLoading();
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            if (CommonUtils.safeTrim(code).equals("customer_service")) {
                customerServiceParam = result.getData().get(0);
                DialogUtils.getInstance().showHotLineDialog(getActivity(), customerServiceParam.getIcon());
            } else {
                SysParamBean sysParamBean = result.getData().get(0);
                if (sysParamBean != null && !TextUtils.isEmpty(sysParamBean.getDes())) {
                    tvTips.setText(CommonUtils.safeTrim(sysParamBean.getDes()));
                    tvTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * The head flows end in cropping to 720x720 in a temp JPG, which returns as requestCrop. Shop
     * flows add to the pending list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picker returns a single Uri string under "drr", which is resolved to a file
                // before cropping.
                case requestHeadAlbum://从相册中选择回调
                    if (data != null) {
                        String drr = data.getStringExtra("drr");

                        if (!TextUtils.isEmpty(drr)) {
                            //裁剪图片,并设置裁剪后图片存放路径
                            File sourceFile = FileUtils.getInstance().getFileFromUri(this, Uri.parse(drr));
                            CropImageActivity.startForFile(this, sourceFile, 720, 720, FileUtils.getInstance().createTempFile(this, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP), requestCrop);
                        }
                    }
                    break;
                case requestCrop://裁剪回调
                    // Clearing headUrl marks the new head as not yet uploaded, so the next submit
                    // uploads it first.
                    headImagePath = data.getStringExtra("file_path");
                    headUrl = "";
                    ImageLoader.loadImage(sdvHead, "file://" + headImagePath, R.mipmap.ico_headportrait, ScreenUtils.getInstance().dpToPx(this, 60), ScreenUtils.getInstance().dpToPx(this, 60));
                    break;

                case requestHeadCamera: //拍照回调
                    // Reads the file behind the Uri set in startCameraCapture.
                    File file = FileUtils.getInstance().getFileFromUri(this, cameraImageUri);
                    CropImageActivity.startForFile(this, file, 720, 720, FileUtils.getInstance().createTempFile(this, UUID.randomUUID().toString().replaceAll("-", "") + ".jpg", FileType.TYPE_TEMP), requestCrop);
                    break;


                case requestShopCamera:
                    if (pickedImageUris == null) {
                        pickedImageUris = new ArrayList<>();
                    }
                    if (cameraImageUri == null) {
                        return;
                    }
                    // The camera image becomes a pending pick and gets its own thumbnail.
                    pickedImageUris.add(cameraImageUri);
                    addLocalImageView(cameraImageUri);
                    break;

                case requestShopAlbum://从相册中选择
                    // Shop picking returns a list of Uri strings, each added in order as a pending
                    // pick with a thumbnail.
                    List<String> photoUris = data.getStringArrayListExtra("drr");
                    if (pickedImageUris == null) {
                        pickedImageUris = new ArrayList<>();
                    }
                    if (photoUris != null && photoUris.size() > 0) {
                        for (int i = 0; i <= photoUris.size() - 1; i++) {
                            Uri parse = Uri.parse(photoUris.get(i));
                            if (parse != null) {
                                pickedImageUris.add(parse);
                                addLocalImageView(parse);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initViews, which reads the bound views.
        setContentView(R.layout.activity_finish_info);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initViews();
        requestUpdateInfoTips();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the submit presenter is kept and detached; the SysParamPresenter instances are
        // local to their request methods.
        if (submitPresenter != null) {
            submitPresenter.detachView();
            submitPresenter = null;
        }
    }

    /**
     * PERMISSION_GRANTED is 0, so results that are all zero mean every permission was granted, and
     * the interrupted flow resumes with the same code. An empty result array counts as a denial,
     * which opens the settings dialog with camera or storage wording.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //说明用户已经同意授权
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            switch (requestCode) {

                case requestHeadCamera:
                    startCameraCapture(requestHeadCamera);
                    break;

                case requestHeadAlbum://从相册中选择
                    openPhotoSelector(requestHeadAlbum);
                    break;
                case requestShopCamera:
                    startCameraCapture(requestShopCamera);
                    break;

                case requestShopAlbum://从相册中选择
                    openPhotoSelector(requestShopAlbum);
                    break;


            }
        } else {

            switch (requestCode) {

                case requestHeadCamera:
                case requestShopCamera:
                    String txtCamera = getString(R.string.camera_permission);
                    CommonUtils.showSettingsDialog(this, txtCamera);
                    break;

                case requestHeadAlbum://从相册中选择
                case requestShopAlbum://从相册中选择
                    String txtAlbum = getString(R.string.save_alum_permission);
                    CommonUtils.showSettingsDialog(this, txtAlbum);
                    break;


            }

        }
    }


    /**
     * Each success fills headUrl first while a new head is pending, and otherwise appends to
     * uploadedImageUrls. It then uploads the next pick or submits. For example, with a head and 2
     * picks: the first success sets headUrl and uploads pick 0, the second uploads pick 1, and the
     * third calls submitUserInfo.
     */
    public OssUploader.ImageUploadListener uploadListener = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadSuccess(String url) {
            if (!TextUtils.isEmpty(headImagePath) && TextUtils.isEmpty(headUrl)) {
                headUrl = url;
            } else {
                uploadedImageUrls.add(url);
            }

            if (uploadedImageUrls.size() < pickedImageUris.size()) {
                uploadImage(pickedImageUris.get(uploadedImageUrls.size()));
            } else {
                submitUserInfo();
            }
        }

        @Override
        public void onUploadFailure() {
            // A failure only closes the loading dialog. URLs already uploaded are kept, so the
            // next submit continues from where the chain stopped.
            DialogUtils.getInstance().dismissLoading();

        }

        @Override
        public void onUploadProgress(long currentSize, long totalSize) {

        }
    };

    @Override
    public void requestFailureWithCode(int code, String message) {

        DialogUtils.getInstance().dismissLoading();
        // Shows the server message, or the default update-failure text when the message is empty.
        String msg = TextUtils.isEmpty(message) ? getString(R.string.update_fail) : message;
        CommonUtils.showToast(getActivity(), msg);

    }

    @Override
    public void updateResult(ObjModeBean<String> result) {
        // The result body is not read. Any call here is treated as success: a toast is shown, a
        // success event is posted, and the screen closes.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.update_success);
        UpdateUserInfoEvent updateUserInfoEvent = new UpdateUserInfoEvent();
        updateUserInfoEvent.setSuccess(true);
        EventBus.getDefault().post(updateUserInfoEvent);
        onBackPressed();
    }

    @Subscribe
    public void onUserInfoChange(UserInfoChangeEvent userInfoChangeEvent) {
        // Reloads the form after a successful change event. The text fields are reset to the
        // stored values, while a pending cropped head and the photos already shown are kept.
        if (userInfoChangeEvent != null && userInfoChangeEvent.isSuccess()) {
            loadUserInfo();
        }
    }

}
