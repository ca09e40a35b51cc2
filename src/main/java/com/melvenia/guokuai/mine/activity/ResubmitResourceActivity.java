/*
 * Lets a user edit and resubmit an existing buying or resource listing, or publish it again,
 * starting from the ResourceBean passed in the intent. It pre-fills brand, model, capacity, count,
 * price, description and images, and offers three pop-up pickers in which each choice clears the
 * choices that depend on it. On release, images picked in this session are uploaded one by one
 * through OssUploader, each success starting the next. After the last one, submitResubmit or
 * submitRelease sends the form with every image path comma-joined. Presenter callbacks arrive
 * through the view interfaces, dismiss the loading dialog and restore the release button listener
 * that the submit step removed.
 */
package com.melvenia.guokuai.mine.activity;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.ModelBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ReleaseLimitBean;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.release.adapter.ReleaseBrandAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseCapacityAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseModelAdapter;
import com.melvenia.guokuai.view.FlowLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.mvp.presenter.ResubmitIndexPresenter;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.ResubmitView;
import app.agent.view.UserInfoView;
import app.presenter.BrandPresenter;
import app.presenter.CapacityPresenter;
import app.presenter.ReleaseLimitPresenter;
import app.presenter.ResourceCodePresenter;
import app.resource.view.BrandView;
import app.resource.view.CapacityView;
import app.resource.view.ReleaseLimitView;
import app.resource.view.ReleaseView;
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

import org.litepal.crud.DataSupport;

