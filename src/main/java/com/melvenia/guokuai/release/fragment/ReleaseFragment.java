/*
 * Drives a form for publishing a product listing. The user picks a brand, then one of its models,
 * then a capacity from bottom popups filled by server calls, enters a count, price and
 * description, and adds photos from the camera or album; the picker refuses once 12 are chosen.
 * The release button checks the form and the stored profile, refreshing the profile from the
 * server when the user is neither agent nor secured. It then uploads the photos one at a time
 * through OssUploader and sends one release request with the uploaded names. Results arrive
 * through the view callbacks this class implements. Selections and photos live in fields that
 * outlast the view, so initViews shows them again when the view is rebuilt.
 */
package com.melvenia.guokuai.release.fragment;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.ModelBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ReleaseLimitBean;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;
import com.melvenia.guokuai.mine.activity.FinishInfoActivity;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.qrcode.activity.SelectPhotoActivity;
import com.melvenia.guokuai.release.activity.ReleaseCommonActivity;
import com.melvenia.guokuai.release.adapter.ReleaseBrandAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseCapacityAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseModelAdapter;
import com.melvenia.guokuai.view.FlowLayout;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.presenter.ResourceCodePresenter;
import app.presenter.BrandPresenter;
import app.presenter.CapacityPresenter;
import app.presenter.ReleaseLimitPresenter;
import app.resource.view.BrandView;
import app.resource.view.CapacityView;
import app.resource.view.ReleaseLimitView;
import app.resource.view.ReleaseView;
import app.util.DialogUtils;
import app.util.ScreenUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.OssUploader;
import app.util.CommonUtils;
import app.shared.core.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.crud.DataSupport;

/**
 * A simple {@link Fragment} subclass.
 * 发布页
 */
