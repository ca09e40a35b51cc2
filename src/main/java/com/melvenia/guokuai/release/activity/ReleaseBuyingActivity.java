/*
 * Screen for posting a buying request. The user picks a brand, then a model of that brand, then a
 * capacity of that model, fills in the count, an optional price and a description, and submits.
 * Each picker is a full-screen popup, built on first use and then reused. Brand and capacity lists
 * are fetched on demand and cached in fields; models come from the chosen brand's children.
 * Changing the brand clears the model and capacity, and changing the model clears the capacity.
 * Submission goes through checkInput and may first refresh the user profile from the server. It
 * disables the release button while the request runs and posts a ReleaseEvent on success.
 */
package com.melvenia.guokuai.release.activity;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.melvenia.guokuai.release.adapter.ReleaseBrandAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseCapacityAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseModelAdapter;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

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
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Receives release, brand, capacity, limit and user-info results through the view interfaces it
 * implements. It is also the click listener handed back to the release button once a release
 * request ends.
 */
public class ReleaseBuyingActivity extends BaseActivity implements ReleaseView, BrandView, CapacityView, ReleaseLimitView, View.OnClickListener, UserInfoView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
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
    @BindView(R.id.btn_release)
    public Button btnRelease;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;
    @BindView(R.id.tv_remind)
    public TextView tvRemind;
    @BindView(R.id.tv_release_tips)
    public TextView tvReleaseTips;

    /**
     * Cached after the first non-empty fetch; while it holds items, tapping the brand field
     * reopens the popup without a request.
     */
    public List<BrandBean> brands;
    /**
     * Capacities of the selected model; reset to null on every brand or model change, so the next
     * capacity tap refetches for the new model.
     */
    public List<CapacityBean> capacities;
    /**
     * Current selections: each is null until chosen and is cleared when a selection above it
     * changes.
     */
    public BrandBean brand;
    public ModelBean model;
    public CapacityBean capacity;
    /**
     * Popups and their inflated views are created on first show and reused afterwards; the *Root
     * layouts get the slide-in animation while the outer view fades in.
     */
    public PopupWindow brandPopup;
    public ReleaseModelAdapter modelAdapter;
    public ReleaseCapacityAdapter capacityAdapter;
    public RelativeLayout brandRoot;
    public View brandView;
    /**
     * Search box inside the model popup; null until that popup is first built, so callers check it
     * before use.
     */
    public EditText searchEdit;
    public PopupWindow modelPopup;
    public RelativeLayout modelRoot;
    public View modelView;
    public PopupWindow capacityPopup;
    public RelativeLayout capacityRoot;
    public View capacityView;

    /**
     * Created lazily on the first submit and kept so onDestroy can detach it; stays null if
     * nothing was ever submitted.
     */
    public ResourceCodePresenter presenter;
    /**
     * Passed with the release call; requestFailureWithCode compares against it to tell release
     * failures apart from other failures.
     */
    public final int REQUEST_CODE = 1001;

    /**
     * Stores tips under the "tips" extra, which initView shows above the form when it is
     * non-empty.
     */
    public static void start(Context context, String tips) {
        Intent intent = new Intent(context, ReleaseBuyingActivity.class);
        intent.putExtra("tips", tips);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_buying);
        StatusBarUtils.setStatusBar(this);
        // Binding must come after setContentView so the ids resolve, and before initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches and drops the release presenter; the other presenters are created as locals and
        // are not tracked here.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void releaseResult(ObjModeBean<ResourceBean> result) {
        DialogUtils.getInstance().dismissLoading();
        btnRelease.setOnClickListener(this);
        if (result != null && result.getData() != null) {
            // The returned resource gets the stored user's agent and secured flags before it is
            // broadcast.
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            if (userInfoBean != null) {
                result.getData().setIsAgent(userInfoBean.getIsAgent());
                result.getData().setIsSecured(userInfoBean.getIsSecured());
            }
            ReleaseEvent event = new ReleaseEvent();
            event.setSuccess(true);
            event.setStatus(CommonUtils.safeTrim(result.getData().getStatus()));
            event.setType(1);
            event.setResource(result.getData());
            EventBus.getDefault().post(event);
            // A trimmed status of "1" shows the success toast and opens MyReleaseActivity with
            // last argument 0. Any other status shows the pending toast and passes 1.
            if (CommonUtils.safeTrim(result.getData().getStatus()).equals("1")) {
                CommonUtils.showToastRes(getActivity(), R.string.release_success);
                MyReleaseActivity.start(getActivity(), 1, 0);
            } else {
                CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
                MyReleaseActivity.start(getActivity(), 1, 1);
            }
            // Only a result with data closes the screen; a null result leaves the form in place
            // with the button enabled again.
            finish();
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        // Only a release failure re-enables the button and falls back to the generic failure text
        // when msg is empty; other failures show msg as given.
        if (code == REQUEST_CODE) {
            btnRelease.setOnClickListener(this);
            if (TextUtils.isEmpty(msg))
                msg = getString(R.string.release_fail);
        }
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void getBrandResult(ObjModeBean<List<BrandBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        // A missing or empty list leaves brands unchanged and opens nothing, so the next tap on
        // the brand field requests again.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            brands = result.getData();
            showBrandPopup();
        }
    }

    @Override
    public void getCapacityResult(ObjModeBean<List<CapacityBean>> result) {
        // Only closes the loading dialog; this screen's capacity lists arrive through
        // getCapacityByModelResult instead.
        DialogUtils.getInstance().dismissLoading();
    }

    @Override
    public void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        // A non-empty list replaces the cache and opens the popup, which refills its adapter from
        // it.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            capacities = result.getData();
            showCapacityPopup();
        }
    }

    @Override
    public void getReleaseLimitResult(ObjModeBean<ReleaseLimitBean> result) {
        // Shows the limit and the current count in the reminder line, both trimmed into the
        // release_limit format.
        if (result.getData() != null) {
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setText(getString(R.string.release_limit, CommonUtils.safeTrim(result.getData().getLimit()),
                    CommonUtils.safeTrim(result.getData().getNum())));
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_release, R.id.tv_brand, R.id.tv_model, R.id.tv_capacity, R.id.iv_reduce, R.id.iv_plus, R.id.iv_release})
    @Override
    public void onClick(View v) {
        // One handler serves every bound view and tells them apart by id.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_release:
                // With no stored user, the login screen opens. A user who is neither agent nor
                // secured is refreshed from the server first, and getUserInfoResult then submits
                // with the fresh profile. Otherwise the stored profile is submitted directly.
                UserInfoBean userInfoBean2 = CommonUtils.loadUserInfo();
                if (userInfoBean2 == null) {
                    LoginActivity.start(getActivity());
                } else if (!CommonUtils.safeTrim(userInfoBean2.getIsAgent()).equals("1") && !CommonUtils.safeTrim(userInfoBean2.getIsSecured()).equals("1")) {
                    requestUserInfo(userInfoBean2);
                } else {
                    submitRelease(userInfoBean2);
                }
                break;
            case R.id.iv_release: {
                // Hands the current tips text to the common release screen with 1 as its second
                // argument, then closes this one.
                ReleaseCommonActivity.start(getActivity(), 1,tvReleaseTips.getText().toString().trim());
                finish();
                break;
            }
            case R.id.tv_brand: {
                // Fetches only when nothing is cached; getBrandResult opens the popup once the
                // list arrives.
                if (brands == null || brands.size() == 0) {
                    requestBrands();
                } else {
                    showBrandPopup();
                }
                break;
            }
            case R.id.tv_model:
                // Models come from the chosen brand, so a brand is needed before the model popup
                // can open.
                if (brand == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
                } else {
                    showModelPopup();
                }
                break;
            case R.id.tv_capacity:
                // Needs a model first. The list is fetched only when none is cached, and
                // getCapacityByModelResult opens the popup when it arrives.
                if (model == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_model);
                } else if (capacities == null || capacities.size() == 0) {
                    requestCapacities();
                } else {
                    showCapacityPopup();
                }
                break;
            case R.id.iv_reduce:
            case R.id.iv_plus: {
                // Reduce never goes below 1: "3" becomes "2", while "1" stays "1". Plus has no
                // upper bound, so "9" becomes "10". The text is rewritten even when the value did
                // not change.
                int count = CommonUtils.toInt(edtCount.getText().toString());
                if (v.getId() == R.id.iv_reduce && count > 1) {
                    count--;
                } else if (v.getId() == R.id.iv_plus) {
                    count++;
                }
                edtCount.setText("" + count);
                // Keeps the cursor after the new number so typing continues from the end.
                CommonUtils.focusAndMoveCursorToEnd(edtCount);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker, checked in the order brand, model, capacity, and leaves the
        // screen only when none is showing.
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        } else if (modelPopup != null && modelPopup.isShowing()) {
            modelPopup.dismiss();
        } else if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
        } else
            super.onBackPressed();
    }

    private void submitRelease(UserInfoBean userInfoBean) {
        // Nothing is sent if a check fails or the network is unavailable; checkInput shows its own
        // message or dialog for each failed check.
        if (checkInput(userInfoBean) && NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            // btype is fixed to "2"; the category, product and volume ids come from the three
            // selections, which checkInput has confirmed are non-null.
            params.put("btype", "2");
            params.put("content", edtContent.getText().toString().trim());
            params.put("categoryId", brand.getId());
            params.put("productId", model.getId());
            params.put("volumeId", capacity.getId());
            params.put("num", edtCount.getText().toString().trim());
            String amount = edtAmount.getText().toString().trim();
            // Price is sent only when entered, in cents. For example, "25" is sent as "2500" and
            // "25.5" as "2550".
            if (amount.length() > 0) {
                params.put("price", "" + CommonUtils.readCentsFromInput(edtAmount));
            }
            if (presenter == null)
                presenter = new ResourceCodePresenter(this);
            DialogUtils.getInstance().showLoading(getActivity());
            // Clearing the listener blocks repeat submits until releaseResult or a release failure
            // restores it.
            btnRelease.setOnClickListener(null);
            presenter.loadResourceWithCode(CommonUtils.addStringDeviceInfo(getActivity(), params), REQUEST_CODE);
        }
    }

    private boolean checkInput(UserInfoBean userInfoBean) {
        // Checks run in order and stop at the first failure. The form fields come first, then the
        // user's pid, company and agent-or-secured status, and last a certify value of "2". Each
        // failed profile check shows a dialog whose confirm button opens the screen that fills
        // that gap.
        if (brand == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
            return false;
        } else if (model == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_model);
            return false;
        } else if (capacity == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_capacity);
            return false;
        } else if (CommonUtils.toInt(edtCount.getText().toString().trim()) < 1) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_count);
            return false;
        } else if (edtContent.getText().toString().trim().length() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_des);
            return false;
        } else if (userInfoBean == null) {
            LoginActivity.start(getActivity());
            return false;
        } else if (TextUtils.isEmpty(userInfoBean.getPid())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_region_tips),
                    getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetRegionActivity.start(getActivity());
                        }
                    });
            return false;
        } else if (TextUtils.isEmpty(userInfoBean.getCompany())) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_merchant_tips),
                    getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FinishInfoActivity.start(getActivity());
                        }
                    });
            return false;
        } else if (!CommonUtils.safeTrim(userInfoBean.getIsAgent()).equals("1") && !CommonUtils.safeTrim(userInfoBean.getIsSecured()).equals("1")) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.apply_release_title), getString(R.string.apply_release_content),
                    getString(R.string.cancel), getString(R.string.apply_now), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApplyCertActivity.start(getActivity());
                        }
                    });
            return false;
        } else if (!CommonUtils.safeTrim(userInfoBean.getCertify()).equals("2")) {
            DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.release_auth_tips),
                    getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuthActivity.start(getActivity());
                        }
                    });
            return false;
        }
        return true;
    }

    private void initView() {
        tvTitle.setText(R.string.release_buying_title);
        // Focus starts in the count field, and the tips line stays at its layout visibility unless
        // a non-empty tips extra was passed.
        CommonUtils.focusAndMoveCursorToEnd(edtCount);
        String tips = getIntent().getStringExtra("tips");
        if (!TextUtils.isEmpty(tips)) {
            tvReleaseTips.setVisibility(View.VISIBLE);
            tvReleaseTips.setText(tips);
        }
    }

    private void showBrandPopup() {
        // The keyboard is hidden even when the popup is already showing; in that case nothing else
        // happens.
        CommonUtils.hideKeyboard(getActivity());
        if (brandPopup != null && brandPopup.isShowing())
            return;
        // The view and adapter are built once, with the brands list as it stands at that moment.
        if (brandView == null) {
            brandView = View.inflate(getActivity(), R.layout.pop_brand, null);
            // A tap that reaches the outer view, outside the list, dismisses the popup.
            brandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brandPopup.dismiss();
                }
            });
            brandRoot = (RelativeLayout) brandView.findViewById(R.id.rl_brand);
            SuperRecyclerView recyclerView = brandView.findViewById(R.id.rv_brand);
            // Brands are laid out three per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            ReleaseBrandAdapter adapter = new ReleaseBrandAdapter(this, brands);
            recyclerView.setAdapter(adapter);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);
        }
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in); //动画
        brandView.startAnimation(fadeIn);
        Animation bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        brandRoot.startAnimation(bottom_in);
        // Created once. It fills the screen, and unlike the model popup it is not focusable, since
        // it holds no text input.
        if (brandPopup == null) {
            brandPopup = new PopupWindow(getActivity());
            brandPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            brandPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            brandPopup.setBackgroundDrawable(dw);
            brandPopup.setFocusable(false);
            brandPopup.setOutsideTouchable(true);
        }
        brandPopup.setContentView(brandView);
        // The brand field only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // places the popup at the window's bottom.
        brandPopup.showAtLocation(tvBrand, Gravity.BOTTOM, 0, 0);
        brandPopup.update();
    }

    private void showModelPopup() {
        // A missing children list is replaced by an empty one, so the filtering loop and addAll
        // below can iterate it.
        if (brand.getChildren() == null) {
            brand.setChildren(new ArrayList<ModelBean>());
        }
        CommonUtils.hideKeyboard(getActivity());
        if (modelPopup != null && modelPopup.isShowing())
            return;
        // On reuse, the list is rebuilt only when no model is chosen, applying any search text
        // still in the box; with a model chosen, the previous list is shown unchanged.
        if (modelView != null && modelAdapter != null) { //model popup view has been created
            if (model == null) { //no model selected this time
                modelAdapter.mData.clear();
                if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText().toString().trim())) { //user has inputted text
                    String text = searchEdit.getText().toString();
                    //filter data
                    List<ModelBean> list = new ArrayList<>();
                    for (ModelBean m : brand.getChildren()) {
                        // Matching ignores spaces and case. For example, the name "iPhone 12"
                        // matches the search "PHONE12", since they reduce to "iphone12" and
                        // "phone12".
                        if (CommonUtils.safeTrim(m.getName()).replaceAll(" ", "").toLowerCase().contains
                                (CommonUtils.safeTrim(text).replaceAll(" ", "").toLowerCase())) {
                            list.add(m);
                        }
                    }
                    modelAdapter.mData.addAll(list);
                } else //no input text
                    modelAdapter.mData.addAll(brand.getChildren());
                modelAdapter.notifyDataSetChanged();
            }
        } else {
            modelView = View.inflate(getActivity(), R.layout.pop_model, null);
            modelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchEdit != null)
                        CommonUtils.toggleKeyboard(getActivity(), searchEdit, false);
                    modelPopup.dismiss();
                }
            });
            modelRoot = (RelativeLayout) modelView.findViewById(R.id.rl_model);
            searchEdit = (EditText) modelView.findViewById(R.id.edt_search);
            // Refilters on every edit. selectBrand clears this box after switching brands, which
            // runs this listener and fills the list with the new brand's children.
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (modelAdapter != null && brand != null && brand.getChildren() != null) {
                        String text = searchEdit.getText().toString();
                        modelAdapter.mData.clear();
                        if (!TextUtils.isEmpty(text)) { //user has inputted text
                            //filter data
                            List<ModelBean> list = new ArrayList<>();
                            for (ModelBean m : brand.getChildren()) {
                                if (CommonUtils.safeTrim(m.getName()).replaceAll(" ", "").toLowerCase().contains
                                        (CommonUtils.safeTrim(text).replaceAll(" ", "").toLowerCase())) {
                                    list.add(m);
                                }
                            }
                            modelAdapter.mData.addAll(list);
                        } else //no input text
                            modelAdapter.mData.addAll(brand.getChildren());
                        modelAdapter.notifyDataSetChanged();
                    }
                }
            });

            SuperRecyclerView recyclerView = modelView.findViewById(R.id.rv_model);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter starts empty and is filled directly from the chosen brand's children.
            modelAdapter = new ReleaseModelAdapter(this, null);
            modelAdapter.mData.addAll(brand.getChildren());
            recyclerView.setAdapter(modelAdapter);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);
        }
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in); //动画
        modelView.startAnimation(fadeIn);
        Animation bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        modelRoot.startAnimation(bottom_in);
        // Unlike the other two popups, this one is focusable and requests the input method so the
        // search box can take typing, and it resizes when the keyboard opens.
        if (modelPopup == null) {
            modelPopup = new PopupWindow(getActivity());
            modelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            modelPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            modelPopup.setBackgroundDrawable(dw);
            modelPopup.setFocusable(true);
            modelPopup.setOutsideTouchable(true);
            modelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        modelPopup.setContentView(modelView);
        modelPopup.showAtLocation(tvModel, Gravity.BOTTOM, 0, 0);
        modelPopup.update();
    }

    private void showCapacityPopup() {
        CommonUtils.hideKeyboard(getActivity());
        if (capacityPopup != null && capacityPopup.isShowing())
            return;
        // On first show the adapter is filled from capacities; on later shows its list is cleared
        // and refilled so it matches the model currently chosen.
        if (capacityView == null) {
            capacityView = View.inflate(getActivity(), R.layout.pop_capacity, null);
            capacityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capacityPopup.dismiss();
                }
            });
            capacityRoot = (RelativeLayout) capacityView.findViewById(R.id.rl_capacity);
            SuperRecyclerView recyclerView = capacityView.findViewById(R.id.rv_capacity);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            capacityAdapter = new ReleaseCapacityAdapter(this, null);
            if (capacities != null && capacities.size() > 0)
                capacityAdapter.mData.addAll(capacities);
            recyclerView.setAdapter(capacityAdapter);
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setRefreshEnabled(false);
        } else {
            if (capacityAdapter != null) {
                capacityAdapter.mData.clear();
                if (capacities != null && capacities.size() > 0)
                    capacityAdapter.mData.addAll(capacities);
                capacityAdapter.notifyDataSetChanged();
            }
        }

        Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in); //动画
        capacityView.startAnimation(fadeIn);
        Animation bottom_in = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        capacityRoot.startAnimation(bottom_in);
        if (capacityPopup == null) {
            capacityPopup = new PopupWindow(getActivity());
            capacityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            capacityPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            capacityPopup.setBackgroundDrawable(dw);
            capacityPopup.setFocusable(false);
            capacityPopup.setOutsideTouchable(true);
        }
        capacityPopup.setContentView(capacityView);
        capacityPopup.showAtLocation(tvCapacity, Gravity.BOTTOM, 0, 0);
        capacityPopup.update();
    }

    /**
     * The result arrives in getBrandResult, which caches the list and opens the popup.
     */
    private void requestBrands() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            new BrandPresenter(this).loadBrands(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    private void requestCapacities() {
        // Sends the selected model's id as proId; the model check repeats the guard in onClick.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && model != null) {
            DialogUtils.getInstance().showLoading(getActivity());
            CapacityPresenter presenter = new CapacityPresenter(this);
            Map<String, String> params = new HashMap<>();
            params.put("proId", model.getId());
            presenter.loadCapacityByModel(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    private void requestReleaseLimit() {
        // Runs without a loading dialog; getReleaseLimitResult shows the answer in tvRemind.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new ReleaseLimitPresenter(this).loadReleaseLimit(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Called with the tapped brand. It always dismisses the popup, but resets later state only
     * when the id differs from the current brand, so picking the same brand again keeps the model
     * and capacity.
     */
    public void selectBrand(BrandBean bean) {
        if (bean == null)
            return;
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        }
        if (brand == null || !CommonUtils.safeTrim(brand.getId()).equals(bean.getId())) {
            // brand must be assigned before the search box is cleared below, because clearing
            // triggers the text watcher, which reads this brand's children.
            brand = bean;
            if (brand.getChildren() != null) {
                for (ModelBean m : brand.getChildren()) {
                    // Clears any selection marks left on this brand's models from an earlier
                    // visit.
                    m.setSelected(false);
                }
            }
            model = null;
            tvBrand.setText(CommonUtils.safeTrim(brand.getName()));
            tvModel.setText("");
            tvCapacity.setText("");
            capacity = null;
            capacities = null;
            if (searchEdit != null)
                searchEdit.setText("");
        }
    }

    /**
     * Called with the tapped model. It closes the keyboard and popup, and only a different id
     * replaces the model and clears the capacity and cached capacities.
     */
    public void selectModel(ModelBean bean) {
        if (bean == null)
            return;
        if (modelPopup != null && modelPopup.isShowing()) {
            if (searchEdit != null)
                CommonUtils.toggleKeyboard(getActivity(), searchEdit, false);
            modelPopup.dismiss();
        }
        if (model == null || !CommonUtils.safeTrim(model.getId()).equals(bean.getId())) {
            model = bean;
            tvModel.setText(CommonUtils.safeTrim(model.getName()));
            tvCapacity.setText("");
            capacity = null;
            capacities = null;
        }
    }

    /**
     * Called with the tapped capacity; the field shows the capacity's val, and choosing the same
     * id again changes nothing.
     */
    public void selectCapacity(CapacityBean bean) {
        if (bean == null)
            return;
        if (capacityPopup != null && capacityPopup.isShowing()) {
            capacityPopup.dismiss();
        }
        if (capacity == null || !CommonUtils.safeTrim(capacity.getId()).equals(bean.getId())) {
            capacity = bean;
            tvCapacity.setText(CommonUtils.safeTrim(capacity.getVal()));
        }
    }

    /**
     * The answer arrives in getUserInfoResult, which submits again with the fetched profile.
     */
    private void requestUserInfo(UserInfoBean result) {
        if (result == null)
            return;
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        Map<String, String> params = new HashMap<>();
        params.put("userId", result.getUserId());
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), params));
    }

    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> result) {
        // When both the fetched and stored profiles exist, the fetched one takes the stored userId
        // and token, replaces every stored UserInfoBean row and is submitted. A null fetched
        // profile only wipes the stored rows.
        DialogUtils.getInstance().dismissLoading();
        if (result != null) {
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            UserInfoBean userBean = result.getData();
            if (userBean != null && userInfoBean != null) {
                userBean.setUserId(userInfoBean.getUserId());
                userBean.setToken(userInfoBean.getToken());
                try {
                    // A failed delete is ignored so the fresh profile is still saved and
                    // submitted.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {

                }
                userBean.save();
                submitRelease(userBean);
            } else if (userBean == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {

                }
            }
            // Posted for any non-null result, including when the stored profile was wiped.
            UserInfoChangeEvent event = new UserInfoChangeEvent();
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
    }
}