public class ResubmitResourceActivity extends BaseActivity implements BrandView, CapacityView, ResubmitView, ReleaseLimitView, View.OnClickListener, ReleaseView, UserInfoView, SysParamView {
    /**
     * Values of the "type" extra. BUYING hides the image section; RESOURCE makes at least one
     * image mandatory in validateForm.
     */
    public static final int BUYING = 1;
    public static final int RESOURCE = 2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.edt_count)
    EditText edtCount;
    @BindView(R.id.edt_amount)
    EditText edtAmount;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.fl_img)
    FlowLayout flImg;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.tv_product_img)
    TextView tvProductImg;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_release_tips)
    TextView tvReleaseTips;
    /**
     * Listing being edited, read from the intent. When it is null, fillForm, submitRelease and
     * submitResubmit all return without doing anything.
     */
    private ResourceBean resource;
    /**
     * Starts at BUYING and is overwritten in initData; the intent default there is also 1.
     */
    private int resourceType = 1;
    /**
     * True routes the release to submitResubmit, which sends the listing id; false routes it to
     * submitRelease, which sends none. The intent default is true, which the three-argument start
     * relies on.
     */
    private boolean isResubmit = true;// 是否是编辑重发

    /**
     * Popup, its view and the animated inner layout are created on first show and reused on every
     * later show.
     */
    private PopupWindow brandPopup;
    private View brandPopupView;
    private RelativeLayout brandLayout;
    /**
     * fillForm sets this to a bean holding only the listing's id and name. getBrandResult swaps it
     * for the server's bean with the same id, whose children hold the model list.
     */
    private BrandBean selectedBrand;

    private PopupWindow modelPopup;
    private View modelPopupView;
    private RelativeLayout modelLayout;
    /**
     * A null model blocks the capacity picker; onClick shows the model hint instead.
     */
    private ModelBean selectedModel;
    private ReleaseModelAdapter modelAdapter;
    /**
     * Search box in the model popup. Its text filters the model adapter, and selectBrand empties
     * it whenever the brand changes.
     */
    private EditText modelSearchEdit;

    private PopupWindow capacityPopup;
    private View capacityPopupView;
    private RelativeLayout capacityLayout;
    private CapacityBean selectedCapacity;
    private ReleaseCapacityAdapter capacityAdapter;

    /**
     * Null until a brand reply arrives with at least one entry; an empty reply leaves it as it
     * was.
     */
    private List<BrandBean> brands;
    /**
     * Capacities for the selected model. Nulled on each brand or model change, so the next tap on
     * the capacity field fetches the list again for the new model.
     */
    private List<CapacityBean> capacities;
    private ResubmitIndexPresenter releasePresenter;// 编辑重发

    /**
     * Side of one thumbnail in pixels: (screen width − 73dp) / 5. For example, a 1080px screen at
     * density 3 gives (1080 − 219) / 5 = 172 after integer division.
     */
    private int imageSize;

    /**
     * Each code serves both as a startActivityForResult code and as a permission request code, so
     * onRequestPermissionsResult and onActivityResult switch on the same values.
     */
    private final int cameraRequestCode = 1001;
    private final int albumRequestCode = 1002;
    private final int releaseRequestCode = 1003;

    private OssUploader uploader;
    /**
     * Target the camera writes to; set in openCamera and read back when the camera result arrives.
     */
    private Uri cameraUri;
    /**
     * Local images picked in this session. uploadedUrls fills in the same order, so
     * uploadedUrls.size() is always the index of the next image to upload.
     */
    private List<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Passed to the uploader on every upload. The delete handler in addImageView looks up a local
     * uri string here and removes the matching value from uploadedUrls.
     */
    private Map<String, String> uploadedFileNames = new HashMap<>();
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Limit checked against existing and new images together, both before opening the picker and
     * as the album's max count.
     */
    private final int maxImageCount = 12;
    /**
     * Server paths already attached to the listing. They are sent again unchanged and never
     * re-uploaded.
     */
    private List<String> existingImagePaths = new ArrayList<>();

    /**
     * Set when a brand tap finds no list loaded; getBrandResult checks it to open the brand popup
     * once the list arrives.
     */
    private boolean openBrandOnLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resubmit_resource);
        StatusBarUtils.setStatusBar(this);
        // Views must be bound before initData, because initData and fillForm write to them right
        // away.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Drives the upload chain. Each success appends the returned path, and if fewer paths than
     * picked images exist it uploads the image at index uploadedUrls.size(). With three images,
     * the first success makes the size 1 and uploads index 1; the third makes it 3 and submits the
     * form.
     */
    private OssUploader.ImageUploadListener uploadCallback = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadSuccess(String str) {
            uploadedUrls.add(str);
            if (uploadedUrls.size() < selectedImageUris.size()) {
                uploadImage(selectedImageUris.get(uploadedUrls.size()));
                return;
            }
            if (isResubmit) {
                submitResubmit();
            } else {
                submitRelease();
            }
        }

        @Override
        public void onUploadProgress(long doneLen, long totalLen) {

        }

        // Earlier successes stay in uploadedUrls, so the next release tap resumes at the first
        // image not yet uploaded instead of starting over.
        @Override
        public void onUploadFailure() {
            DialogUtils.getInstance().dismissLoading();
            btnRelease.setOnClickListener(ResubmitResourceActivity.this);
        }
    };

    /**
     * Called before each upload. currentIndex is the 1-based number of the image about to be sent:
     * with 2 of 3 done, the text reads 3/3. When no image is pending, it shows the submitting text
     * instead.
     */
    private void updateUploadProgress() {
        int totalCount = selectedImageUris.size();
        int currentIndex = uploadedUrls.size() + 1;
        if (totalCount > 0 && currentIndex > 0 && totalCount >= currentIndex) {
            DialogUtils.getInstance().setLoadingText("上传图片" + currentIndex + "/" + totalCount);
        } else {
            DialogUtils.getInstance().setLoadingText("正在提交数据");
        }
    }

    /**
     * Reads the listing, type and resubmit flag from the intent, then picks one of four titles
     * from the type and the flag.
     */
    private void initData() {
        Intent intent = getIntent();
        resource = intent.getParcelableExtra("resource");
        resourceType = intent.getIntExtra("type", 1);
        isResubmit = intent.getBooleanExtra("is_resubmit", true);
        if (resourceType == BUYING) {
            if (isResubmit) {
                tvTitle.setText(R.string.update_buy);
            } else {
                tvTitle.setText(R.string.release_buy_again);
            }
            // Buying listings carry no photos, so the image label and the image area are hidden.
            tvProductImg.setVisibility(View.GONE);
            flImg.setVisibility(View.GONE);
        } else {
            if (isResubmit) {
                tvTitle.setText(R.string.update_resource);
            } else {
                tvTitle.setText(R.string.release_resource_again);
            }
        }
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) -
                ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        // The add button takes the same size as the thumbnails added beside it.
        ViewGroup.LayoutParams addImgLl = ivAdd.getLayoutParams();
        addImgLl.width = imageSize;
        addImgLl.height = imageSize;
        ivAdd.setLayoutParams(addImgLl);
        // The listener is attached before any upload can start, so every upload reports back
        // through uploadCallback.
        uploader = new OssUploader(getActivity());
        uploader.setImageListener(uploadCallback);
        // fillForm fills the form first. The brand list then loads without a loading dialog, and
        // its reply replaces the placeholder brand and model with server beans.
        fillForm();
        loadBrandList(false);
        loadReleaseTips();
    }

    /**
     * Checks brand, model and capacity, then count, description, images and the user, in that
     * order. The first failure shows its hint and returns false. Price is optional. Images are
     * required only for RESOURCE, and either an existing path or a new image is enough.
     */
    private boolean validateForm() {
        if (null == selectedBrand) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
            return false;
        }
        if (null == selectedModel) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_model);
            return false;
        }
        if (null == selectedCapacity) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_capacity);
            return false;
        }
        if (CommonUtils.toInt(edtCount.getText().toString().trim()) < 1) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_count);
            return false;
        }
        if (edtContent.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_des);
            return false;
        }
        if (resourceType == RESOURCE) {
            if ((null == existingImagePaths || existingImagePaths.size() == 0) &&
                    (null == selectedImageUris || selectedImageUris.size() == 0)) {
                CommonUtils.showToastRes(getActivity(), R.string.hint_product_img);
                return false;
            }
        }
        // No stored user sends the user to login. A stored user passes only if the agent or
        // secured flag is "1"; otherwise a dialog offers to open the certification screen.
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            LoginActivity.start(getActivity());
            return false;
        }
        if (CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") ||
                CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
            return true;
        } else {
            DialogUtils.getInstance().showNormalDialog(
                    getActivity(),
                    getString(R.string.apply_release_title),
                    getString(R.string.apply_release_content),
                    getString(R.string.cancel),
                    getString(R.string.apply_now),
                    null,
                    v -> ApplyCertActivity.start(getActivity()));
            return false;
        }
    }

    /**
     * Builds the request without a listing id. Selected ids come from the three picker beans, and
     * the count and description are trimmed text.
     */
    private void submitRelease() {
        if (null == resource) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("btype", resource.getBtype());//交易类型
        params.put("content", edtContent.getText().toString().trim());
        params.put("categoryId", selectedBrand.getId()); //品牌id
        params.put("productId", selectedModel.getId());//	型号id
        params.put("volumeId", selectedCapacity.getId());//容量
        params.put("num", edtCount.getText().toString().trim()); //数量
        String priceStr = edtAmount.getText().toString().trim();
        // A blank price field leaves price out of the request. Otherwise the value is read as
        // cents, as the field's own comment states.
        if (priceStr.length() > 0) {
            params.put("price", "" + CommonUtils.readCentsFromInput(edtAmount));//价格,单位分
        }
        // Existing paths come first, then paths from this session's uploads, joined by commas:
        // ["a.jpg"] plus ["b.jpg"] gives "a.jpg,b.jpg". With no images, both file keys are left
        // out.
        List<String> imgList = new ArrayList<>();
        if (existingImagePaths != null && existingImagePaths.size() > 0) {
            imgList.addAll(existingImagePaths);
        }
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            imgList.addAll(uploadedUrls);
        }
        if (imgList.size() > 0) {
            StringBuffer filePath = new StringBuffer();
            for (int i = 0; i < imgList.size(); i++) {
                filePath.append(imgList.get(i));
                if (i < imgList.size() - 1) {
                    filePath.append(",");
                }
            }
            params.put("filetype", "1");//1表示图片
            params.put("filepath", filePath.toString());//文件路径，多个文件逗号“,”分隔
        }
        ResourceCodePresenter presenter = new ResourceCodePresenter(ResubmitResourceActivity.this);
        // The release button is disabled by removing its listener until releaseResult or
        // requestFailureWithCode puts it back, so a second tap cannot send a duplicate.
        btnRelease.setOnClickListener(null);
        presenter.loadResourceWithCode(CommonUtils.addStringDeviceInfo(getActivity(), params), releaseRequestCode);
    }

    /**
     * Opens the camera only when both camera and storage-write permissions are granted. Otherwise
     * it requests both under the same code, and onRequestPermissionsResult opens the camera after
     * a grant.
     */
    private void requestCameraPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera(requestCode);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Opens the album only when both storage read and write permissions are granted; otherwise it
     * requests them and continues in onRequestPermissionsResult.
     */
    private void requestAlbumPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum(requestCode);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Same request as submitRelease, plus the listing id so the existing listing is updated.
     */
    private void submitResubmit() {
        if (null == resource) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", resource.getId());
        params.put("btype", resource.getBtype());//交易类型
        params.put("content", edtContent.getText().toString().trim());
        params.put("categoryId", selectedBrand.getId()); //品牌id
        params.put("productId", selectedModel.getId());//	型号id
        params.put("volumeId", selectedCapacity.getId());//容量
        params.put("num", edtCount.getText().toString().trim()); //数量
        String priceStr = edtAmount.getText().toString().trim();
        if (priceStr.length() > 0) {
            params.put("price", "" + CommonUtils.readCentsFromInput(edtAmount));//价格,单位分
        }
        List<String> imgList = new ArrayList<>();
        if (existingImagePaths != null && existingImagePaths.size() > 0) {
            imgList.addAll(existingImagePaths);
        }
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            imgList.addAll(uploadedUrls);
        }
        if (imgList.size() > 0) {
            StringBuffer filePath = new StringBuffer();
            for (int i = 0; i < imgList.size(); i++) {
                filePath.append(imgList.get(i));
                if (i < imgList.size() - 1) {
                    filePath.append(",");
                }
            }
            params.put("filetype", "1");//1表示图片
            params.put("filepath", filePath.toString());//文件路径，多个文件逗号“,”分隔
        }
        // Created on first use and kept, so onDestroy can detach it from this activity.
        if (null == releasePresenter) {
            releasePresenter = new ResubmitIndexPresenter(ResubmitResourceActivity.this);
        }
        btnRelease.setOnClickListener(null);
        releasePresenter.resubmitWithIndex(CommonUtils.addStringDeviceInfo(getActivity(), params), releaseRequestCode);
    }

    /**
     * Counts existing and new images together. For example, 10 existing plus 2 new reaches the
     * limit of 12, shows the limit toast and opens no dialog.
     */
    private void showImageSourceDialog() {
        if (selectedImageUris.size() + existingImagePaths.size() >= maxImageCount) {
            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, maxImageCount + ""));
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.addItem(getString(R.string.camera), () -> requestCameraPermission(cameraRequestCode));
        dialog.addItem(getString(R.string.open_album), () -> requestAlbumPermission(albumRequestCode));
        dialog.show();
    }

    /**
     * Passes the current image count and the maximum so the picker can limit how many more may be
     * chosen.
     */
    private void openAlbum(int requestCode) {
        Intent intent1 = new Intent(getActivity(), SelectPhotoActivity.class);
        intent1.putExtra("type", 1);
        intent1.putExtra("count", selectedImageUris.size() + existingImagePaths.size());
        intent1.putExtra("max_count", maxImageCount);
        startActivityForResult(intent1, requestCode);
        CommonUtils.applyForwardAnim(getActivity());
    }

    /**
     * Names the photo with a random UUID with its dashes removed and creates the folder when it is
     * missing. Below Android N a file Uri is passed to the camera. From N on, the path is inserted
     * into MediaStore and the content Uri is used, because file Uris may not be shared with other
     * apps there.
     */
    private void openCamera(int i) {
        File pictureFile = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!pictureFile.getParentFile().exists()) {
            pictureFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraUri = Uri.fromFile(pictureFile);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, pictureFile.getAbsolutePath());
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, i);
    }

    /**
     * Copies the listing into the form and builds placeholder brand, model and capacity beans with
     * only id and name or value, enough to pass validateForm. Attachments with a non-empty path
     * become existing images, and each is shown at once.
     */
    private void fillForm() {
        if (null == resource) {
            return;
        }
        tvBrand.setText(CommonUtils.safeTrim(resource.getCategoryName()));
        tvModel.setText(CommonUtils.safeTrim(resource.getProName()));
        tvCapacity.setText(CommonUtils.safeTrim(resource.getVal()));
        // The price is stored in cents and shown here converted to yuan.
        edtAmount.setText(CommonUtils.formatCentsToYuan(resource.getPrice()));
        edtCount.setText(CommonUtils.safeTrim(resource.getNum()));
        edtContent.setText(CommonUtils.safeTrim(resource.getContent()));
        // Focuses the count field and moves the cursor to the end of its text.
        CommonUtils.focusAndMoveCursorToEnd(edtCount);
        selectedBrand = new BrandBean();
        selectedBrand.setId(resource.getCategoryId());
        selectedBrand.setName(resource.getCategoryName());
        selectedModel = new ModelBean();
        selectedModel.setId(resource.getProductId());
        selectedModel.setName(resource.getProName());
        selectedCapacity = new CapacityBean();
        selectedCapacity.setId(resource.getVolumeId());
        selectedCapacity.setVal(resource.getVal());
        if (null != resource.getAttachments()) {
            for (int i = 0; i < resource.getAttachments().size(); i++) {
                if (!TextUtils.isEmpty(resource.getAttachments().get(i).getFilepath())) {
                    existingImagePaths.add(resource.getAttachments().get(i).getFilepath());
                    addExistingImage(resource.getAttachments().get(i).getFilepath());
                }
            }
        }
    }

    @OnClick({R.id.tv_brand, R.id.tv_model, R.id.tv_capacity, R.id.btn_release, R.id.iv_reduce, R.id.iv_plus, R.id.iv_add, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_brand:
                // 品牌列表
                if (null == brands || brands.size() == 0) {
                    openBrandOnLoad = true;
                    loadBrandList(true);//重新获取品牌列表后，打开品牌弹框
                } else {
                    showBrandPopup();
                }
                break;
            case R.id.tv_model:
                // 型号列表
                if (null == selectedBrand) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
                    return;
                }
                showModelPopup();
                break;
            case R.id.tv_capacity:
                // 容量列表
                if (null == selectedModel) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_model);
                    return;
                }
                // Capacities are fetched once per model and reused until a brand or model change
                // clears them.
                if (null == capacities || capacities.size() == 0) {
                    loadModelList();
                } else {
                    showCapacityPopup();
                }
                break;
            case R.id.iv_add:
                showImageSourceDialog();
                break;
            case R.id.btn_release:
                // 编辑重发
                UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
                if (userInfoBean == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // Agents and secured users go straight to validation. Any other user triggers a
                // fresh user-info fetch, and getUserInfoResult repeats this check with the
                // server's data.
                if (CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") ||
                        CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
                    if (!validateForm()) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        return;
                    }
                    DialogUtils.getInstance().showLoading(getActivity());
                    // With no new images, or all of them already uploaded, the form is submitted
                    // at once. Otherwise uploading resumes at index uploadedUrls.size(), and
                    // uploadCallback submits after the last image.
                    if (selectedImageUris.size() == 0 || selectedImageUris.size() == uploadedUrls.size()) {
                        if (isResubmit) {
                            submitResubmit();
                        } else {
                            submitRelease();
                        }
                    } else {
                        uploadImage(selectedImageUris.get(uploadedUrls.size()));
                    }
                } else {
                    checkAgentStatus(userInfoBean);
                }
                break;
            case R.id.iv_reduce:
            case R.id.iv_plus: {
                // Reduce stops at 1, so a count of 1 stays 1; plus has no upper limit. The result
                // is written back as text and the cursor is put at its end.
                int count = CommonUtils.toInt(edtCount.getText().toString());
                if (v.getId() == R.id.iv_reduce) {
                    if (count > 1) {
                        count--;
                    }
                } else if (v.getId() == R.id.iv_plus) {
                    count++;
                }
                edtCount.setText(count + "");
                CommonUtils.focusAndMoveCursorToEnd(edtCount);
                break;
            }
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Fetches the user's record by the stored user id. The loading dialog shown here is dismissed
     * in getUserInfoResult.
     */
    private void checkAgentStatus(UserInfoBean userInfoBean) {
        if (null == userInfoBean) {
            return;
        }
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfoBean.getUserId());
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Uri.EMPTY ends the chain with the dialog dismissed. The index passed to the uploader is
     * 1-based, so the first image gets 1.
     */
    private void uploadImage(Uri uri) {
        if (uri == Uri.EMPTY) {
            DialogUtils.getInstance().dismissLoading();
            return;
        }
        updateUploadProgress();
        uploader.uploadImageUriWithMap(uri, uploadedUrls.size() + 1, uploadedFileNames);
    }

    /**
     * Without a network nothing is sent and no dialog is shown. showDialog is true only when the
     * user tapped the brand field.
     */
    private void loadBrandList(boolean showDialog) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (showDialog) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            BrandPresenter presenter = new BrandPresenter(this);
            presenter.loadBrands(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * 按型号获取容量列表
     */
    private void loadModelList() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (selectedModel == null) {
            return;
        }
        // The dialog shown here is dismissed in getCapacityByModelResult. The request carries the
        // selected model's id as proId.
        DialogUtils.getInstance().showLoading(getActivity());
        CapacityPresenter presenter = new CapacityPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("proId", selectedModel.getId());
        presenter.loadCapacityByModel(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    /**
     * Returns early when the popup is already showing. The view and its three-column brand grid
     * are built once; tapping the dim backdrop dismisses the popup.
     */
    private void showBrandPopup() {
        CommonUtils.hideKeyboard(getActivity());
        if (brandPopup != null && brandPopup.isShowing()) {
            return;
        }
        if (brandPopupView == null) {
            brandPopupView = View.inflate(getActivity(), R.layout.pop_brand, null);
            brandPopupView.setOnClickListener(v -> brandPopup.dismiss());
            brandLayout = brandPopupView.findViewById(R.id.rl_brand);

            SuperRecyclerView listView = brandPopupView.findViewById(R.id.rv_brand);
            listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ReleaseBrandAdapter adapter = new ReleaseBrandAdapter(this, brands);
            listView.setAdapter(adapter);
            listView.setLoadMoreEnabled(false);
            listView.setRefreshEnabled(false);
        }
        // The fade and slide animations are started on every show, not only the first.
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        brandPopupView.startAnimation(animation);
        Animation animation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        brandLayout.startAnimation(animation2);
        if (null == brandPopup) {
            brandPopup = new PopupWindow(getActivity());
            brandPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            brandPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A full-screen, semi-transparent black background dims the form behind the sheet.
            ColorDrawable dw = new ColorDrawable(0x66000000);
            brandPopup.setBackgroundDrawable(dw);
            brandPopup.setFocusable(false);
            brandPopup.setOutsideTouchable(true);
        }
        brandPopup.setContentView(brandPopupView);
        brandPopup.showAtLocation(tvBrand, Gravity.BOTTOM, 0, 0);
        brandPopup.update();
    }

    /**
     * A brand without children gets an empty list first, so the adapter and the filter below never
     * read null.
     */
    private void showModelPopup() {
        if (null == selectedBrand.getChildren()) {
            selectedBrand.setChildren(new ArrayList<>());
        }
        CommonUtils.hideKeyboard(getActivity());
        if (modelPopup != null && modelPopup.isShowing()) {
            return;
        }
        // Builds the view, the search watcher and a three-column grid holding the brand's models.
        // It rebuilds them if either the view or the adapter is missing.
        if (modelPopupView == null || modelAdapter == null) {
            modelPopupView = View.inflate(getActivity(), R.layout.pop_model, null);

            modelPopupView.setOnClickListener(v -> {
                if (modelSearchEdit != null) {
                    CommonUtils.toggleKeyboard(getActivity(), modelSearchEdit, false);
                }
                modelPopup.dismiss();
            });
            modelLayout = modelPopupView.findViewById(R.id.rl_model);

            modelSearchEdit = modelPopupView.findViewById(R.id.edt_search);
            modelSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (modelAdapter != null && selectedBrand != null && selectedBrand.getChildren() != null) {
                        String search = modelSearchEdit.getText().toString();
                        modelAdapter.mData.clear();
                        if (!TextUtils.isEmpty(search)) {
                            List<ModelBean> modelBeans = new ArrayList<>();
                            for (ModelBean bean : selectedBrand.getChildren()) {
                                // Matching ignores case and spaces and looks for a substring. For
                                // example, search "iphone 13" becomes "iphone13" and matches
                                // "iPhone13 Pro", which becomes "iphone13pro".
                                if (CommonUtils.safeTrim(bean.getName()).replaceAll(" ", "").toLowerCase().contains(CommonUtils.safeTrim(search).replaceAll(" ", "").toLowerCase())) {
                                    modelBeans.add(bean);
                                }
                            }
                            modelAdapter.mData.addAll(modelBeans);
                        } else {
                            modelAdapter.mData.addAll(selectedBrand.getChildren());
                        }
                        modelAdapter.notifyDataSetChanged();
                    }
                }
            });
            SuperRecyclerView listView = modelPopupView.findViewById(R.id.rv_model);
            listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            modelAdapter = new ReleaseModelAdapter(this, null);
            modelAdapter.mData.addAll(selectedBrand.getChildren());
            listView.setAdapter(modelAdapter);
            listView.setLoadMoreEnabled(false);
            listView.setRefreshEnabled(false);
        } else if (selectedModel == null) {
            // 未选型号时按当前搜索内容刷新型号列表
            modelAdapter.mData.clear();
            if (modelSearchEdit != null && !TextUtils.isEmpty(modelSearchEdit.getText().toString().trim())) {
                String search = modelSearchEdit.getText().toString();
                List<ModelBean> modelBeans = new ArrayList<>();
                for (ModelBean bean : selectedBrand.getChildren()) {
                    if (CommonUtils.safeTrim(bean.getName()).replaceAll(" ", "").toLowerCase().contains(CommonUtils.safeTrim(search).replaceAll(" ", "").toLowerCase())) {
                        modelBeans.add(bean);
                    }
                }
                modelAdapter.mData.addAll(modelBeans);
            } else {
                modelAdapter.mData.addAll(selectedBrand.getChildren());
            }
            modelAdapter.notifyDataSetChanged();
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        modelPopupView.startAnimation(animation);
        Animation animation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        modelLayout.startAnimation(animation2);
        if (null == modelPopup) {
            modelPopup = new PopupWindow(getActivity());
            modelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            modelPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            modelPopup.setBackgroundDrawable(dw);
            // Unlike the brand and capacity popups, this one is focusable, needs the input method,
            // and resizes for the keyboard so the search box can be typed into.
            modelPopup.setFocusable(true);
            modelPopup.setOutsideTouchable(true);
            modelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        modelPopup.setContentView(modelPopupView);
        modelPopup.showAtLocation(tvModel, Gravity.BOTTOM, 0, 0);
        modelPopup.update();
    }

    /**
     * Asks for the posting limit; the reply is shown by getReleaseLimitResult.
     */
    private void loadReleaseLimit() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ReleaseLimitPresenter presenter = new ReleaseLimitPresenter(this);
            presenter.loadReleaseLimit(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Fetches the system parameter with code "release_tips"; getSysParamResult shows its text.
     */
    private void loadReleaseTips() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SysParamPresenter presenter = new SysParamPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("code", "release_tips");
            presenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    /**
     * Dismisses the loading dialog on every reply. The brand whose id equals the listing's
     * category id replaces the placeholder and is marked selected. The model among its children
     * whose id equals the listing's product id then replaces the placeholder model.
     */
    @Override
    public void getBrandResult(ObjModeBean<List<BrandBean>> objBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objBean != null) {
            if (objBean.getData() != null && objBean.getData().size() > 0) {
                brands = objBean.getData();
                if (null != resource) {
                    for (BrandBean bean : brands) {
                        if (CommonUtils.safeTrim(bean.getId()).equals(resource.getCategoryId())) {
                            bean.setSelected(true);
                            selectedBrand = bean;
                            break;
                        }
                    }
                }
                if (null != selectedBrand && null != selectedBrand.getChildren()) {
                    for (ModelBean bean : selectedBrand.getChildren()) {
                        if (CommonUtils.safeTrim(bean.getId()).equals(resource.getProductId())) {
                            bean.setSelected(true);
                            selectedModel = bean;
                            break;
                        }
                    }
                }
                if (openBrandOnLoad) {
                    showBrandPopup();
                }
            }
        }
    }

    @Override
    public void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> objBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objBean != null) {
            if (objBean.getData() != null && objBean.getData().size() > 0) {
                // Kept for later capacity taps until a brand or model change clears it.
                capacities = objBean.getData();
                if (null != selectedCapacity) {
                    for (CapacityBean bean : capacities) {
                        if (CommonUtils.safeTrim(bean.getId()).equals(selectedCapacity.getId())) {
                            bean.setSelected(true);
                            selectedCapacity = bean;
                            break;
                        }
                    }
                }
                // The popup opens only when the server returned at least one capacity. The
                // currently selected capacity is preselected when its id matches.
                showCapacityPopup();
            }
        }
    }

    /**
     * Only dismisses the loading dialog.
     */
    @Override
    public void getCapacityResult(ObjModeBean<List<CapacityBean>> objBean) {
        DialogUtils.getInstance().dismissLoading();
    }

    /**
     * On first show, builds a three-column capacity grid from the current list. On later shows,
     * reloads the existing adapter from capacities, since the list is replaced whenever a new
     * model is loaded.
     */
    private void showCapacityPopup() {
        CommonUtils.hideKeyboard(getActivity());
        if (capacityPopup != null && capacityPopup.isShowing()) {
            return;
        }
        if (capacityPopupView == null) {
            capacityPopupView = View.inflate(getActivity(), R.layout.pop_capacity, null);

            capacityPopupView.setOnClickListener(v -> capacityPopup.dismiss());
            capacityLayout = capacityPopupView.findViewById(R.id.rl_capacity);

            SuperRecyclerView listView = capacityPopupView.findViewById(R.id.rv_capacity);
            listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            capacityAdapter = new ReleaseCapacityAdapter(this, null);
            if (capacities != null && capacities.size() > 0) {
                capacityAdapter.mData.addAll(capacities);
            }
            listView.setAdapter(capacityAdapter);
            listView.setLoadMoreEnabled(false);
            listView.setRefreshEnabled(false);
        } else {
            if (capacityAdapter != null) {
                capacityAdapter.mData.clear();
                if (capacities != null && capacities.size() > 0) {
                    capacityAdapter.mData.addAll(capacities);
                }
                capacityAdapter.notifyDataSetChanged();
            }
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        capacityPopupView.startAnimation(animation);
        Animation animation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        capacityLayout.startAnimation(animation2);
        if (null == capacityPopup) {
            capacityPopup = new PopupWindow(getActivity());
            capacityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            capacityPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            capacityPopup.setBackgroundDrawable(dw);
            capacityPopup.setFocusable(false);
            capacityPopup.setOutsideTouchable(true);
        }
        capacityPopup.setContentView(capacityPopupView);
        capacityPopup.showAtLocation(tvCapacity, Gravity.BOTTOM, 0, 0);
        capacityPopup.update();
    }

    /**
     * Fills the remind text with the limit and the count from the reply and makes it visible.
     */
    @Override
    public void getReleaseLimitResult(ObjModeBean<ReleaseLimitBean> objBean) {
        if (objBean.getData() != null) {
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setText(getString(R.string.release_limit,
                    CommonUtils.safeTrim(objBean.getData().getLimit()),
                    CommonUtils.safeTrim(objBean.getData().getNum())));
        }
    }

    /**
     * Only the first parameter's description is shown. An empty reply or an empty description
     * leaves the tip view as it was.
     */
    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> objModeBean, String type) {
        if (objModeBean != null) {
            if (objModeBean.getData() != null && objModeBean.getData().size() > 0) {
                SysParamBean bean = objModeBean.getData().get(0);
                if (bean != null && !TextUtils.isEmpty(bean.getDes())) {
                    tvReleaseTips.setText(CommonUtils.safeTrim(bean.getDes()));
                    tvReleaseTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Keeps the locally stored user id and token on the fresh record and replaces the stored
     * record with it. It then retries the release: validateForm checks the role flags again, and
     * on success this runs the same submit-or-upload step as onClick. Failures of deleteAll are
     * ignored.
     */
    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objBean != null) {
            UserInfoBean oldUser = CommonUtils.loadUserInfo();
            UserInfoBean user = objBean.getData();
            if (user != null && oldUser != null) {
                user.setUserId(oldUser.getUserId());
                user.setToken(oldUser.getToken());
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {

                }
                user.save();
                if (validateForm() && NetworkUtils.isNetworkAvailable(getActivity())) {
                    DialogUtils.getInstance().showLoading(getActivity());
                    if (selectedImageUris.size() == 0 || selectedImageUris.size() == uploadedUrls.size()) {
                        if (isResubmit) {
                            submitResubmit();
                        } else {
                            submitRelease();
                        }
                    } else {
                        uploadImage(selectedImageUris.get(uploadedUrls.size()));
                    }
                }
            } else if (user == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {

                }
            }
            UserInfoChangeEvent event = new UserInfoChangeEvent();
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode: {
                    if (null == selectedImageUris) {
                        selectedImageUris = new ArrayList<>();
                    }
                    if (null == cameraUri) {
                        return;
                    }
                    // cameraUri was set by openCamera before the camera started; it is stored and
                    // shown as a new thumbnail.
                    selectedImageUris.add(cameraUri);
                    addImageView(cameraUri);
                }
                break;
                case albumRequestCode: {
                    // The album picker returns its choices as uri strings under "drr"; each parsed
                    // uri is added and shown in order.
                    List<String> list = data.getStringArrayListExtra("drr");
                    if (null == selectedImageUris) {
                        selectedImageUris = new ArrayList<>();
                    }
                    if (null == list || list.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Uri uri = Uri.parse(list.get(i));
                        if (null != uri) {
                            selectedImageUris.add(uri);
                            addImageView(uri);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0, so all zeros means every permission was granted. An empty
        // result goes to the denial branch, which shows a dialog pointing to the app's settings.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            switch (requestCode) {
                case cameraRequestCode: {
                    openCamera(cameraRequestCode);
                }
                break;
                case albumRequestCode: {
                    openAlbum(albumRequestCode);
                }
                break;
            }
        } else {
            switch (requestCode) {
                case cameraRequestCode: {
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.camera_permission));
                }
                break;
                case albumRequestCode: {
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_alum_permission));
                }
                break;
            }
        }
    }

    /**
     * Copies the user's agent and secured flags onto the returned listing before posting it in the
     * release event. Status "1" shows the success toast and opens MyReleaseActivity with 0 as the
     * last argument; any other status shows the pending toast and passes 1. The first argument is
     * 2 for RESOURCE and 1 otherwise.
     */
    @Override
    public void releaseResult(ObjModeBean<ResourceBean> objBean) {
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        if (objBean != null && objBean.getData() != null) {
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            if (userInfoBean != null) {
                objBean.getData().setIsAgent(userInfoBean.getIsAgent());
                objBean.getData().setIsSecured(userInfoBean.getIsSecured());
            }
            ReleaseEvent event = new ReleaseEvent();
            event.setSuccess(true);
            event.setType(resourceType);
            event.setResource(objBean.getData());
            event.setStatus(CommonUtils.safeTrim(objBean.getData().getStatus()));
            EventBus.getDefault().post(event);
            if (objBean != null && CommonUtils.safeTrim(objBean.getData().getStatus()).equals("1")) {
                CommonUtils.showToastRes(getActivity(), R.string.release_success);
                // 跳转我的发布
                if (resourceType == RESOURCE) {
                    MyReleaseActivity.start(getActivity(), 2, 0);
                } else {
                    MyReleaseActivity.start(getActivity(), 1, 0);
                }
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
                // 跳转我的发布
                if (resourceType == RESOURCE) {
                    MyReleaseActivity.start(getActivity(), 2, 1);
                } else {
                    MyReleaseActivity.start(getActivity(), 1, 1);
                }
            }
            // The activity closes only when the reply carried data. An empty reply leaves the form
            // open with the button restored.
            finish();
        }
    }

    /**
     * Shows the pending toast and posts a success event without reading the reply, then leaves the
     * screen.
     */
    @Override
    public void resubmitResult(ObjModeBean<ResourceBean> objBean) {
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
        ReleaseEvent event = new ReleaseEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        onBackPressed();
    }

    /**
     * Shared failure path for the presenters. It restores the release button so the user can try
     * again and shows the server's message.
     */
    @Override
    public void requestFailureWithCode(int requestCode, String message) {
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        CommonUtils.showToast(getActivity(), message);
    }

    /**
     * Choosing the same brand id again only closes the popup. A new brand clears its models'
     * selection marks, the model and capacity choices, their labels and the cached capacities.
     * Emptying the search box makes its watcher refill the model list from the new brand.
     */
    public void selectBrand(BrandBean bean) {
        if (bean == null) {
            return;
        }
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        }
        if (selectedBrand == null || !CommonUtils.safeTrim(selectedBrand.getId()).equals(bean.getId())) {
            selectedBrand = bean;
            if (null != selectedBrand.getChildren()) {
                for (ModelBean modelBean : selectedBrand.getChildren()) {
                    modelBean.setSelected(false);
                }
            }
            selectedModel = null;
            tvBrand.setText(CommonUtils.safeTrim(selectedBrand.getName()));
            tvModel.setText("");
            tvCapacity.setText("");
            selectedCapacity = null;
            capacities = null;
            if (null != modelSearchEdit) {
                modelSearchEdit.setText("");
            }
        }
    }

    /**
     * Hides the search keyboard before closing the popup. A different model id clears the capacity
     * choice and the cached capacities, so the capacity list is fetched again for the new model.
     */
    public void selectModel(ModelBean bean) {
        if (bean == null) {
            return;
        }
        if (modelPopup != null && modelPopup.isShowing()) {
            if (modelSearchEdit != null) {
                CommonUtils.toggleKeyboard(getActivity(), modelSearchEdit, false);
            }
            modelPopup.dismiss();
        }
        if (selectedModel == null || !CommonUtils.safeTrim(selectedModel.getId()).equals(bean.getId())) {
            selectedModel = bean;
            tvModel.setText(CommonUtils.safeTrim(selectedModel.getName()));
            tvCapacity.setText("");
            selectedCapacity = null;
            capacities = null;
        }
    }

    /**
     * Closes the popup and updates the label only when the id differs from the current choice.
     */
    public void selectCapacity(CapacityBean bean) {
        if (bean == null) {
            return;
        }
        if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
        }
        if (selectedCapacity == null || !CommonUtils.safeTrim(selectedCapacity.getId()).equals(bean.getId())) {
            selectedCapacity = bean;
            tvCapacity.setText(CommonUtils.safeTrim(selectedCapacity.getVal()));
        }
    }

    /**
     * Builds a thumbnail for a newly picked local image. The frame is 3dp wider and 4dp taller
     * than the image, with 6dp top and 7dp right margins, and the image sits at the frame's bottom
     * left. It is inserted before the FlowLayout's last child, then the scroll view moves to the
     * bottom after 200ms.
     */
    private void addImageView(Uri uri) {
        if (null == uri) {
            return;
        }
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) -
                    ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize +
                ScreenUtils.getInstance().dpToPx(getActivity(), 3), imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 4));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6), ScreenUtils.getInstance().dpToPx(getActivity(), 7), 0);

        SimpleDraweeView imageView = view.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imgLl = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imgLl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgLl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imgLl);
        ImageLoader.loadImage(imageView, uri.toString(), imageSize, imageSize);

        ImageView delImage = view.findViewById(R.id.iv_del);
        delImage.setTag(uri.toString());
        // The tag holds the uri string. The first matching picked uri is removed, and if
        // uploadedFileNames maps that string to an uploaded path, that path is removed from
        // uploadedUrls as well.
        delImage.setOnClickListener(v -> {
            if (v.getTag() == null) {
                return;
            }
            String str = v.getTag().toString();
            flImg.removeView(view);
            for (int i = 0; i < selectedImageUris.size(); i++) {
                if (str.equals(selectedImageUris.get(i).toString())) {
                    selectedImageUris.remove(i);
                    break;
                }
            }
            if (null == uploadedUrls || null == uploadedFileNames || uploadedFileNames.size() <= 0) {
                return;
            }
            if (null == uploadedFileNames.get(str)) {
                return;
            }
            for (int i = 0; i < uploadedUrls.size(); i++) {
                if (uploadedUrls.get(i).equals(uploadedFileNames.get(str))) {
                    uploadedUrls.remove(i);
                    break;
                }
            }
        });
        flImg.addView(view, flImg.getChildCount() - 1, params);

        new Handler(getActivity().getMainLooper()).postDelayed(() -> svContent.fullScroll(ScrollView.FOCUS_DOWN), 200);
    }

    /**
     * Builds a thumbnail for a path already on the server, loading a JPG thumbnail of the full URL
     * at imageSize, with a default icon as placeholder.
     */
    private void addExistingImage(final String filePath) {
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(ResubmitResourceActivity.this) -
                    ScreenUtils.getInstance().dpToPx(ResubmitResourceActivity.this, 73)) / 5;
        }
        View view = LayoutInflater.from(ResubmitResourceActivity.this).inflate(R.layout.image_del, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize +
                ScreenUtils.getInstance().dpToPx(ResubmitResourceActivity.this, 3), imageSize + ScreenUtils.getInstance().dpToPx(ResubmitResourceActivity.this, 4));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(ResubmitResourceActivity.this, 6), ScreenUtils.getInstance().dpToPx(ResubmitResourceActivity.this, 7), 0);

        SimpleDraweeView imageView = view.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imgLl = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imgLl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgLl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(imgLl);
        ImageLoader.loadImage(imageView,
                CommonUtils.buildJpgThumbUrl(OssUploader.create().buildUrl(filePath), imageSize), R.mipmap.ico_default);

        ImageView delImage = view.findViewById(R.id.iv_del);
        delImage.setTag(filePath);
        delImage.setOnClickListener(v -> {
            if (v.getTag() == null) {
                return;
            }
            String str = v.getTag().toString();
            flImg.removeView(view);
            for (int i = 0; i < existingImagePaths.size(); i++) {
                // Each stored path is compared with the tag after stripUrlPrefix, and only the
                // first match is removed.
                if (existingImagePaths.get(i).equals(OssUploader.create().stripUrlPrefix(str))) {
                    existingImagePaths.remove(i);
                    break;
                }
            }
        });
        flImg.addView(view, flImg.getChildCount() - 1, params);
    }

    /**
     * Detaches the resubmit presenter and dismisses the brand and capacity popups.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != releasePresenter) {
            releasePresenter.detachView();
            releasePresenter = null;
        }
        if (brandPopup != null) brandPopup.dismiss();
        if (capacityPopup != null) capacityPopup.dismiss();
    }

    /**
     * Sends no resubmit flag, so initData falls back to true and the edit path is used.
     */
    public static void start(Context context, ResourceBean resource, int type) {
        Intent intent = new Intent(context, ResubmitResourceActivity.class);
        intent.putExtra("resource", resource);
        intent.putExtra("type", type);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Passes the flag explicitly; false makes the release go through submitRelease.
     */
    public static void start(Context context, ResourceBean resource, int type, boolean isResubmit) {
        Intent intent = new Intent(context, ResubmitResourceActivity.class);
        intent.putExtra("resource", resource);
        intent.putExtra("type", type);
        intent.putExtra("is_resubmit", isResubmit);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