public class ReleaseFragment extends Fragment implements ReleaseView, BrandView, CapacityView, ReleaseLimitView, View.OnClickListener, UserInfoView, SysParamView {
    /**
     * Created lazily by submitRelease and detached in onDestroyView. It is the only presenter kept
     * in a field; every other presenter is created per request.
     */
    public ResourceCodePresenter releaseRequest;
    public Unbinder unbinder;
    @BindView(R.id.sv_content)
    public ScrollView svContent;
    @BindView(R.id.tv_brand)
    public TextView tvBrand;
    @BindView(R.id.tv_model)
    public TextView tvModel;
    @BindView(R.id.tv_capacity)
    public TextView tvCapacity;
    @BindView(R.id.edt_count)
    public EditText edtCount;
    @BindView(R.id.edt_amount)
    public EditText edtAmount;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.btn_release)
    public Button btnRelease;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;
    @BindView(R.id.fl_img)
    public FlowLayout flImg;
    @BindView(R.id.tv_remind)
    public TextView tvRemind;
    @BindView(R.id.tv_release_tips)
    public TextView tvReleaseTips;
    public OssUploader imageUploader;
    /**
     * Side length in pixels of each thumbnail and of ivAdd. initViews sets it to a fifth of the
     * screen width less 73dp, and addImageView recomputes it only while it is still 0.
     */
    public int imageSize;  //图片大小
    //品牌
    public View brandPopView;
    public PopupWindow brandPopup;
    public RelativeLayout brandLayout;
    /**
     * Filled from the brand response. Each BrandBean carries its models as children. A null or
     * empty list makes a tap on the brand label fetch the list instead of opening the popup.
     */
    public List<BrandBean> brands;
    public BrandBean selectedBrand;
    //型号
    public View modelPopView;
    public PopupWindow modelPopup;
    public RelativeLayout modelLayout;
    /**
     * Its mData is refilled from the selected brand's children, filtered by the text in the search
     * box.
     */
    public ReleaseModelAdapter modelAdapter;
    public ModelBean selectedModel;
    //容量
    public View capacityPopView;
    public PopupWindow capacityPopup;
    public RelativeLayout capacityLayout;
    public ReleaseCapacityAdapter capacityAdapter;
    /**
     * Cleared whenever the brand or model changes, so the next tap on the capacity label fetches
     * the list for the new model.
     */
    public List<CapacityBean> capacities;
    public CapacityBean selectedCapacity;
    //拍照
    public final int REQUEST_CAMERA = 1001;
    /**
     * REQUEST_CAMERA and REQUEST_ALBUM serve both as permission request codes and as activity
     * request codes, so onRequestPermissionsResult and onActivityResult route on the same values.
     * REQUEST_RELEASE tags the release call so requestFailureWithCode can tell it apart.
     */
    public final int REQUEST_ALBUM = 1002;
    public final int REQUEST_RELEASE = 1003;
    /**
     * Where the camera was told to write its photo. It is kept in a field because onActivityResult
     * adds this URI rather than reading one from the result intent.
     */
    public Uri cameraUri;
    /**
     * Photos in upload order. uploadedFilePaths holds the names returned for the first N of them,
     * so its size is the index of the next photo to upload. uploadedUrls goes to the uploader and
     * is read by the delete handler as a map from an image's URI string to its uploaded name.
     */
    public List<Uri> selectedImages = new ArrayList<>();
    public Map<String, String> uploadedUrls = new HashMap<>();
    public List<String> uploadedFilePaths = new ArrayList<>();
    public final int maxImageCount = 12;  //最多选择12张图片
    /**
     * Search box inside the model popup. It stays null until that popup is first built.
     */
    public EditText modelSearchEdit;

    public ReleaseFragment() {
        // Required empty public constructor
    }

    public static ReleaseFragment newInstance() {
        ReleaseFragment fragment = new ReleaseFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_release, container, false);
        // Binding fills every @BindView field; a layout lacking any of these ids throws here.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews relies on fields such as selectedImages and the selections, which survive a
        // view rebuild.
        initViews();
        //Subscriber
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard is needed because onViewCreated runs again on every view rebuild, while
            // unregistering happens only in onDestroy. EventBus throws on a second register of the
            // same subscriber.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        //release
        if (releaseRequest != null) {
            // The presenter goes away with the view; submitRelease builds a fresh one on the next
            // release.
            releaseRequest.detachView();
            releaseRequest = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated, so the fragment stays subscribed
        // across view rebuilds.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared handler for the eight ids bound by the binder, and for btnRelease again once a
     * request callback sets this fragment back as its listener. Every branch chooses by view id.
     */
    @Override
    @OnClick({R.id.tv_brand, R.id.tv_model, R.id.tv_capacity, R.id.iv_reduce, R.id.iv_plus, R.id.iv_add, R.id.btn_release, R.id.iv_release})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_brand:
                // The first tap fetches the brands, and getBrandResult opens the popup when they
                // arrive. Later taps open the popup from the cached list.
                if (brands == null || brands.size() == 0) {
                    loadBrands();
                } else {
                    showBrandPopup();
                }
                break;
            case R.id.tv_model:
                if (selectedBrand == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
                } else {
                    showModelPopup();
                }
                break;
            case R.id.tv_capacity:
                // Capacity needs a model and a model needs a brand, so the three pickers must be
                // used in that order.
                if (selectedModel == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_model);
                } else {
                    if (capacities == null || capacities.size() == 0) {
                        loadCapacities();
                    } else {
                        showCapacityPopup();
                    }
                }
                break;
            case R.id.iv_reduce:
            case R.id.iv_plus:
                // The minus button never takes the count below 1, and there is no upper limit: on
                // minus "1" stays 1 and "3" becomes 2; plus always adds one.
                int edtValue = CommonUtils.toInt(edtCount.getText().toString());
                if (v.getId() == R.id.iv_reduce && edtValue > 1) {
                    edtValue--;
                } else if (v.getId() == R.id.iv_plus) {
                    edtValue++;
                }
                edtCount.setText("" + edtValue);
                CommonUtils.focusAndMoveCursorToEnd(edtCount);
                break;
            case R.id.iv_add:
                showImagePicker();
                break;
            case R.id.btn_release:
                // Only an agent or secured user is checked and submitted at once. Anyone else has
                // the profile fetched again first, and getUserInfoResult repeats these steps with
                // the fresh data.
                final UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
                if (userInfoBean == null) {
                    LoginActivity.start(getActivity());
                } else {
                    if (CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") || CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
                        //验证参数
                        if (!validateRelease()) {
                            return;
                        }
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            return;
                        }
                        frLoading.setVisibility(View.VISIBLE);
                        // Resumes rather than restarts. With 3 photos of which 1 uploaded earlier,
                        // uploading continues at index 1. With every photo uploaded, or none
                        // chosen, the release is sent directly. Each upload success in
                        // uploadListener starts the next upload.
                        if (selectedImages.size() == 0 || (selectedImages.size() == uploadedFilePaths.size())) {
                            submitRelease();
                        } else {
                            uploadImage(selectedImages.get(uploadedFilePaths.size()));
                        }
                    } else {
                        loadUserInfo(userInfoBean);
                    }
                }
                break;
            case R.id.iv_release:
                // Passes on the tips text that getSysParamResult loaded.
                ReleaseCommonActivity.start(getActivity(), 2, tvReleaseTips.getText().toString().trim());
                break;
        }
    }

    /**
     * Returns the form to empty after a successful release: count back to 1, selections and all
     * three image collections cleared, and capacities dropped so it is fetched again. brands is
     * kept, so the brand popup reopens from the cache.
     */
    private void resetForm() {
        selectedBrand = null;
        tvBrand.setText("");
        selectedModel = null;
        tvModel.setText("");
        selectedCapacity = null;
        tvCapacity.setText("");
        edtContent.setText("");
        edtAmount.setText("");
        edtCount.setText("1");
        CommonUtils.focusAndMoveCursorToEnd(edtCount);
        selectedImages.clear();
        uploadedFilePaths.clear();
        uploadedUrls.clear();
        capacities = null;
        // Clears the selected flag on the first selected brand and on the first selected model
        // among its children, then stops. The labelled break leaves both loops once such a model
        // is found; the plain break leaves after a selected brand with no selected model.
        if (brands != null) {
            BrandLoop:
            for (BrandBean brand : brands) {
                if (brand.isSelected()) {
                    brand.setSelected(false);
                    if (brand.getChildren() != null) {
                        for (ModelBean model : brand.getChildren()) {
                            if (model.isSelected()) {
                                model.setSelected(false);
                                break BrandLoop;
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Removes every thumbnail but keeps the last child of flImg, the slot that addImageView
        // always inserts before. With 4 children, indices 2, 1 and 0 are removed.
        final int count = flImg.getChildCount();
        for (int i = count - 2; i >= 0; i--) {
            flImg.removeViewAt(i);
        }
    }

    @Subscribe
    public void onRelease(ReleaseEvent releaseEvent) {
        if (releaseEvent == null) {
            return;
        }
        releaseEvent.isSuccess();
    }

    @Subscribe
    public void onLogin(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        loginEvent.isLogin();
    }

    /**
     * 提交发布
     */
    private void submitRelease() {
        // Builds the release request from the form. It needs brand, model and capacity to be set,
        // which validateRelease checks on every path here. It also needs uploadedFilePaths to hold
        // the uploaded name of every photo.
        Map<String, String> params = new HashMap<>();
        //type
        params.put("btype", "1");
        params.put("content", edtContent.getText().toString().trim());
        //brand
        params.put("categoryId", selectedBrand.getId());
        params.put("productId", selectedModel.getId());
        //volume
        params.put("volumeId", selectedCapacity.getId());
        //count
        params.put("num", edtCount.getText().toString().trim());
        //amount
        String amountStr = edtAmount.getText().toString().trim();
        if (amountStr.length() > 0) {
            // The typed amount in yuan is sent in cents: "12" becomes "1200", "12.5" becomes
            // "1250". An empty field leaves price out of the request.
            int amount = CommonUtils.readCentsFromInput(edtAmount);
            params.put("price", "" + amount);
        }
        //img
        if (uploadedFilePaths != null && uploadedFilePaths.size() > 0) {
            // Joins the names with commas and no trailing comma: ["a.jpg", "b.jpg"] becomes
            // "a.jpg,b.jpg".
            StringBuffer sbImage = new StringBuffer();
            for (int i = 0; i < uploadedFilePaths.size(); i++) {
                sbImage.append(uploadedFilePaths.get(i));
                if (i != uploadedFilePaths.size() - 1) {
                    sbImage.append(",");
                }
            }
            params.put("filetype", "1");
            params.put("filepath", sbImage.toString());
        }
        if (releaseRequest == null) {
            releaseRequest = new ResourceCodePresenter(this);
        }
        // Taps on the button do nothing until releaseResult or requestFailureWithCode sets this
        // fragment back as its listener, so one release cannot be sent twice while the request is
        // pending.
        btnRelease.setOnClickListener(null);
        releaseRequest.loadResourceWithCode(CommonUtils.addStringDeviceInfo(getActivity(), params), REQUEST_RELEASE);
    }

    /**
     * 选择发布参数
     *
     * @param capacityBean
     */
    public void selectCapacity(CapacityBean capacityBean) {
        // Closes the capacity popup and takes the choice. Picking the capacity already selected
        // changes nothing. The stored id is trimmed before comparing, while the new id is not.
        if (capacityBean == null) {
            return;
        }
        if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
        }
        if (selectedCapacity == null || !CommonUtils.safeTrim(selectedCapacity.getId()).equals(capacityBean.getId())) {
            selectedCapacity = capacityBean;
            tvCapacity.setText(CommonUtils.safeTrim(selectedCapacity.getVal()));
        }
    }

    /**
     * A different brand clears everything that depended on the old one: model, capacity, the
     * cached capacities and the selected flags on the new brand's models. Setting the search text
     * to empty also fires the search watcher, which refills the model list with the new brand's
     * models.
     */
    public void selectBrand(BrandBean brandBean) {
        if (brandBean == null) {
            return;
        }
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        }
        if (selectedBrand == null || !CommonUtils.safeTrim(selectedBrand.getId()).equals(brandBean.getId())) {
            selectedBrand = brandBean;
            if (selectedBrand.getChildren() != null) {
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
            if (modelSearchEdit != null) {
                modelSearchEdit.setText("");
            }
        }
    }

    /**
     * The keyboard is hidden before the popup closes because this popup is the one that takes text
     * input. A new model clears the capacity choice and list, since capacities are fetched per
     * model.
     */
    public void selectModel(ModelBean modelBean) {
        if (modelBean == null) {
            return;
        }
        if (modelPopup != null && modelPopup.isShowing()) {
            if (modelSearchEdit != null) {
                CommonUtils.toggleKeyboard(getActivity(), modelSearchEdit, false);
            }
            modelPopup.dismiss();
        }
        if (selectedModel == null || !CommonUtils.safeTrim(selectedModel.getId()).equals(modelBean.getId())) {
            selectedModel = modelBean;
            tvModel.setText(CommonUtils.safeTrim(selectedModel.getName()));
            tvCapacity.setText("");
            selectedCapacity = null;
            capacities = null;
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing a toast or a dialog: brand,
     * model, capacity, a count of at least 1, a non-blank description, at least one photo, then
     * the stored profile (logged in, region, company). Each dialog's confirm button opens the
     * screen for that missing step.
     */
    private boolean validateRelease() {
        //品牌
        if (selectedBrand == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
            return false;
        }
        //型号
        if (selectedModel == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_model);
            return false;
        }
        //容量
        if (selectedCapacity == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_capacity);
            return false;
        }
        //产品数量
        if (CommonUtils.toInt(edtCount.getText().toString().trim()) < 1) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_count);
            return false;
        }
        //内容描述
        if (edtContent.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_des);
            return false;
        }
        //产品图
        if (selectedImages == null || selectedImages.size() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_product_img);
            return false;
        }
        //登录
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            LoginActivity.start(getActivity());
            return false;
        }
        if (TextUtils.isEmpty(userInfoBean.getPid())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_region_tips), getString(R.string.cancel), getString(R.string.ok), null, v -> SetRegionActivity.start(getActivity()));
            return false;
        }
        if (TextUtils.isEmpty(userInfoBean.getCompany())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_merchant_tips), getString(R.string.cancel), getString(R.string.ok), null, v -> FinishInfoActivity.start(getActivity()));
            return false;
        }
        // Agents and secured users must also have certify equal to "2". Anyone else is offered the
        // application screen and cannot release.
        if (CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") || CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
            // 已经成为代理或者是担保交易商，判断是否实名认证
            if (!CommonUtils.safeTrim(userInfoBean.getCertify()).equals("2")) {
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_auth_tips), getString(R.string.cancel), getString(R.string.ok), null, v -> AuthActivity.start(getActivity()));
                return false;
            }
        } else {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.apply_release_title), getString(R.string.apply_release_content), getString(R.string.cancel), getString(R.string.apply_now), null, v -> ApplyCertActivity.start(getActivity()));
            return false;
        }
        return true;
    }

    /**
     * A missing or empty list only hides the overlay. brands stays empty, so the next tap on the
     * brand label fetches again.
     */
    @Override
    public void getBrandResult(ObjModeBean<List<BrandBean>> result) {
        frLoading.setVisibility(View.GONE);
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            brands = result.getData();
            showBrandPopup();
        }
    }

    /**
     * Only clears the overlay; the list for the capacity popup comes through
     * getCapacityByModelResult.
     */
    @Override
    public void getCapacityResult(ObjModeBean<List<CapacityBean>> result) {
        frLoading.setVisibility(View.GONE);
    }

    @Override
    public void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> result) {
        frLoading.setVisibility(View.GONE);
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            capacities = result.getData();
            showCapacityPopup();
        }
    }

    /**
     * show brand dialog
     */
    private void showBrandPopup() {
        // Builds the popup view on first use only, so the adapter receives brands as it stood at
        // that time. The PopupWindow is also created once and reused. A call while the popup is
        // showing does nothing.
        CommonUtils.hideKeyboard(getActivity());
        if (brandPopup != null && brandPopup.isShowing()) {
            return;
        }
        if (brandPopView == null) {
            brandPopView = View.inflate(getActivity(), R.layout.pop_brand, null);
            // A tap on the root view, the dimmed area around the list, closes the popup.
            brandPopView.setOnClickListener(v -> brandPopup.dismiss());
            brandLayout = (RelativeLayout) brandPopView.findViewById(R.id.rl_brand);
            final SuperRecyclerView recycleView = brandPopView.findViewById(R.id.rv_brand);
            recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            final ReleaseBrandAdapter adapter = new ReleaseBrandAdapter(this, brands);
            recycleView.setAdapter(adapter);
            //不需要下拉刷新和加载更多
            recycleView.setLoadMoreEnabled(false);
            recycleView.setRefreshEnabled(false);
        }
        //show
        Animation popIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        brandPopView.startAnimation(popIn);
        Animation pushUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        brandLayout.startAnimation(pushUp);
        if (brandPopup == null) {
            brandPopup = new PopupWindow(getActivity());
            brandPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            brandPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0x66000000);
            brandPopup.setBackgroundDrawable(cd);
            // Not focusable, unlike the model popup, because this list takes no text input.
            brandPopup.setFocusable(false);
            brandPopup.setOutsideTouchable(true);
        }
        brandPopup.setContentView(brandPopView);
        brandPopup.showAtLocation(tvBrand, Gravity.BOTTOM, 0, 0);
        brandPopup.update();
    }

    /**
     * show capacity dialog
     */
    private void showCapacityPopup() {
        // Same pattern as showBrandPopup, except that every reopen refills the adapter from
        // capacities, which changes with the model.
        CommonUtils.hideKeyboard(getActivity());
        if (capacityPopup != null && capacityPopup.isShowing()) {
            return;
        }
        if (capacityPopView == null) {
            capacityPopView = View.inflate(getActivity(), R.layout.pop_capacity, null);
            capacityPopView.setOnClickListener(v -> capacityPopup.dismiss());
            capacityLayout = (RelativeLayout) capacityPopView.findViewById(R.id.rl_capacity);
            final SuperRecyclerView recycleView = capacityPopView.findViewById(R.id.rv_capacity);
            recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            capacityAdapter = new ReleaseCapacityAdapter(this, null);
            if (capacities != null && capacities.size() > 0) {
                capacityAdapter.mData.addAll(capacities);
            }
            recycleView.setAdapter(capacityAdapter);
            //不需要下拉刷新和加载更多
            recycleView.setLoadMoreEnabled(false);
            recycleView.setRefreshEnabled(false);
        } else {
            if (capacityAdapter != null) {
                capacityAdapter.mData.clear();
                if (capacities != null && capacities.size() > 0) {
                    capacityAdapter.mData.addAll(capacities);
                }
                capacityAdapter.notifyDataSetChanged();
            }
        }
        //show
        Animation popIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        capacityPopView.startAnimation(popIn);
        Animation pushUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        capacityLayout.startAnimation(pushUp);
        if (capacityPopup == null) {
            capacityPopup = new PopupWindow(getActivity());
            capacityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            capacityPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0x66000000);
            capacityPopup.setBackgroundDrawable(cd);
            capacityPopup.setFocusable(false);
            capacityPopup.setOutsideTouchable(true);
        }
        capacityPopup.setContentView(capacityPopView);
        capacityPopup.showAtLocation(tvCapacity, Gravity.BOTTOM, 0, 0);
        capacityPopup.update();
    }

    /**
     * show model dialog
     */
    private void showModelPopup() {
        // Gives the brand an empty model list if it has none, so the adapter and the search can
        // iterate it.
        if (selectedBrand.getChildren() == null) {
            selectedBrand.setChildren(new ArrayList<ModelBean>());
        }
        CommonUtils.hideKeyboard(getActivity());
        if (modelPopup != null && modelPopup.isShowing()) {
            return;
        }
        // On reopen the list is rebuilt only while no model is selected, which is the state
        // selectBrand leaves. With a model chosen, the earlier list and filter are shown as they
        // were.
        if (modelPopView == null || modelAdapter == null) {
            modelPopView = View.inflate(getActivity(), R.layout.pop_model, null);
            modelPopView.setOnClickListener(v -> {
                if (modelSearchEdit != null) {
                    CommonUtils.toggleKeyboard(getActivity(), modelSearchEdit, false);
                }
                modelPopup.dismiss();
            });
            modelLayout = (RelativeLayout) modelPopView.findViewById(R.id.rl_model);
            //检索
            modelSearchEdit = (EditText) modelPopView.findViewById(R.id.edt_search);
            modelSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (modelAdapter != null && selectedBrand != null && selectedBrand.getChildren() != null) {
                        String keyword = modelSearchEdit.getText().toString();
                        modelAdapter.mData.clear();
                        // Matching ignores spaces and case and looks for the keyword anywhere in
                        // the name. "Pro Max" becomes "promax" and matches "iPhone 12 Pro Max",
                        // which becomes "iphone12promax". An empty box shows all of the brand's
                        // models.
                        if (!TextUtils.isEmpty(keyword)) {
                            List<ModelBean> searchModels = new ArrayList<>();
                            for (ModelBean temp : selectedBrand.getChildren()) {
                                String left = CommonUtils.safeTrim(temp.getName()).replaceAll(" ", "").toLowerCase();
                                String right = CommonUtils.safeTrim(keyword).replaceAll(" ", "").toLowerCase();
                                if (left.contains(right)) {
                                    searchModels.add(temp);
                                }
                            }
                            modelAdapter.mData.addAll(searchModels);
                        } else {
                            modelAdapter.mData.addAll(selectedBrand.getChildren());
                        }
                        modelAdapter.notifyDataSetChanged();
                    }
                }
            });
            final SuperRecyclerView recycleView = modelPopView.findViewById(R.id.rv_model);
            recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            modelAdapter = new ReleaseModelAdapter(this, null);
            modelAdapter.mData.addAll(selectedBrand.getChildren());
            recycleView.setAdapter(modelAdapter);
            //不需要下拉刷新和加载更多
            recycleView.setLoadMoreEnabled(false);
            recycleView.setRefreshEnabled(false);
        } else {
            if (selectedModel == null) {
                modelAdapter.mData.clear();
                if (modelSearchEdit == null || TextUtils.isEmpty(modelSearchEdit.getText().toString().trim())) {
                    modelAdapter.mData.addAll(selectedBrand.getChildren());
                } else {
                    String keyword = modelSearchEdit.getText().toString();
                    List<ModelBean> searchImages = new ArrayList<>();
                    for (ModelBean temp : selectedBrand.getChildren()) {
                        String left = CommonUtils.safeTrim(temp.getName()).replaceAll(" ", "").toLowerCase();
                        String right = CommonUtils.safeTrim(keyword).replaceAll(" ", "").toLowerCase();
                        if (left.contains(right)) {
                            searchImages.add(temp);
                        }
                    }
                    modelAdapter.mData.addAll(searchImages);
                }
                modelAdapter.notifyDataSetChanged();
            }
        }
        //show
        Animation popIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        modelPopView.startAnimation(popIn);
        Animation pushUp = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        modelLayout.startAnimation(pushUp);
        if (modelPopup == null) {
            modelPopup = new PopupWindow(getActivity());
            modelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            modelPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0x66000000);
            modelPopup.setBackgroundDrawable(cd);
            // Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE so the search box can take the
            // keyboard and the popup resizes above it.
            modelPopup.setFocusable(true);
            modelPopup.setOutsideTouchable(true);
            modelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        modelPopup.setContentView(modelPopView);
        modelPopup.showAtLocation(tvModel, Gravity.BOTTOM, 0, 0);
        modelPopup.update();
    }

    /**
     * Starts one upload, and OssUploader reports back through uploadListener. The second argument
     * is the photo's 1-based position, so the second photo passes 2.
     */
    private void uploadImage(Uri imageUri) {
        // An empty URI ends the chain with the overlay hidden and nothing sent.
        if (imageUri == Uri.EMPTY) {
            frLoading.setVisibility(View.GONE);
            return;
        }
        imageUploader.uploadImageUriWithMap(imageUri, uploadedFilePaths.size() + 1, uploadedUrls);
    }

    /**
     * Drives the upload chain. Each success records the returned name and starts the next photo;
     * once every photo has a name, the release is sent.
     */
    public OssUploader.ImageUploadListener uploadListener = new OssUploader.ImageUploadListener() {
        @Override
        public void onUploadProgress(long currentSize, long totalSize) {

        }

        @Override
        public void onUploadSuccess(String imageName) {
            // The name is recorded before the view check, so a finished upload is kept even if the
            // view is gone. The chain then stops, and a later release tap resumes at the next
            // photo.
            uploadedFilePaths.add(imageName);
            if (getView() == null) {
                return;
            }
            if (uploadedFilePaths.size() < selectedImages.size()) {
                uploadImage(selectedImages.get(uploadedFilePaths.size()));
            } else {
                //上传完成
                submitRelease();
            }
        }

        @Override
        public void onUploadFailure() {
            if (getView() == null) {
                return;
            }
            frLoading.setVisibility(View.GONE);
            // No name is recorded for the failed photo, so the next release tap retries from that
            // photo.
            btnRelease.setOnClickListener(ReleaseFragment.this);
        }
    };

    /**
     * With no data, the overlay and button are restored and the form is kept. With data, the
     * resource gets the user's agent and secured flags before it is posted in the ReleaseEvent,
     * and the form is reset. Status "1" opens MyReleaseActivity with 0; any other status shows the
     * pending message and opens it with 1.
     */
    @Override
    public void releaseResult(ObjModeBean<ResourceBean> result) {
        frLoading.setVisibility(View.GONE);
        btnRelease.setOnClickListener(this);
        if (result != null && result.getData() != null) {
            final UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            if (userInfoBean != null) {
                result.getData().setIsAgent(userInfoBean.getIsAgent());
                result.getData().setIsSecured(userInfoBean.getIsSecured());
            }
            resetForm();
            ReleaseEvent releaseEvent = new ReleaseEvent();
            releaseEvent.setSuccess(true);
            releaseEvent.setType(2);
            releaseEvent.setResource(result.getData());
            releaseEvent.setStatus(CommonUtils.safeTrim(result.getData().getStatus()));
            EventBus.getDefault().post(releaseEvent);
            if (result != null && CommonUtils.safeTrim(result.getData().getStatus()).equals("1")) {
                CommonUtils.showToastRes(getActivity(), R.string.release_success);
                MyReleaseActivity.start(getActivity(), 2, 0);
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
                MyReleaseActivity.start(getActivity(), 2, 1);
            }
        }
    }

    @Override
    public void getReleaseLimitResult(ObjModeBean<ReleaseLimitBean> result) {
        // Fills release_limit with the limit and the number from the response. result itself must
        // not be null, since it is dereferenced at once.
        if (result.getData() != null) {
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setText(getString(R.string.release_limit, CommonUtils.safeTrim(result.getData().getLimit()), CommonUtils.safeTrim(result.getData().getNum())));
        }
    }

    /**
     * Continues a release tap made while the stored profile was neither agent nor secured. A
     * response without data deletes the stored profile. When both a stored and a new profile
     * exist, the new one keeps the stored user id and token, replaces every stored row, and the
     * release steps from onClick run again. A UserInfoChangeEvent is posted for any non-null
     * result.
     */
    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> result) {
        frLoading.setVisibility(View.GONE);
        if (result != null) {
            final UserInfoBean savedUserInfo = CommonUtils.loadUserInfo();
            final UserInfoBean newUserInfo = result.getData();
            if (newUserInfo == null || savedUserInfo == null) {
                if (newUserInfo == null) {
                    try {
                        DataSupport.deleteAll(UserInfoBean.class);
                    } catch (Exception ex) {
                    }
                }
            } else {
                newUserInfo.setUserId(savedUserInfo.getUserId());
                newUserInfo.setToken(savedUserInfo.getToken());
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception ex) {
                }
                newUserInfo.save();
                if (validateRelease()) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        frLoading.setVisibility(View.VISIBLE);
                        if (selectedImages.size() == 0 || (selectedImages.size() == uploadedFilePaths.size())) {
                            //上传完成，提交发布
                            submitRelease();
                        } else {
                            //上传图片
                            uploadImage(selectedImages.get(uploadedFilePaths.size()));
                        }
                    }

                }
            }
            UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
            userInfoChangeEvent.setSuccess(true);
            EventBus.getDefault().post(userInfoChangeEvent);
        }
    }

    /**
     * Without a network nothing happens and no overlay is shown.
     */
    private void loadBrands() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            frLoading.setVisibility(View.VISIBLE);
            BrandPresenter presenter = new BrandPresenter(this);
            presenter.loadBrands(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Asks for the capacities of the selected model under proId. getCapacityByModelResult stores
     * them and opens the popup.
     */
    private void loadCapacities() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (selectedModel == null) {
                return;
            }
            frLoading.setVisibility(View.VISIBLE);
            CapacityPresenter presenter = new CapacityPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("proId", selectedModel.getId());
            presenter.loadCapacityByModel(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    /**
     * Passes the current photo count and the cap of 12 to SelectPhotoActivity. The chosen paths
     * come back under "drr" in onActivityResult.
     */
    private void openAlbum(int requestCode) {
        //相册
        Intent intent1 = new Intent(getActivity(), SelectPhotoActivity.class);
        intent1.putExtra("type", 1);
        intent1.putExtra("count", selectedImages.size());
        intent1.putExtra("max_count", maxImageCount);
        startActivityForResult(intent1, requestCode);
        CommonUtils.applyForwardAnim(getActivity());
    }

    /**
     * Handles failures of every request: the overlay is hidden and msg is shown. For the release
     * request, the button is reattached and an empty message becomes release_fail.
     */
    @Override
    public void requestFailureWithCode(int requestCode, String msg) {
        frLoading.setVisibility(View.GONE);
        if (requestCode == REQUEST_RELEASE) {
            btnRelease.setOnClickListener(this);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.release_fail);
            }
        }
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each grantResults entry is PERMISSION_GRANTED (0) or PERMISSION_DENIED. An empty array,
        // as when the request is interrupted, goes to the settings dialog.
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    //拍照
                    openCamera(REQUEST_CAMERA);
                    break;
                case REQUEST_ALBUM:
                    //读取相册
                    openAlbum(REQUEST_ALBUM);
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    //拍照
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.camera_permission));
                    break;
                case REQUEST_ALBUM:
                    //读取相册
                    CommonUtils.showSettingsDialog(getActivity(), getString(R.string.save_alum_permission));
                    break;
            }
        }
    }

    /**
     * open camera
     *
     * @param requestCode
     */
    private void openCamera(int requestCode) {
        //商品图片
        final File cameraFile = new File(CommonUtils.getCameraDir(getActivity()) + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        // The photo file gets a new random name in the camera directory, so shots never overwrite
        // each other. The directory is created first if missing.
        final File parentPath = cameraFile.getParentFile();
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below Android N a file URI goes straight to the camera. From N on, exposing a file URI
        // to another app throws, so a MediaStore entry for the same path supplies a content URI
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraUri = Uri.fromFile(cameraFile);
        } else {
            final ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        // A cancelled camera or picker is ignored and leaves selectedImages unchanged.
        if (resultCode != activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            if (cameraUri == null) {
                return;
            }
            selectedImages.add(cameraUri);
            //add view
            addImageView(cameraUri);
        } else if (requestCode == REQUEST_ALBUM) {
            //相册
            final List<String> picPaths = data.getStringArrayListExtra("drr");
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            // Each returned path is parsed as a URI and gets a thumbnail, in the order returned.
            if (picPaths != null && picPaths.size() > 0) {
                for (int i = 0; i < picPaths.size(); i++) {
                    Uri tempUri = Uri.parse(picPaths.get(i));
                    if (tempUri != null) {
                        selectedImages.add(tempUri);
                        addImageView(tempUri);
                    }
                }
            }
        }
    }

    /**
     * image picker dialog
     */
    private void showImagePicker() {
        // The cap is checked before the sheet opens. The camera adds one photo at a time, so that
        // route cannot go past 12.
        if (selectedImages.size() >= maxImageCount) {
            CommonUtils.showToast(getActivity(), getString(R.string.max_img_count, String.valueOf(maxImageCount)));
            return;
        }
        CommonUtils.hideKeyboard(getActivity());
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.addItem(getString(R.string.camera), () -> requestCameraPermission(REQUEST_CAMERA));
        dialog.addItem(getString(R.string.open_album), () -> requestAlbumPermission(REQUEST_ALBUM));
        dialog.show();
    }

    /**
     * Opens the album at once when both storage permissions are held. Otherwise the answer comes
     * to onRequestPermissionsResult under the same code, which opens the album on a grant.
     */
    private void requestAlbumPermission(int requestCode) {
        final Activity activity = getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openAlbum(requestCode);
        } else {
            //请求权限
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            requestPermissions(permissionList.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Same pattern as requestAlbumPermission, with CAMERA and write storage permissions leading to
     * openCamera.
     */
    private void requestCameraPermission(int requestCameraCode) {
        final Activity activity = getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
        ) {
            openCamera(requestCameraCode);
        } else {
            ArrayList<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(permissionList.toArray(new String[0]), requestCameraCode);
        }
    }

    /**
     * Adds a thumbnail with a delete button to flImg for an image that has already been appended
     * to selectedImages.
     */
    private void addImageView(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        // Five thumbnails share the width left after 73dp. On a 1080 px screen at 3x density, 73dp
        // is 219 px, and (1080 - 219) / 5 gives 172 px.
        if (imageSize == 0) {
            imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity())
                    - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        }
        final View imageView = LayoutInflater.from(getActivity()).inflate(R.layout.image_del, null);
        // The cell is 3dp wider and 4dp taller than the image, which is pinned to its bottom left,
        // leaving a strip along the top and right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 3), imageSize + ScreenUtils.getInstance().dpToPx(getActivity(), 4));
        params.setMargins(0, ScreenUtils.getInstance().dpToPx(getActivity(), 6), ScreenUtils.getInstance().dpToPx(getActivity(), 7), 0);
        final SimpleDraweeView imageIcon = imageView.findViewById(R.id.iv_img);
        RelativeLayout.LayoutParams imageIconParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        imageIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageIcon.setLayoutParams(imageIconParams);
        ImageLoader.loadImage(imageIcon, imageUri.toString(), imageSize, imageSize);

        final ImageView imageDel = imageView.findViewById(R.id.iv_del);
        // The tag holds the URI string, which is how the handler finds this photo again in
        // selectedImages and uploadedUrls.
        imageDel.setTag(imageUri.toString());
        imageDel.setOnClickListener(v -> {
            if (v.getTag() != null) {
                String imagePath = v.getTag().toString();
                flImg.removeView(imageView);
                //remove file path
                for (int i = 0; i < selectedImages.size(); i++) {
                    // Only the first matching entry is removed, so a photo added twice keeps one
                    // copy.
                    if (imagePath.equals(selectedImages.get(i).toString())) {
                        selectedImages.remove(i);
                        break;
                    }
                }
                // If this photo was already uploaded, its uploaded name is dropped as well, so the
                // release no longer lists it.
                if (uploadedFilePaths != null && uploadedUrls != null && uploadedUrls.size() > 0) {
                    if (uploadedUrls.get(imagePath) != null) {
                        for (int i = 0; i < uploadedFilePaths.size(); i++) {
                            if (uploadedFilePaths.get(i).equals(uploadedUrls.get(imagePath))) {
                                uploadedFilePaths.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        });
        final int childCount = flImg.getChildCount();
        // Inserting at childCount - 1 keeps the last child of flImg at the end, the same child
        // that resetForm keeps.
        flImg.addView(imageView, childCount - 1, params);

        // The delay lets the new thumbnail be laid out first, so the scroll reaches the new
        // bottom.
        Handler handler = new Handler(getActivity().getMainLooper());
        Runnable runnable = () -> svContent.fullScroll(View.FOCUS_DOWN);
        handler.postDelayed(runnable, 200);
    }

    /**
     * Runs on each view creation. The top padding keeps content clear of the status bar, ivAdd is
     * sized like a thumbnail, and a new uploader is created with uploadListener. Selections and
     * photos kept in fields from an earlier view are shown again, which is why a rebuilt view
     * keeps the form.
     */
    private void initViews() {
        //初始化页面数据
        final int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        rlRoot.setPadding(0, statusBarHeight, 0, 0);
        CommonUtils.focusAndMoveCursorToEnd(edtCount);
        //初始化图片大小
        imageSize = (ScreenUtils.getInstance().getActivityScreenWidth(getActivity())
                - ScreenUtils.getInstance().dpToPx(getActivity(), 73)) / 5;
        ViewGroup.LayoutParams params = ivAdd.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
        ivAdd.setLayoutParams(params);
        //创建图片上传器
        imageUploader = new OssUploader(getActivity());
        imageUploader.setImageListener(uploadListener);
        //恢复已选数据
        if (selectedBrand != null) {
            tvBrand.setText(CommonUtils.safeTrim(selectedBrand.getName()));
        }
        if (selectedModel != null) {
            tvModel.setText(CommonUtils.safeTrim(selectedModel.getName()));
        }
        if (selectedCapacity != null) {
            tvCapacity.setText(CommonUtils.safeTrim(selectedCapacity.getVal()));
        }
        for (Uri uri : selectedImages) {
            addImageView(uri);
        }
        // load
        loadReleaseTips();
    }

    /**
     * Only the first parameter is used. The tips view changes only when that entry has a non-empty
     * description.
     */
    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> result, String code) {
        if (result != null) {
            if (result.getData() != null && result.getData().size() > 0) {
                final SysParamBean paramBean = result.getData().get(0);
                if (paramBean != null && !TextUtils.isEmpty(paramBean.getDes())) {
                    tvReleaseTips.setText(CommonUtils.safeTrim(paramBean.getDes()));
                    tvReleaseTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the overlay and asks for the profile of the stored user id; getUserInfoResult handles
     * the response.
     */
    private void loadUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        UserInfoPresenter request = new UserInfoPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userInfoBean.getUserId());
        frLoading.setVisibility(View.VISIBLE);
        request.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    private void loadReleaseLimit() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ReleaseLimitPresenter request = new ReleaseLimitPresenter(this);
            request.loadReleaseLimit(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    private void loadReleaseTips() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            SysParamPresenter request = new SysParamPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("code", "release_tips");
            request.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    /**
     * Close popup window
     */
    public boolean dismissPopupWindows() {
        // Closes at most one popup per call, checking brand, then model, then capacity. Returns
        // true when it closed one and false when none was showing.
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
            return true;
        }
        if (modelPopup != null && modelPopup.isShowing()) {
            modelPopup.dismiss();
            return true;
        }
        if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
            return true;
        }
        return false;
    }
}
