/*
 * Lets a user build a resource listing and publish it: brand, model and capacity chosen from
 * bottom popups, a count, an optional price, a description and up to 12 photos from the camera or
 * the album. The release button checks login and agent or secured status, may refresh the user
 * from the server first, validates the form, uploads the photos one by one through OssUploader and
 * then posts the form through ResourceCodePresenter. Presenters answer through the view callbacks,
 * which close the shared loading dialog and carry the flow on. Choosing a brand clears model and
 * capacity, and choosing a model clears capacity.
 */
package com.melvenia.guokuai.release.activity;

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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.release.adapter.ReleaseBrandAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseCapacityAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseModelAdapter;
import com.melvenia.guokuai.view.FlowLayout;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.presenter.BrandPresenter;
import app.presenter.CapacityPresenter;
import app.presenter.ResourceCodePresenter;
import app.resource.view.BrandView;
import app.resource.view.CapacityView;
import app.resource.view.ReleaseLimitView;
import app.resource.view.ReleaseView;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.OssUploader;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements the presenter view interfaces so presenters can call back into it, and
 * View.OnClickListener so btnRelease can be re-armed with this activity after being disabled
 * during a submission.
 */
public class ReleaseResourceActivity extends BaseActivity implements ReleaseView, BrandView, CapacityView, ReleaseLimitView, View.OnClickListener, UserInfoView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.edt_amount)
    EditText edtAmount;
    @BindView(R.id.edt_count)
    EditText edtCount;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.fl_img)
    FlowLayout flImg;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.tv_release_tips)
    TextView tvReleaseTips;

    //相机回调码
    private final int requestCodeCamera = 1001;
    //相册回调码
    private final int requestCodeAlbum = 1002;
    //提交回调码
    private final int requestCodeRelease = 1003;

    //待上传的图片地址列表
    private List<Uri> photos = new ArrayList<>();
    //相机拍照输出地址
    private Uri photoUri;
    /**
     * Side length in pixels of each photo tile and of the add button, sized so five fit in a row;
     * it stays 0 until initView sets it.
     */
    private int imageSize;

    //品牌、型号、容量的数据列表
    private List<BrandBean> brands;
    /**
     * Capacities for the currently selected model; reset to null whenever the brand or model
     * changes, so the next tap on tv_capacity reloads them from the server.
     */
    private List<CapacityBean> capacities;

    /**
     * Each popup and its content view are created on first show and reused afterwards;
     * onBackPressed checks these to decide what back does.
     */
    private PopupWindow brandPopup;
    private PopupWindow modelPopup;
    private PopupWindow capacityPopup;

    private View brandPopupView;
    private View modelPopupView;
    private View capacityPopupView;

    private RelativeLayout brandLayout;
    private RelativeLayout modelLayout;
    private RelativeLayout capacityLayout;

    /**
     * Adapters are updated by clearing and refilling their mData list in place and then notifying,
     * rather than by being replaced.
     */
    private ReleaseCapacityAdapter capacityAdapter;
    private ReleaseModelAdapter modelAdapter;
    /**
     * Search box inside the model popup. Its text watcher filters the model list, and selectBrand
     * empties it when the brand changes.
     */
    private EditText modelSearch;

    /**
     * Created lazily on the first submit and detached in onDestroy; the release request is tagged
     * with requestCodeRelease so its failures can be told apart.
     */
    private ResourceCodePresenter releasePresenter;

    //本地图片与已上传地址的对应关系
    private Map<String, String> uploadedPathMap = new HashMap<>();
    //已上传的图片地址列表
    private List<String> uploadedPaths = new ArrayList<>();

    //选中的品牌、型号、容量
    private BrandBean brand;
    /**
     * model and capacity are null until picked; validateInput and submitRelease depend on all
     * three of brand, model and capacity being set.
     */
    private ModelBean model;
    private CapacityBean capacity;

    /**
     * Created in initView with uploadListener attached; it uploads one photo at a time, and each
     * success starts the next upload.
     */
    private OssUploader imageUploader;
    /**
     * Caps the photo count in showImagePicker and is passed to the album picker as max_count.
     */
    private final int maxImageCount = 12;

    /**
     * Launch helper. The tips string travels as the "tips" extra, and initView shows it above the
     * form when it is non-empty.
     */
    public static void start(Context context, String tips) {
        Intent intent = new Intent(context, ReleaseResourceActivity.class);
        intent.putExtra("tips", tips);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_release);
        //状态栏
        StatusBarUtils.setTransparent(this);
        // Must follow setContentView, because every binding is required and is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvTitle.setText(R.string.release_resource_title);
        CommonUtils.focusAndMoveCursorToEnd(edtCount);
        String tips = getIntent().getStringExtra("tips");
        if (!TextUtils.isEmpty(tips)) {
            tvReleaseTips.setVisibility(View.VISIBLE);
            tvReleaseTips.setText(tips);
        }
        //随一行5个计算
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        // imageSize is the screen width minus 73dp, divided by 5 with integer division. For a
        // 1080px screen at density 3, 73dp is 219px, so each tile is (1080-219)/5 = 172px. The add
        // button is made square at that size.
        ViewGroup.LayoutParams layoutParams = ivAdd.getLayoutParams();
        layoutParams.height = layoutParams.width = imageSize;
        ivAdd.setLayoutParams(layoutParams);
        // The listener is attached here, before any upload can start from btn_release.
        imageUploader = new OssUploader(getActivity());
        imageUploader.setImageListener(uploadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the release presenter is kept as a field; the brand, capacity and user-info
        // presenters are local to their calls.
        if (releasePresenter != null) {
            releasePresenter.detachView();
            releasePresenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches dispatch by request code, so camera and album share one callback; an empty
        // result array, which an interrupted request produces, falls into the denial branch.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            //同意授予权限
            switch (requestCode) {
                case requestCodeCamera:
                    startCamera(requestCodeCamera);
                    break;
                case requestCodeAlbum:
                    startSelectPhoto(requestCodeAlbum);
                    break;
                default:
                    break;
            }
        } else {
            //拒绝授予权限
            switch (requestCode) {
                case requestCodeCamera:
                    // A denial after the system prompt leads to a dialog that points the user to
                    // the app settings.
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.camera_permission));
                    break;
                case requestCodeAlbum:
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_alum_permission));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns here, so the photoUri of an aborted capture is
        // never added.
        if (resultCode != RESULT_OK) {
            //只处理成功返回的结果
            return;
        }
        switch (requestCode) {
            case requestCodeCamera:
                //相机
                {
                    if (photos == null) {
                        photos = new ArrayList<>();
                    }
                    // photoUri is null when the MediaStore insert in startCamera returned null,
                    // and in that case nothing is added.
                    if (photoUri == null) {
                        return;
                    }
                    //保存上传的图片
                    photos.add(photoUri);
                    addImageView(photoUri);
                }
                break;
            case requestCodeAlbum:
                //相册
                {
                    // The picker returns its choices as strings under "drr". Each is parsed to a
                    // Uri and appended, so photos and the tile row keep the same order.
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("drr");
                    if (photos == null) {
                        photos = new ArrayList<>();
                    }
                    if (imagePaths != null && imagePaths.size() > 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            Uri uri = Uri.parse(imagePaths.get(i));
                            if (uri != null) {
                                photos.add(uri);
                                addImageView(uri);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses at most one popup per press, checking brand, then model, then capacity; only
        // when none is showing does back leave the activity.
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        } else if (modelPopup != null && modelPopup.isShowing()) {
            modelPopup.dismiss();
        } else if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.btn_release, R.id.tv_brand, R.id.tv_model, R.id.tv_capacity, R.id.iv_reduce, R.id.iv_plus, R.id.iv_add, R.id.iv_back, R.id.iv_release})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                {
                    onBackPressed();
                }
                break;
            case R.id.iv_release:
                //去发布
                {
                    // Switches to ReleaseCommonActivity with the current tips text and closes this
                    // screen, so anything entered in this form is dropped.
                    ReleaseCommonActivity.start(getActivity(), 2, tvReleaseTips.getText().toString().trim());
                    finish();
                }
                break;
            case R.id.iv_reduce:
            case R.id.iv_plus:
                //减号、加号
                {
                    // Stepper with a floor of 1: reduce acts only above 1, and plus has no
                    // ceiling. From 1, reduce leaves 1; from 3, plus gives 4.
                    int count = CommonUtils.toInt(edtCount.getText().toString());
                    if (v.getId() == R.id.iv_reduce && count > 1) {
                        count--;
                    } else if (v.getId() == R.id.iv_plus) {
                        count++;
                    }
                    edtCount.setText(count + "");
                    CommonUtils.focusAndMoveCursorToEnd(edtCount);
                }
                break;
            case R.id.iv_add:
                //添加图片
                {
                    //弹出图片来源选择
                    showImagePicker();
                }
                break;
            case R.id.btn_release:
                //发布
                {
                    //判断是否已经登录
                    UserInfoBean ui = CommonUtils.loadUserInfo();
                    // A user who is not logged in goes to login before any validation runs.
                    if (ui == null) {
                        LoginActivity.start(getActivity());
                        return;
                    }
                    // Users stored locally as neither agent nor secured get their profile fetched
                    // again. getUserInfoResult then saves the fresh copy and repeats validation
                    // and submission, so a permission granted since the last sync takes effect
                    // without a new login.
                    if (!CommonUtils.safeTrim(ui.getIsAgent()).equals("1") && !CommonUtils.safeTrim(ui.getIsSecured()).equals("1")) {
                        //非代理或者签约用户,请求接口判断是不是刚刚更改了权限
                        fetchUserInfo(ui);
                        return;
                    }
                    //校验输入
                    if (!validateInput()) {
                        return;
                    }
                    // Here and in getUserInfoResult the order is the same: validate, check the
                    // network, show loading, then upload or submit.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        return;
                    }
                    DialogUtils.getInstance().showLoading(getActivity());
                    // Uploads go in photo order, so uploadedPaths.size() is the index of the next
                    // photo to send. With 3 photos and 1 uploaded, photos.get(1) goes next, and a
                    // tap after a failed upload resumes there instead of starting over. When the
                    // two sizes match, every photo is already uploaded and the form is posted
                    // directly.
                    if (photos.size() == 0 || photos.size() == uploadedPaths.size()) {
                        //没有图片或者图片上传完以后提交数据
                        submitRelease();
                    } else {
                        //上传图片
                        uploadImage(photos.get(uploadedPaths.size()));
                    }
                }
                break;
            case R.id.tv_brand:
                //品牌
                {
                    // Brands are fetched once. Later taps reuse the cached list, and only a
                    // missing or empty list calls loadBrands, whose result opens the popup.
                    if (brands != null && brands.size() != 0) {
                        showBrandPopup();
                    } else {
                        loadBrands();
                    }
                }
                break;
            case R.id.tv_model:
                //型号
                {
                    // Models come from the chosen brand's children, so without a brand there is no
                    // list to show.
                    if (brand == null) {
                        CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
                        return;
                    }
                    showModelPopup();
                }
                break;
            case R.id.tv_capacity:
                //容量
                {
                    if (model == null) {
                        CommonUtils.showToastRes(getActivity(), R.string.hint_model);
                        return;
                    }
                    // Capacities depend on the model and are cleared when it changes, so the first
                    // tap after choosing a new model always reloads them.
                    if (capacities != null && capacities.size() != 0) {
                        showCapacityPopup();
                    } else {
                        loadCapacities();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 提交发布资源
     * */
    private void submitRelease() {
        //提交数据
        Map<String, String> map = new HashMap<>();
        // Every value is sent as a string. The ids come from the three selected beans, so callers
        // must pass validateInput first.
        map.put("btype", "1");
        map.put("content", edtContent.getText().toString().trim());
        map.put("categoryId", brand.getId());
        map.put("productId", model.getId());
        map.put("volumeId", capacity.getId());
        map.put("num", edtCount.getText().toString().trim());
        String price = edtAmount.getText().toString().trim();
        // price is optional: an empty field leaves the key out, otherwise the value is sent in
        // cents as returned by CommonUtils.readCentsFromInput.
        if (price.length() > 0) {
            //价格使用分为单位
            map.put("price", CommonUtils.readCentsFromInput(edtAmount) + "");
        }
        if (uploadedPaths != null && uploadedPaths.size() > 0) {
            // Joins the remote paths with commas and no trailing separator, so [a, b, c] gives
            // "a,b,c"; filetype is sent only together with filepath.
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < uploadedPaths.size(); i++) {
                String path = uploadedPaths.get(i);
                buffer.append(path);
                if (i != uploadedPaths.size() - 1) {
                    buffer.append(",");
                }
            }
            map.put("filetype", "1");
            map.put("filepath", buffer.toString());
        }
        if (releasePresenter == null) {
            releasePresenter = new ResourceCodePresenter(ReleaseResourceActivity.this);
        }
        // Removing the listener blocks a second submission while the request is in flight.
        // releaseResult, requestFailureWithCode for requestCodeRelease and onUploadFailure set
        // this activity back as the listener.
        btnRelease.setOnClickListener(null);
        releasePresenter.loadResourceWithCode(CommonUtils.addStringDeviceInfo(getActivity(), map), requestCodeRelease);
    }

    @Override
    public void releaseResult(ObjModeBean<ResourceBean> objModeBean) {
        // Loading is closed and the button re-armed before the null check, so an empty response
        // leaves the form usable.
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(ReleaseResourceActivity.this);
        if (objModeBean == null || objModeBean.getData() == null) {
            return;
        }
        // The resource is stamped with the locally stored agent and secured flags before it is
        // broadcast.
        UserInfoBean ui = CommonUtils.loadUserInfo();
        if (ui != null) {
            objModeBean.getData().setIsAgent(ui.getIsAgent());
            objModeBean.getData().setIsSecured(ui.getIsSecured());
        }
        // Subscribers receive the new resource, type 2 and its status through the default
        // EventBus.
        ReleaseEvent event = new ReleaseEvent();
        event.setSuccess(true);
        event.setType(2);
        event.setResource(objModeBean.getData());
        event.setStatus(CommonUtils.safeTrim(objModeBean.getData().getStatus()));
        EventBus.getDefault().post(event);
        // Status "1" shows the success toast and opens MyReleaseActivity at index 0. Any other
        // status, including empty, shows the pending toast and opens index 1. In both cases this
        // screen then finishes.
        if (objModeBean != null && CommonUtils.safeTrim(objModeBean.getData().getStatus()).equals("1")) {
            CommonUtils.showToastRes(getActivity(), R.string.release_success);
            MyReleaseActivity.start(getActivity(), 2, 0);
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
            MyReleaseActivity.start(getActivity(), 2, 1);
        }
        finish();
    }

    @Override
    public void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        // Missing or empty data only closes the loading dialog; capacities stays as it was, so the
        // next tap requests again.
        if (objModeBean == null || objModeBean.getData() == null || objModeBean.getData().size() <= 0) {
            return;
        }
        // Stored before the popup is shown, because showCapacityPopup fills its adapter from this
        // list.
        capacities = objModeBean.getData();
        showCapacityPopup();
    }

    @Override
    public void getBrandResult(ObjModeBean<List<BrandBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean == null || objModeBean.getData() == null || objModeBean.getData().size() <= 0) {
            return;
        }
        // Stored so that later taps on tv_brand skip the network.
        brands = objModeBean.getData();
        showBrandPopup();
    }

    @Override
    public void getCapacityResult(ObjModeBean<List<CapacityBean>> objModeBean) {
        // Only closes the loading dialog; the capacity data in this callback is not used.
        DialogUtils.getInstance().dismissLoading();
    }

    @Override
    public void getReleaseLimitResult(ObjModeBean<ReleaseLimitBean> objModeBean) {
        // When limit data is present, tvRemind is shown with the limit and the current count
        // formatted into release_limit.
        if (objModeBean.getData() != null) {
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setText(getString(R.string.release_limit, CommonUtils.safeTrim(objModeBean.getData().getLimit()), CommonUtils.safeTrim(objModeBean.getData().getNum())));
        }
    }

    @Override
    public void requestFailureWithCode(int requestCode, String error) {
        DialogUtils.getInstance().dismissLoading();
        // For the release request the button is re-armed and an empty error is replaced by
        // release_fail; for other requests the error is shown as given.
        if (requestCode == requestCodeRelease) {
            btnRelease.setOnClickListener(ReleaseResourceActivity.this);
            if (TextUtils.isEmpty(error)) {
                error = getString(R.string.release_fail);
            }
        }
        CommonUtils.showToast(getActivity(), error);
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean == null) {
            return;
        }
        // userId and token are copied from the stored user into the server copy before it is
        // saved.
        UserInfoBean loadedUserInfo = CommonUtils.loadUserInfo();
        UserInfoBean ui = objModeBean.getData();
        if (ui != null && loadedUserInfo != null) {
            ui.setUserId(loadedUserInfo.getUserId());
            ui.setToken(loadedUserInfo.getToken());
            // Deleting every row first leaves the freshly saved user as the only stored
            // UserInfoBean; a failed delete is ignored and the save still runs.
            try {
                //数据库只保持一条登录用户数据
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception e) {
            }
            ui.save();
            // Resumes the release started in onClick. validateInput checks agent and secured again
            // on the new data, so a user who still has neither sees the apply dialog instead of
            // submitting.
            if (validateInput() && NetworkUtils.isNetworkAvailable(getActivity())) {
                DialogUtils.getInstance().showLoading(getActivity());
                if (photos.size() == 0 || photos.size() == uploadedPaths.size()) {
                    submitRelease();
                } else {
                    //上传图片
                    uploadImage(photos.get(uploadedPaths.size()));
                }
            }
        } else if (ui == null) {
            //数据库只保持一条登录用户数据
            try {
                // When the server returns no user, the stored user rows are cleared. When the
                // server returns a user but none is stored locally, nothing is saved or submitted.
                DataSupport.deleteAll(UserInfoBean.class);
            } catch (Exception e) {
            }
        }
        // A UserInfoChangeEvent is posted for every non-null response, whether or not a user was
        // saved.
        UserInfoChangeEvent event = new UserInfoChangeEvent();
        //成功
        event.setSuccess(true);
        EventBus.getDefault().post(event);
    }

    /**
     * 弹出拍照或相册选择
     */
    private void showImagePicker() {
        // With 12 photos already attached the sheet is not shown; the toast names the limit.
        if (photos.size() >= maxImageCount) {
            //超出最大限制
            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, maxImageCount + ""));
            return;
        }
        //隐藏软键盘
        CommonUtils.hideKeyboard(getActivity());
        // Each item in the sheet goes through a permission check that either starts capture or
        // picking, or explains and requests the permission.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.addItem(getString(R.string.camera), new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onClick() {
                //申请权限
                requestCameraPermission(requestCodeCamera);
            }
        });
        actionSheetDialog.addItem(getString(R.string.open_album), new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onClick() {
                //申请权限
                requestStoragePermission(requestCodeAlbum);
            }
        });
        actionSheetDialog.show();
    }

    /**
     * 检测摄像头权限
     */
    private void requestCameraPermission(final int code) {
        // If the permission is already granted, the camera starts straight away. Otherwise a
        // shared-preferences flag, keyed "camera" plus the class's simple name and defaulting to
        // true, decides between an explanation dialog and a plain toast.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (SpUtils.getBoolean(ReleaseResourceActivity.this, "camera" + CommonUtils.safeTrim(ReleaseResourceActivity.class.getSimpleName()), true)) {
                DialogUtils.getInstance().showDialogNonCancelable(ReleaseResourceActivity.this,
                        getString(R.string.warning_tip), "需要您授权相机权限才能拍摄图片", "不授权", "授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //不授权
                                SpUtils.putBoolean(getActivity(), "camera" + CommonUtils.safeTrim(ReleaseResourceActivity.class.getSimpleName()), false);
                                CommonUtils.showToast(getActivity(), "请在设置中开启相机权限才能正常拍照");
                            }
                        }, new View.OnClickListener() {
                            // The system's answer arrives in onRequestPermissionsResult with the
                            // same code, which starts the camera on a grant.
                            @Override
                            public void onClick(View v) {
                                //申请权限
                                ActivityCompat.requestPermissions(ReleaseResourceActivity.this, new String[]{Manifest.permission.CAMERA}, code);
                            }
                        });
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启相机权限才能正常拍照");
            }
        } else {
            startCamera(code);
        }
    }

    /**
     * 检测存储权限
     */
    private void requestStoragePermission(final int code) {
        // Both write and read storage must already be granted to go straight to the picker; if
        // either is missing, both are requested.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Same flag scheme as the camera but under its own key, so declining one does not
            // silence the other.
            if (SpUtils.getBoolean(ReleaseResourceActivity.this, "read_phone" + CommonUtils.safeTrim(ReleaseResourceActivity.class.getSimpleName()), true)) {
                DialogUtils.getInstance().showDialogNonCancelable(ReleaseResourceActivity.this,
                        getString(R.string.warning_tip), "需要您授权存储权限才能选择选择图片", "不授权", "授权", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //不授权
                                SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(ReleaseResourceActivity.class.getSimpleName()), false);
                                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常选择图片");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //申请权限
                                ActivityCompat.requestPermissions(ReleaseResourceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, code);
                            }
                        });
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常选择图片");
            }
        } else {
            startSelectPhoto(code);
        }
    }

    /**
     * 打开图片选择
     */
    private void startSelectPhoto(int code) {
        //选择新图片
        Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
        // Sends the current photo count and the cap of 12 with the request; the chosen paths come
        // back under "drr" in onActivityResult.
        intent.putExtra("type", 1);
        intent.putExtra("count", photos.size());
        intent.putExtra("max_count", maxImageCount);
        startActivityForResult(intent, code);
        CommonUtils.applyForwardAnim(getActivity());
    }

    /**
     * 上传图片
     */
    private void uploadImage(Uri uri) {
        // Compared by reference with Uri.EMPTY; such an entry stops the upload chain and closes
        // the loading dialog without submitting.
        if (uri == Uri.EMPTY) {
            DialogUtils.getInstance().dismissLoading();
            return;
        }
        // The label is set before the upload starts, so it names the photo being sent.
        updateUploadProgress();
        // The second argument is the 1-based position of this photo in upload order.
        // uploadedPathMap is passed along with it, and deleting a tile later reads that map to
        // find the photo's remote path.
        imageUploader.uploadImageUriWithMap(uri, (uploadedPaths.size() + 1), uploadedPathMap);
    }

    /**
     * 图片上传回调
     * */
    private OssUploader.ImageUploadListener uploadListener = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadSuccess(String remoteUrl) {
            // Appending here is what moves the upload chain forward: the new size is both the
            // index of the next photo and the count compared with photos.size().
            uploadedPaths.add(remoteUrl);
            if (uploadedPaths.size() < photos.size()) {
                //上传下一张
                uploadImage(photos.get(uploadedPaths.size()));
            } else {
                // After the last photo the form is submitted with all the remote paths.
                submitRelease();
            }
        }

        @Override
        public void onUploadProgress(long progress, long total) {

        }

        @Override
        public void onUploadFailure() {
            // The chain stops with uploadedPaths holding the photos that succeeded, so the next
            // tap on release resumes with the photo that failed.
            DialogUtils.getInstance().dismissLoading();
            btnRelease.setOnClickListener(ReleaseResourceActivity.this);
        }
    };

    /**
     * 更新上传进度
     * */
    private void updateUploadProgress() {
        int allSize = photos.size();
        // Counts the photo about to be sent, so with 3 photos and none done the label reads 1/3.
        // When there are no photos, or uploadedSize exceeds allSize, the other text is shown
        // instead.
        int uploadedSize = uploadedPaths.size() + 1;
        if (allSize > 0 && uploadedSize > 0 && allSize >= uploadedSize) {
            DialogUtils.getInstance().setLoadingText("上传图片" + uploadedSize + "/" + allSize);
        } else {
            DialogUtils.getInstance().setLoadingText("正在提交数据");
        }
    }

    /**
     * 添加图片
     */
    private void addImageView(Uri uri) {
        if (uri == null) {
            return;
        }
        // Computed here too in case a result arrives while imageSize is still 0, using the same
        // formula as initView.
        if (imageSize == 0) {
            //随一行5个计算
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity()) - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        }
        final View vi = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        // The tile frame is the image size plus 3dp in width and 4dp in height, with a 6dp top
        // margin and a 7dp right margin; the image itself is anchored bottom-left inside it.
        FrameLayout.LayoutParams layoutParams
                = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 3),
                imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 4));
        layoutParams.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6),
                ScreenUtils.getInstance().dpToPx(getActivity(), 7), 0);
        SimpleDraweeView imageView = vi.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(params);
        //显示图片
        ImageLoader.loadImage(imageView, uri.toString(), imageSize, imageSize);

        ImageView close = vi.findViewById(R.id.iv_del);
        // The delete icon is tagged with the Uri string, which is the key used to find the photo
        // in photos and in uploadedPathMap.
        close.setTag(uri.toString());
        close.setOnClickListener((View v) -> {
            final String delTag = v.getTag() == null ? null : v.getTag().toString();
            if (delTag == null) {
                return;
            }
            flImg.removeView(vi);
            // Only the first photo with a matching string is removed, so if the same image was
            // added twice, one tap removes one entry.
            for (int i = 0; i < photos.size(); i++) {
                if (delTag.equals(photos.get(i).toString())) {
                    photos.remove(i);
                    break;
                }
            }
            // If the photo has an entry in uploadedPathMap, that remote path is also removed from
            // uploadedPaths, so the upload no longer includes an image that is no longer attached.
            if (uploadedPaths != null && uploadedPathMap != null && uploadedPathMap.size() > 0 && uploadedPathMap.get(delTag) != null) {
                for (int i = 0; i < uploadedPaths.size(); i++) {
                    if (uploadedPaths.get(i).equals(uploadedPathMap.get(delTag))) {
                        uploadedPaths.remove(i);
                        break;
                    }
                }
            }
        });
        //添加到容器中
        flImg.addView(vi, flImg.getChildCount() - 1, layoutParams);
        //延迟200ms滚动到底部
        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                svContent.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }

    /**
     * 打开相机
     */
    private void startCamera(int requestCode) {
        // Each capture gets a unique file name built from a random UUID with its dashes removed,
        // placed in the camera directory, which is created if it is missing.
        File file = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // On newer systems the MediaStore row records the file path in DATA, and the content Uri
        // that insert returns goes to the camera; insert can return null, which onActivityResult
        // checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //从文件中创建 uri
            photoUri = Uri.fromFile(file);
        } else {
            //兼容版本处理，因为 Android 7.0 上是屏蔽了 file:// 的数据暴露
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        // photoUri is kept in a field because a capture written to EXTRA_OUTPUT does not hand its
        // Uri back in the result, so onActivityResult reads it from here.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 更改系统默认拍照存储地址
        startActivityForResult(intentCamera, requestCode);
    }

    /**
     * 加载品牌
     */
    private void loadBrands() {
        // Without a network the method returns without showing a loading dialog.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        DialogUtils.getInstance().showLoading(getActivity());
        // A new presenter is made for each call, and getBrandResult receives its reply.
        BrandPresenter brandPresenter = new BrandPresenter(ReleaseResourceActivity.this);
        brandPresenter.loadBrands(CommonUtils.addStringDeviceInfo(getActivity(), null));
    }

    /**
     * 通过型号加载容量
     */
    private void loadCapacities() {
        // Capacities are requested with the selected model's id, sent as "proId".
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || model == null) {
            return;
        }
        DialogUtils.getInstance().showLoading(getActivity());
        CapacityPresenter capacityPresenter = new CapacityPresenter(ReleaseResourceActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("proId", model.getId());
        capacityPresenter.loadCapacityByModel(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * 弹出品牌列表
     */
    private void showBrandPopup() {
        //隐藏软键盘
        CommonUtils.hideKeyboard(getActivity());
        // A call while the popup is already showing is ignored.
        if (brandPopup != null && brandPopup.isShowing()) {
            return;
        }
        // Built once. Tapping the full-screen backdrop dismisses the popup, and the grid shows the
        // brands list three per row.
        if (brandPopupView == null) {
            brandPopupView =  View.inflate(getActivity(), R.layout.pop_brand, null);
            //隐藏弹窗
            brandPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brandPopup.dismiss();
                }
            });
            //品牌主布局
            brandLayout = brandPopupView.findViewById(R.id.rl_brand);
            SuperRecyclerView recyclerView = brandPopupView.findViewById(R.id.rv_brand);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            ReleaseBrandAdapter brandAdapter = new ReleaseBrandAdapter(this, brands);
            recyclerView.setAdapter(brandAdapter);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);
        }
        //渐显动画
        brandPopupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in));
        /* 把底部菜单布局动画作用开始 */
        //当layout布局显示从底部往上滑的动画
        brandLayout.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in));
        // The window is created once: full screen, with a translucent black backdrop, not
        // focusable, and dismissed by an outside touch.
        if (brandPopup == null) {
            brandPopup = new PopupWindow(getActivity());
            brandPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            brandPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            brandPopup.setBackgroundDrawable(dw);
            brandPopup.setFocusable(false);
            brandPopup.setOutsideTouchable(true);
        }
        //渲染初始界面
        brandPopup.setContentView(brandPopupView);
        brandPopup.showAtLocation(tvBrand, Gravity.BOTTOM, 0, 0);
        brandPopup.update();
    }

    /**
     * 弹出容量列表
     */
    private void showCapacityPopup() {
        //隐藏软键盘
        CommonUtils.hideKeyboard(getActivity());
        if (capacityPopup != null && capacityPopup.isShowing()) {
            return;
        }
        // The first show builds the adapter from capacities; later shows refill it in place,
        // because capacities changes whenever the model does.
        if (capacityPopupView == null) {
            capacityPopupView =  View.inflate(getActivity(), R.layout.pop_capacity, null);
            //隐藏弹窗
            capacityPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capacityPopup.dismiss();
                }
            });
            //主布局
            capacityLayout = capacityPopupView.findViewById(R.id.rl_capacity);
            SuperRecyclerView recyclerView = capacityPopupView.findViewById(R.id.rv_capacity);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            capacityAdapter = new ReleaseCapacityAdapter(this, null);
            if (capacities != null && capacities.size() > 0) {
                capacityAdapter.mData.addAll(capacities);
            }
            recyclerView.setAdapter(capacityAdapter);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);
        } else if (capacityAdapter != null) {
            capacityAdapter.mData.clear();
            if (capacities != null && capacities.size() > 0) {
                capacityAdapter.mData.addAll(capacities);
            }
            capacityAdapter.notifyDataSetChanged();
        }
        //渐显动画
        capacityPopupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in));
        /* 把底部菜单布局动画作用开始 */
        //当layout布局显示从底部往上滑的动画
        capacityLayout.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in));
        if (capacityPopup == null) {
            capacityPopup = new PopupWindow(getActivity());
            capacityPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            capacityPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            capacityPopup.setBackgroundDrawable(dw);
            capacityPopup.setFocusable(false);
            capacityPopup.setOutsideTouchable(true);
        }
        //渲染初始界面
        capacityPopup.setContentView(capacityPopupView);
        capacityPopup.showAtLocation(tvCapacity, Gravity.BOTTOM, 0, 0);
        capacityPopup.update();
    }

    /**
     * 弹出型号列表
     */
    private void showModelPopup() {
        // A brand without children gets an empty list, so the adapter and the filter loops always
        // have a list to iterate.
        if (brand.getChildren() == null) {
            brand.setChildren(new ArrayList<>());
        }
        //隐藏软键盘
        CommonUtils.hideKeyboard(getActivity());
        if (modelPopup != null && modelPopup.isShowing()) {
            return;
        }
        // Rebuilt when either the view or the adapter is missing, so the two are always created
        // together.
        if (modelPopupView == null || modelAdapter == null) {
            modelPopupView =  View.inflate(getActivity(), R.layout.pop_model, null);
            //隐藏弹窗
            modelPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏搜索输入键盘
                    if (modelSearch != null) {
                        CommonUtils.toggleKeyboard(getActivity(), modelSearch, false);
                    }
                    modelPopup.dismiss();
                }
            });
            //主布局
            modelLayout = modelPopupView.findViewById(R.id.rl_model);
            //搜索框
            modelSearch = modelPopupView.findViewById(R.id.edt_search);
            modelSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Ignores edits made before the adapter exists or while no brand is set.
                    if (modelAdapter == null || brand == null || brand.getChildren() == null) {
                        return;
                    }
                    String value = modelSearch.getText().toString();
                    modelAdapter.mData.clear();
                    // An empty query shows every model of the brand.
                    if (TextUtils.isEmpty(value)) {
                        modelAdapter.mData.addAll(brand.getChildren());
                        modelAdapter.notifyDataSetChanged();
                        return;
                    }
                    //筛选符合搜索条件的数据列表
                    List<ModelBean> searchList = new ArrayList<>();
                    for (ModelBean modelBean :
                            brand.getChildren()) {
                        // Matching ignores case and all spaces on both sides: model "iPhone 12
                        // Pro" becomes "iphone12pro", query " Phone 12" becomes "phone12", and the
                        // first contains the second.
                        String name = CommonUtils.safeTrim(modelBean.getName());
                        name = name.replaceAll(" ", "");
                        name = name.toLowerCase();
                        value = CommonUtils.safeTrim(value);
                        value = value.replaceAll(" ", "");
                        value = value.toLowerCase();
                        if (name.contains(value)) {
                            searchList.add(modelBean);
                        }
                    }
                    //搜索结果加入列表
                    modelAdapter.mData.addAll(searchList);
                    modelAdapter.notifyDataSetChanged();
                }
            });
            SuperRecyclerView recyclerView = modelPopupView.findViewById(R.id.rv_model);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            modelAdapter = new ReleaseModelAdapter(this, null);
            modelAdapter.mData.addAll(brand.getChildren());

            recyclerView.setAdapter(modelAdapter);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);
        } else if (model == null) {
            //未选型号时按当前搜索内容刷新列表
            modelAdapter.mData.clear();
            // Once a model is chosen the list is left as the user last saw it. With no model
            // chosen it is rebuilt from the current brand using the same space- and
            // case-insensitive filter, so after a brand change the popup shows the new brand's
            // models.
            if (modelSearch != null && !TextUtils.isEmpty(modelSearch.getText().toString().trim())) {
                String value = modelSearch.getText().toString();
                List<ModelBean> searchList = new ArrayList<>();
                for (ModelBean modelBean : brand.getChildren()) {
                    if (CommonUtils.safeTrim(modelBean.getName()).replaceAll(" ", "").toLowerCase()
                            .contains(CommonUtils.safeTrim(value).replaceAll(" ", "").toLowerCase())) {
                        searchList.add(modelBean);
                    }
                }
                modelAdapter.mData.addAll(searchList);
            } else {
                modelAdapter.mData.addAll(brand.getChildren());
            }
            modelAdapter.notifyDataSetChanged();
        }
        //渐显动画
        modelPopupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in));
        /* 把底部菜单布局动画作用开始 */
        //当layout布局显示从底部往上滑的动画
        modelLayout.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in));
        if (modelPopup == null) {
            modelPopup = new PopupWindow(getActivity());
            modelPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            modelPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            modelPopup.setBackgroundDrawable(dw);
            // Unlike the other two popups this one takes focus, so its search box can receive
            // typing; ADJUST_RESIZE lets the keyboard resize the popup rather than cover it.
            modelPopup.setFocusable(true);
            modelPopup.setOutsideTouchable(true);
            //高度自适应，从而避免挡住输入法等
            modelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        //渲染初始界面
        modelPopup.setContentView(modelPopupView);
        modelPopup.showAtLocation(tvModel, Gravity.BOTTOM, 0, 0);
        modelPopup.update();
    }

    /**
     * Sends only the stored userId; getUserInfoResult handles the reply and resumes the release.
     */
    private void fetchUserInfo(UserInfoBean ui) {
        if (ui == null) {
            return;
        }
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(ReleaseResourceActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", ui.getUserId());
        DialogUtils.getInstance().showLoading(getActivity());
        userInfoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * Picking the brand that is already selected, matched by id, only closes the popup and keeps
     * the chosen model and capacity.
     */
    public void selectBrand(BrandBean brandBean) {
        if (brandBean == null) {
            return;
        }
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        }
        if (this.brand != null && CommonUtils.safeTrim(this.brand.getId()).equals(brandBean.getId())) {
            return;
        }
        this.brand = brandBean;
        // The new brand's models are all marked unselected, and model, capacity and the capacity
        // cache are cleared, so nothing chosen under the previous brand remains.
        if (brand.getChildren() != null) {
            for (ModelBean bean :
                    brand.getChildren()) {
                bean.setSelected(false);
            }
        }
        this.model = null;
        tvBrand.setText(CommonUtils.safeTrim(brand.getName()));
        tvModel.setText("");
        tvCapacity.setText("");
        this.capacity = null;
        this.capacities = null;
        // Emptying the search box also runs its text watcher, which refills the model list from
        // the new brand.
        if (modelSearch != null) {
            modelSearch.setText("");
        }
    }

    /**
     * Picking the same capacity id only closes the popup; a new pick updates the field and shows
     * its value.
     */
    public void selectCapacity(CapacityBean capacityBean) {
        if (capacityBean == null) {
            return;
        }
        if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
        }
        if (capacity != null && CommonUtils.safeTrim(capacity.getId()).equals(capacityBean.getId())) {
            return;
        }
        this.capacity = capacityBean;
        tvCapacity.setText(CommonUtils.safeTrim(this.capacity.getVal()));
    }

    /**
     * Follows the same pattern as the other two pickers; the keyboard is hidden before dismissing
     * because the model popup is focusable and may hold it.
     */
    public void selectModel(ModelBean modelBean) {
        if (modelBean == null) {
            return;
        }
        if (modelPopup != null && modelPopup.isShowing()) {
            //隐藏搜索输入键盘
            if (modelSearch != null) {
                CommonUtils.toggleKeyboard(getActivity(), modelSearch, false);
            }
            modelPopup.dismiss();
        }
        if (this.model != null && CommonUtils.safeTrim(this.model.getId()).equals(modelBean.getId())) {
            return;
        }
        // A new model clears capacity and capacities, so the capacity list is loaded again for
        // that model.
        this.model = modelBean;
        tvModel.setText(CommonUtils.safeTrim(modelBean.getName()));
        tvCapacity.setText("");
        this.capacity = null;
        this.capacities = null;
    }

    /**
     * 验证用户输入
     */
    private boolean validateInput() {
        // Stops at the first failure, checking the form first and then the account: brand, model,
        // capacity, a count of at least 1, a description, at least one photo, login, region (pid),
        // company, agent or secured, and certify equal to "2". Each failure shows its own toast or
        // dialog.
        if (brand == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
            return false;
        }
        if (model == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_model);
            return false;
        }
        if (capacity == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_capacity);
            return false;
        }
        int amount = CommonUtils.toInt(edtCount.getText().toString().trim());
        if (amount < 1) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_count);
            return false;
        }
        String content = edtContent.getText().toString().trim();
        if (content.length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_des);
            return false;
        }
        if (photos == null || photos.size() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_product_img);
            return false;
        }
        UserInfoBean ui = CommonUtils.loadUserInfo();
        if (ui == null) {
            LoginActivity.start(getActivity());
            return false;
        }
        // Each account check shows a dialog whose confirm button opens the screen that resolves
        // it: region setup, merchant info, the permission application, or real-name
        // authentication.
        if (TextUtils.isEmpty(ui.getPid())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_region_tips),
                    getString(R.string.cancel), getString(R.string.ok),
                    null, v -> SetRegionActivity.start(getActivity()));
            return false;
        }
        if (TextUtils.isEmpty(ui.getCompany())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_merchant_tips),
                    getString(R.string.cancel), getString(R.string.ok),
                    null, v -> FinishInfoActivity.start(getActivity()));
            return false;
        }
        if (!CommonUtils.safeTrim(ui.getIsAgent()).equals("1")
                && !CommonUtils.safeTrim(ui.getIsSecured()).equals("1")) {
            //弹出提示申请权限
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.apply_release_title), getString(R.string.apply_release_content),
                    getString(R.string.cancel), getString(R.string.apply_now),
                    null, (v) -> ApplyCertActivity.start(getActivity()));
            return false;
        }
        // Only certify "2" passes; any other value, including empty, shows the authentication
        // dialog.
        if (!CommonUtils.safeTrim(ui.getCertify()).equals("2")) {
            //弹出提示实名认证
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_auth_tips),
                    getString(R.string.cancel), getString(R.string.ok),
                    null, v -> AuthActivity.start(getActivity()));
            return false;
        }
        return true;
    }
}
