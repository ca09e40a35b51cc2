/*
 * Lets the user edit an existing buying request or resource post and either resubmit it or publish
 * it again as a new post. Intent extras pick the mode. loadResource fills in the text and the
 * images already stored on the server. The camera and the album add local Uris to imageUris. When
 * release is pressed, the user's certification is checked, then the input, and the pending images
 * are uploaded one at a time through the OssUploader callback. The joined list of paths then goes
 * to ResubmitPresenter or ResourcePresenter. existingPaths, imageUris, uploadedPaths and
 * uploadedFileNames are shared between the image views, the upload chain and the submit methods.
 * The release button's listener is removed during a submit and restored on a result or a failure.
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
import com.melvenia.guokuai.bean.ImgBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.view.FlowLayout;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.presenter.ResourcePresenter;
import app.resource.view.ReleaseView;
import app.mvp.presenter.ResubmitPresenter;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.ResubmitView;
import app.agent.view.UserInfoView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.OssUploader;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import org.litepal.crud.DataSupport;

/**
 * Presenters call back into this activity through the implemented view interfaces: releaseResult,
 * resubmitResult, getUserInfoResult, getSysParamResult and requestFailureWithCode.
 */
public class ResubmitCommonReleaseActivity  extends BaseActivity implements ResubmitView, View.OnClickListener, ReleaseView, UserInfoView, SysParamView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.fl_img)
    public FlowLayout flImg;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.btn_release)
    public Button btnRelease;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    /**
     * 类型。1：求购；2：资源
     */
    public int type = 1;
    /**
     * 编辑的资源
     */
    public ResourceBean resource;
    /**
     * Edge of one thumbnail in pixels, (screen width − 73dp) / 5. On a 1080px-wide screen at
     * density 3, 73dp is 219px, so the edge is (1080 − 219) / 5 = 172 after integer division.
     */
    public int imageSize;
    //图片上传对象
    public OssUploader uploader;
    /**
     * 照相返回请求码
     */
    public final int PHOTOGRAPH_CAMERA_REQUEST_CODE = 1001;
    /**
     * 选择图集返回请求码
     */
    public final int ALABAM_REQUEST_CODE = 1002;
    /**
     * 拍照地址
     */
    public Uri cameraImageUri;
    /**
     * 选中图片地址列表(未上传)
     */
    public List<Uri> imageUris = new ArrayList<>();
    /**
     * 本地图片地址与上传后路径的对应关系
     */
    public Map<String, String> uploadedFileNames = new HashMap<>();
    /**
     * 已上传成功的图片地址(url为路径)
     */
    public List<String> uploadedPaths = new ArrayList<>();
    /**
     * 重新提交
     */
    public ResubmitPresenter releasePresenter;
    /**
     * 是否是重新提交
     */
    public boolean isResubmit = true;
    //图片的最大值
    public final int maxImageCount = 12;

    /**
     * 求购
     */
    public final static int BUYING = 1;
    /**
     * 资源
     */
    public final static int RESOURCE = 2;
    /**
     * 已有的图片地址(url为路径)
     */
    public List<String> existingPaths = new ArrayList<>();

    /**
     * Passes an explicit mode: true for a resubmit of the same record, false for a new release
     * built from it.
     */
    public static void start(Context context, ResourceBean resource, int type, boolean isResubmit) {
        Intent intent = new Intent(context, ResubmitCommonReleaseActivity.class);
        intent.putExtra("resource", resource);
        intent.putExtra("type", type);
        intent.putExtra("is_resubmit", isResubmit);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * No is_resubmit extra is set here, so initData falls back to true and the screen opens in
     * resubmit mode.
     */
    public static void start(Context context, ResourceBean resource, int type) {
        Intent intent = new Intent(context, ResubmitCommonReleaseActivity.class);
        intent.putExtra("resource", resource);
        intent.putExtra("type", type);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resubmit_common_release);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // resource stays null if the extra is missing. loadResource and both submit methods then
        // return without doing anything.
        resource = getIntent().getParcelableExtra("resource");
        type = getIntent().getIntExtra("type", BUYING);
        isResubmit = getIntent().getBooleanExtra("is_resubmit", true);
        if (type == BUYING) {
            if (isResubmit) {
                tvTitle.setText(R.string.update_buy);
            } else {
                tvTitle.setText(R.string.release_buy_again);
            }
            // Buying posts hide the image area. checkReleaseInput asks for images only for
            // RESOURCE posts.
            flImg.setVisibility(View.GONE);
        } else {
            if (isResubmit) {
                tvTitle.setText(R.string.update_resource);
            } else {
                tvTitle.setText(R.string.release_resource_again);
            }
        }
        // The add button gets the same square size as the thumbnails added later, so all cells
        // line up.
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73f)) / 5;
        ViewGroup.LayoutParams layoutParams = ivAdd.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        ivAdd.setLayoutParams(layoutParams);
        uploader = new OssUploader(getActivity());
        // The listener must be set before any upload starts, because it drives the upload chain
        // and the final submit.
        uploader.setImageListener(uploadCallback);
        loadResource();
        // The tips request is asynchronous. Its text shows up in getSysParamResult.
        requestReleaseTips();
    }

    /**
     * 加载资源
     */
    private void loadResource() {
        if (resource == null) {
            return;
        }
        edtContent.setText(CommonUtils.safeTrim(resource.getContent()));
        CommonUtils.focusAndMoveCursorToEnd(edtContent);
        if (resource.getAttachments() != null) {
            // Attachments with an empty filepath are skipped. The others go into existingPaths
            // unchanged and are sent back as-is on submit, ahead of any newly uploaded paths.
            for (int i = 0; i < resource.getAttachments().size(); i++) {
                if (!TextUtils.isEmpty(resource.getAttachments().get(i).getFilepath())) {
                    existingPaths.add(resource.getAttachments().get(i).getFilepath());
                    addExistingImageView(resource.getAttachments().get(i).getFilepath());
                }
            }
        }
    }

    /**
     * 检测相机权限，如果有就打开相机，否则申请权限
     */
    private void checkCameraPermission(int code) {
        // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. The request code doubles as the
        // permission request code, so onRequestPermissionsResult can open the camera once they are
        // granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera(code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
        }
    }

    /**
     * 显示选择菜单
     */
    private void showImagePicker() {
        // Newly picked and existing images are both counted here. openAlbum also passes the
        // existing images to the picker.
        if (imageUris.size() + existingPaths.size() >= maxImageCount) {
            // The limit is 12 images in total. For example, 10 existing images plus 2 new ones
            // block further picking.
            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, maxImageCount + ""));
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        // Each menu item passes its own request code, and that code later tells onActivityResult
        // and onRequestPermissionsResult which source the result came from.
        dialog.addItem(getString(R.string.camera), () -> checkCameraPermission(PHOTOGRAPH_CAMERA_REQUEST_CODE));
        dialog.addItem(getString(R.string.open_album), () -> checkAlbumPermission(ALABAM_REQUEST_CODE));
        dialog.show();
    }

    /**
     * 检测相册权限，如果有就打开相册，否则申请权限
     */
    private void checkAlbumPermission(int code) {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum(code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, code);
        }
    }

    /**
     * 打开相机
     */
    private void openCamera(int code) {
        // Each photo gets a new file name, a UUID with its dashes removed plus ".jpg", so earlier
        // shots aren't overwritten.
        File outputImage = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!outputImage.getParentFile().exists()) {
            outputImage.getParentFile().mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android N a file Uri is handed to the camera app. From N on, file Uris exposed to
        // other apps raise FileUriExposedException, so a MediaStore row is inserted for the file
        // path and its content Uri is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraImageUri = Uri.fromFile(outputImage);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            cameraImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        // The Uri is kept in cameraImageUri because onActivityResult reads the photo from there
        // and not from the returned intent. If the insert returns null, onActivityResult adds
        // nothing.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, code);
    }

    /**
     * 打开相册
     */
    private void openAlbum(int code) {
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        intent.putExtra("type", 1);
        // The picker receives the current total and the maximum so it can cap the selection. With
        // 3 existing and 2 picked images it gets count 5 and max_count 12.
        intent.putExtra("count", imageUris.size() + existingPaths.size());
        intent.putExtra("max_count", maxImageCount);
        startActivityForResult(intent, code);
        CommonUtils.applyForwardAnim(getActivity());
    }

    /**
     * 重新提交资源
     */
    private void submitResubmit() {
        // Updates the same record: unlike submitRelease, it sends the resource id.
        if (resource == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", resource.getId());
        map.put("btype", resource.getBtype());
        map.put("content", edtContent.getText().toString().trim());
        List<String> pathStringList = new ArrayList<>();
        // Existing paths come first, then newly uploaded ones. For example, ["a.jpg","b.jpg"] and
        // ["c.jpg"] are joined into "a.jpg,b.jpg,c.jpg". With no paths at all, neither filetype
        // nor filepath is sent.
        if (existingPaths != null && existingPaths.size() > 0) {
            pathStringList.addAll(existingPaths);
        }
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            pathStringList.addAll(uploadedPaths);
        }
        if (pathStringList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pathStringList.size(); i++) {
                sb.append(pathStringList.get(i));
                if (i < pathStringList.size() - 1) {
                    sb.append(",");
                }
            }
            map.put("filetype", String.valueOf(1));
            map.put("filepath", sb.toString());
        }
        //提交服务器
        if (releasePresenter == null) {
            // The presenter is created once and kept so that onDestroy can detach it.
            releasePresenter = new ResubmitPresenter(this);
        }
        // The click listener is removed to block a second submit while this one is in flight.
        // resubmitResult or requestFailureWithCode sets it back to this activity directly, not to
        // the debouncing binder listener.
        btnRelease.setOnClickListener(null);
        releasePresenter.resubmit(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * Publishes the edited content as a new post: the map has no id and goes through
     * ResourcePresenter. A new presenter is made on every call and is never detached in onDestroy.
     */
    private void submitRelease() {
        if (resource == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("btype", resource.getBtype());
        map.put("content", edtContent.getText().toString().trim());
        List<String> pathStringList = new ArrayList<>();
        if (existingPaths != null && existingPaths.size() > 0) {
            pathStringList.addAll(existingPaths);
        }
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            pathStringList.addAll(uploadedPaths);
        }
        if (pathStringList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pathStringList.size(); i++) {
                sb.append(pathStringList.get(i));
                if (i < pathStringList.size() - 1) {
                    sb.append(",");
                }
            }
            map.put("filetype", String.valueOf(1));
            map.put("filepath", sb.toString());
        }
        //提交服务器
        ResourcePresenter presenter = new ResourcePresenter(this);
        btnRelease.setOnClickListener(null);
        presenter.loadResource(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Cancelled results are ignored, so a cancelled camera shot adds no image.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTOGRAPH_CAMERA_REQUEST_CODE) {
            if (imageUris == null) {
                imageUris = new ArrayList<>();
            }
            if (cameraImageUri == null) {
                return;
            }
            // The image is only listed and shown here. Uploading waits until release is pressed.
            imageUris.add(cameraImageUri);
            addImageView(cameraImageUri);
        } else if (requestCode == ALABAM_REQUEST_CODE) {
            //多图选择
            ArrayList<String> arrayList = data.getStringArrayListExtra("drr");
            if (imageUris == null) {
                imageUris = new ArrayList<>();
            }
            if (arrayList == null || arrayList.size() <= 0) {
                return;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                Uri uri = Uri.parse(arrayList.get(i));
                if (uri != null) {
                    imageUris.add(uri);
                    addImageView(uri);
                }
            }
        }
    }

    /**
     * Uploads run one after another. After each success the returned path is appended, and if
     * fewer paths than picked Uris exist, the Uri at index uploadedPaths.size() is uploaded next.
     * With 3 Uris, the first success gives size 1 and starts index 1; the third gives size 3 and
     * triggers the submit.
     */
    public OssUploader.ImageUploadListener uploadCallback = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadProgress(long currentSize, long totalSize) {

        }

        @Override
        public void onUploadSuccess(String imgUrl) {
            uploadedPaths.add(imgUrl);
            if (uploadedPaths.size() < imageUris.size()) {
                uploadImage(imageUris.get(uploadedPaths.size()));
            } else {
                if (isResubmit) {
                    submitResubmit();
                } else {
                    submitRelease();
                }
            }
        }

        @Override
        public void onUploadFailure() {
            // uploadedPaths is kept on failure, so the next press of release resumes from the
            // first image that was not uploaded instead of starting over.
            DialogUtils.getInstance().dismissLoading();
            btnRelease.setOnClickListener(ResubmitCommonReleaseActivity.this);
        }
    };

    /**
     * 显示上传的进度
     */
    private void showUploadProgress() {
        // current is the 1-based number of the image about to be uploaded. With 1 of 3 already
        // done, the text reads 2/3. When current would exceed count, the generic submitting text
        // is shown.
        int count = imageUris.size();
        int current = uploadedPaths.size() + 1;
        if (count > 0 && current > 0 && count >= current) {
            DialogUtils.getInstance().setLoadingText("上传图片" + current + "/" + count);
        } else {
            DialogUtils.getInstance().setLoadingText("正在提交数据");
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(Uri resourceUri) {
        // This is a reference check against Uri.EMPTY: such a Uri ends the chain and closes the
        // loading dialog.
        if (resourceUri == Uri.EMPTY) {
            DialogUtils.getInstance().dismissLoading();
            return;
        }
        showUploadProgress();
        // The sequence number is the 1-based position of this upload. uploadedFileNames is handed
        // over, and the delete handler in addImageView later reads it by local Uri string to find
        // the uploaded path.
        uploader.uploadImageUriWithMap(resourceUri, uploadedPaths.size() + 1, uploadedFileNames);
    }

    /**
     * 已有的图片
     *
     * @param path 原图的地址
     */
    private void addExistingImageView(String path) {
        // Uses the same formula as initData, in case this runs while imageSize is still 0.
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(ResubmitCommonReleaseActivity.this) - ScreenUtils.getInstance().dpToPx(ResubmitCommonReleaseActivity.this, 73f)) / 5;
        }

        final View v = LayoutInflater.from(ResubmitCommonReleaseActivity.this).inflate(R.layout.image_del, null);
        // The cell is 3dp wider and 4dp taller than the image. The image is aligned bottom-left,
        // so the extra space sits on the right and top. The 6dp top and 7dp right margins space
        // out neighbouring cells.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(ResubmitCommonReleaseActivity.this, 3f), imageSize + ScreenUtils.getInstance().dpToPx(ResubmitCommonReleaseActivity.this, 4f));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(ResubmitCommonReleaseActivity.this, 6f), ScreenUtils.getInstance().dpToPx(ResubmitCommonReleaseActivity.this, 7f), 0);

        SimpleDraweeView imageView = v.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imageParams);
        // Stored paths are relative. buildUrl turns one into a full URL, and a JPG thumbnail URL
        // sized to imageSize is requested from it.
        ImageLoader.loadImage(imageView, CommonUtils.buildJpgThumbUrl(OssUploader.create().buildUrl(path), imageSize), R.mipmap.ico_default);

        final ImageView del = v.findViewById(R.id.iv_del);
        del.setTag(path);
        // The tag holds the stored path. After stripUrlPrefix it is compared with existingPaths,
        // and only the first match is removed, so one of two duplicate paths would stay.
        del.setOnClickListener(view -> {
            if (view.getTag() != null) {
                String mImgPath = view.getTag().toString();
                flImg.removeView(v);
                for (int i = 0; i < existingPaths.size(); i++) {
                    if (existingPaths.get(i).equals(OssUploader.create().stripUrlPrefix(mImgPath))) {
                        existingPaths.remove(i);
                        break;
                    }
                }

            }
        });
        // Inserting at childCount − 1 places the new cell before the last child, so the child that
        // was last stays at the end.
        flImg.addView(v, flImg.getChildCount() - 1, params);
    }

    /**
     * 添加图片视图
     */
    private void addImageView(Uri uri) {
        if (uri == null) {
            return;
        }
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73f)) / 5;
        }
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 3f), imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 4f));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6f), ScreenUtils.getInstance().dpToPx(getActivity(), 7f), 0);

        SimpleDraweeView imageView = v.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imageParams);
        ImageLoader.loadImage(imageView, uri.toString(), imageSize, imageSize);

        final ImageView del = v.findViewById(R.id.iv_del);
        del.setTag(uri.toString());
        // Deleting removes the first imageUris entry with the same string. If that image was
        // already uploaded, its server path, found through uploadedFileNames, is also removed from
        // uploadedPaths so it isn't submitted.
        del.setOnClickListener(view -> {
            if (view.getTag() != null) {
                String mImgPath = view.getTag().toString();
                flImg.removeView(v);
                for (int i = 0; i < imageUris.size(); i++) {
                    if (mImgPath.equals(imageUris.get(i).toString())) {
                        imageUris.remove(i);
                        break;
                    }
                }
                if (uploadedPaths != null && uploadedFileNames != null && uploadedFileNames.size() > 0 && uploadedFileNames.get(mImgPath) != null) {
                    for (int i = 0; i < uploadedPaths.size(); i++) {
                        if (uploadedPaths.get(i).equals(uploadedFileNames.get(mImgPath))) {
                            uploadedPaths.remove(i);
                            break;
                        }
                    }
                }
            }
        });
        // Uses the same insertion rule as existing images: the cell goes just before the last
        // child of flImg.
        flImg.addView(v, flImg.getChildCount() - 1, params);
    }

    /**
     * The binder calls this for the three bound ids. After a submit it is also set directly as the
     * release button's listener.
     */
    @OnClick({R.id.iv_add, R.id.btn_release, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                showImagePicker();
                break;
            case R.id.btn_release:
                // Without a stored user, the login screen opens and nothing is submitted.
                UserInfoBean userInfo = CommonUtils.loadUserInfo();
                if (userInfo == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // 经纪人、认证平台 不需要判断
                if (CommonUtils.safeTrim(userInfo.getIsAgent()).equals("1") || CommonUtils.safeTrim(userInfo.getIsSecured()).equals("1")) {
                    if (checkReleaseInput() && NetworkUtils.isNetworkAvailable(getActivity())) {
                        DialogUtils.getInstance().showLoading(getActivity());
                        // If nothing is pending, the submit happens directly. Otherwise uploading
                        // resumes at the first image not yet uploaded. With 4 picked images and 2
                        // uploaded before a failure, it restarts at index 2.
                        if (imageUris.size() == 0 || imageUris.size() == uploadedPaths.size()) {
                            if (isResubmit) {
                                submitResubmit();
                            } else {
                                submitRelease();
                            }
                        } else {
                            uploadImage(imageUris.get(uploadedPaths.size()));
                        }
                    }
                } else {
                    requestUserInfo(userInfo);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 上传前输入检查
     *
     * @return true-输入正常， false-有问题
     */
    private boolean checkReleaseInput() {
        // The checks run in this order: a logged-in user, non-empty text, agent or secured status,
        // and for RESOURCE posts at least one existing or new image. Each failure shows its own
        // message and stops the release.
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        if (userInfo == null) {
            LoginActivity.start(getActivity());
            return false;
        }
        if (edtContent.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_des);
            return false;
        }
        if (!CommonUtils.safeTrim(userInfo.getIsAgent()).equals("1") && !CommonUtils.safeTrim(userInfo.getIsSecured()).equals("1")) {
            // An uncertified user gets a dialog whose confirm action opens the certification
            // screen, and the release stops.
            DialogUtils.getInstance().showNormalDialog(getActivity(),
                    getString(R.string.apply_release_title), getString(R.string.apply_release_content),
                    getString(R.string.cancel), getString(R.string.apply_now), null,
                    v -> ApplyCertActivity.start(getActivity()));
            return false;
        }
        if (type == RESOURCE) {
            if (existingPaths == null || existingPaths.size() == 0) {
                if (imageUris == null || imageUris.size() == 0) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_product_img);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 用户请求认证信息
     */
    private void requestUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        Map paramsMap = new HashMap();
        paramsMap.put("userId", userInfo.getUserId());
        // The loading dialog shown here is dismissed at the start of getUserInfoResult.
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), paramsMap));
    }

    /**
     * 请求上传提示参数
     */
    private void requestReleaseTips() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        SysParamPresenter presenter = new SysParamPresenter(this);
        Map paramsMap = new HashMap();
        paramsMap.put("code", "release_tips");
        // Asks for the system parameter with code "release_tips". Its description becomes the text
        // of tvTips.
        presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), paramsMap));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only releasePresenter is kept in a field. The other presenters are made per call and
        // aren't detached here.
        if (releasePresenter != null) {
            releasePresenter.detachView();
            releasePresenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0, so an all-zero result means every requested permission was
        // granted. The request code then tells which picker to reopen. Any denial, or an empty
        // result, shows a settings dialog for that source instead.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            switch (requestCode) {
                case PHOTOGRAPH_CAMERA_REQUEST_CODE:
                    openCamera(PHOTOGRAPH_CAMERA_REQUEST_CODE);
                    break;
                case ALABAM_REQUEST_CODE:
                    openAlbum(ALABAM_REQUEST_CODE);
                    break;
            }
        } else {
            switch (requestCode) {
                case PHOTOGRAPH_CAMERA_REQUEST_CODE:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.camera_permission));
                    break;
                case ALABAM_REQUEST_CODE:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_alum_permission));
                    break;
            }
        }
    }

    @Override
    public void releaseResult(ObjModeBean<ResourceBean> resourceObjModeBean) {
        // The button is restored before the data is checked. If the response has no data, the
        // screen stays open with only the loading dialog closed.
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        if (resourceObjModeBean != null && resourceObjModeBean.getData() != null) {
            UserInfoBean userInfo = CommonUtils.loadUserInfo();
            if (userInfo != null) {
                // The user's agent and secured flags are copied onto the returned resource before
                // it goes out in the ReleaseEvent.
                resourceObjModeBean.getData().setIsAgent(userInfo.getIsAgent());
                resourceObjModeBean.getData().setIsSecured(userInfo.getIsSecured());
            }
            ReleaseEvent event = new ReleaseEvent();
            event.setSuccess(true);
            event.setType(type);
            event.setResource(resourceObjModeBean.getData());
            event.setStatus(CommonUtils.safeTrim(resourceObjModeBean.getData().getStatus()));
            EventBus.getDefault().post(event);
            // Status "1" shows the success toast and opens MyReleaseActivity with a third argument
            // of 0. Any other status shows the pending toast and passes 1. The second argument is
            // 2 for RESOURCE and 1 for buying.
            if (resourceObjModeBean != null && CommonUtils.safeTrim(resourceObjModeBean.getData().getStatus()).equals("1")) {
                CommonUtils.showToastRes(getActivity(), R.string.release_success);
                // 立即上线
                if (type == RESOURCE) {
                    MyReleaseActivity.start(getActivity(), 2, 0);
                } else {
                    MyReleaseActivity.start(getActivity(), 1, 0);
                }
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
                // 待审核
                if (type == RESOURCE) {
                    MyReleaseActivity.start(getActivity(), 2, 1);
                } else {
                    MyReleaseActivity.start(getActivity(), 1, 1);
                }
            }
            finish();
        }
    }

    @Override
    public void resubmitResult(ObjModeBean<ResourceBean> stringObjModeBean) {
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
        ReleaseEvent event = new ReleaseEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int errorCode, String errorMsg) {
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.release_fail);
        }
        CommonUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> userInfoObjModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (userInfoObjModeBean != null) {
            UserInfoBean oldUserInfo = CommonUtils.loadUserInfo();
            UserInfoBean newUserInfo = userInfoObjModeBean.getData();
            if (newUserInfo != null && oldUserInfo != null) {
                newUserInfo.setUserId(oldUserInfo.getUserId());
                newUserInfo.setToken(oldUserInfo.getToken());
                try {
                    // deleteAll runs before save so that only one UserInfoBean row remains. An
                    // exception from the delete is swallowed, and the save still happens.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {

                }
                newUserInfo.save();
                if (checkReleaseInput() && NetworkUtils.isNetworkAvailable(getActivity())) {
                    DialogUtils.getInstance().showLoading(getActivity());
                    if (imageUris.size() == 0 || imageUris.size() == uploadedPaths.size()) {
                        if (isResubmit) {
                            submitResubmit();
                        } else {
                            submitRelease();
                        }
                    } else {
                        uploadImage(imageUris.get(uploadedPaths.size()));
                    }
                }
            } else if (newUserInfo == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {

                }
            }
            // The change event is posted for any non-null response, whether the stored user was
            // replaced or removed.
            UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
            userInfoChangeEvent.setSuccess(true);
            EventBus.getDefault().post(userInfoChangeEvent);
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> listObjModeBean, String errorMsg) {
        if (listObjModeBean != null && listObjModeBean.getData() != null && listObjModeBean.getData().size() > 0) {
            SysParamBean sysParamBean = listObjModeBean.getData().get(0);
            if (sysParamBean != null && !TextUtils.isEmpty(sysParamBean.getDes())) {
                tvTips.setText(CommonUtils.safeTrim(sysParamBean.getDes()));
                tvTips.setVisibility(View.VISIBLE);
            }
        }
    }
}
