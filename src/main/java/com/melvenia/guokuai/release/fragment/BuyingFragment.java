/*
 * Screen for posting a request to buy a device. The user picks a brand, one of its models and a
 * capacity, enters a quantity, an optional price and a description, and submits. Picks happen in
 * three bottom popups that are built once and reused; brand and capacity lists are fetched on the
 * first tap, and their result callbacks store the list and open the popup. The selected brand,
 * model and capacity form a chain where changing one clears the later ones. Submitting may refetch
 * the user, then validates form and account before sending, and on success resets the form and
 * posts a ReleaseEvent.
 */
package com.melvenia.guokuai.release.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.melvenia.guokuai.release.activity.ReleaseCommonActivity;
import com.melvenia.guokuai.release.adapter.ReleaseBrandAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseCapacityAdapter;
import com.melvenia.guokuai.release.adapter.ReleaseModelAdapter;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.presenter.ResourceCodePresenter;
import app.resource.view.BrandView;
import app.resource.view.CapacityView;
import app.resource.view.ReleaseLimitView;
import app.resource.view.ReleaseView;
import app.presenter.BrandPresenter;
import app.presenter.CapacityPresenter;
import app.presenter.ReleaseLimitPresenter;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布求购资源
 */
public class BuyingFragment extends Fragment implements ReleaseView, BrandView,
		CapacityView, ReleaseLimitView, View.OnClickListener, UserInfoView,
		SysParamView {
	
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
	@BindView(R.id.fr_loading)
	public FrameLayout frLoading;
	@BindView(R.id.rl_root)
	public RelativeLayout rlRoot;
	
	@BindView(R.id.tv_remind)
	public TextView tvRemind;
	@BindView(R.id.tv_release_tips)
	public TextView tvReleaseTips;
	
	public Unbinder unbinder;

	// 选择品牌弹窗
	public PopupWindow brandPopup;
	/**
	 * Inflated on the first showBrandPopup and reused afterwards. A tap on its outer area
	 * dismisses the popup, and brandRoot is the inner panel that slides in.
	 */
	public View brandView;
	public RelativeLayout brandRoot;

	// 选择型号弹窗
	public PopupWindow modelPopup;
	public View modelView;
	public RelativeLayout modelRoot;
	/**
	 * Search box inside the model popup. It stays null until that popup is first built, which is
	 * why every use checks it.
	 */
	public EditText modelSearchEdit;

	// 选择容量弹窗
	public PopupWindow capacityPopup;
	public View capacityView;
	public RelativeLayout capacityRoot;

	/**
	 * Selection chain: a new brand clears model and capacity, and a new model clears capacity.
	 * resetSelection clears all three after a successful post.
	 */
	public ModelBean selectedModel;
	public BrandBean selectedBrand;
	public CapacityBean selectedCapacity;
	/**
	 * Filled only by getBrandResult. Tapping the brand field fetches again only while this is null
	 * or empty.
	 */
	public List<BrandBean> brands;
	/**
	 * Capacities of the current model. Set to null whenever the brand or model changes, so the
	 * next tap on the capacity field fetches them again.
	 */
	public List<CapacityBean> capacities;
	public ReleaseModelAdapter modelAdapter;
	public ReleaseCapacityAdapter capacityAdapter;

	/**
	 * Kept in a field, unlike the other presenters, so onDestroyView can detach it from this
	 * fragment.
	 */
	public ResourceCodePresenter releaseRequest;
	/**
	 * Sent with the release request and compared in requestFailureWithCode to tell a failed
	 * release from other failed requests.
	 */
	public final int releaseRequestCode = 1001;

	public BuyingFragment() {
	}
	
	public static BuyingFragment newInstance() {
		BuyingFragment fragment = new BuyingFragment();
		return fragment;
	}

	/**
	 * Called with the tapped brand. It closes the popup and replaces the brand, clearing
	 * everything after it, only when the id differs. For example, tapping brand id 5 while 5 is
	 * selected just closes the popup and keeps model and capacity.
	 */
	public void onBrandSelected(BrandBean brand) {
		if (brand == null) {
			return;
		}
		if (brandPopup != null && brandPopup.isShowing()) {
			brandPopup.dismiss();
		}
		if (selectedBrand == null
				|| !CommonUtils.safeTrim(selectedBrand.getId()).equals(brand.getId())) {
			selectedBrand = brand;
			// Unmarks the new brand's models so its model grid opens with none highlighted.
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
			// Clearing the query keeps an old search from filtering the new brand's models when
			// the popup opens.
			if (modelSearchEdit != null) {
				modelSearchEdit.setText("");
			}
		}
	}

	/**
	 * Same rule as onBrandSelected one step down. A different model id replaces the model and
	 * clears the capacity and its list; the same id only closes the popup.
	 */
	public void onModelSelected(ModelBean model) {
		if (model == null) {
			return;
		}
		if (modelPopup != null && modelPopup.isShowing()) {
			if (modelSearchEdit != null) {
				// The model popup is focusable and may have the keyboard up for its search box, so
				// the keyboard is hidden before dismissing.
				CommonUtils.toggleKeyboard(getActivity(), modelSearchEdit, false);
			}
			modelPopup.dismiss();
		}
		if (selectedModel == null
				|| !CommonUtils.safeTrim(selectedModel.getId()).equals(model.getId())) {
			selectedModel = model;
			tvModel.setText(CommonUtils.safeTrim(selectedModel.getName()));
			tvCapacity.setText("");
			selectedCapacity = null;
			capacities = null;
		}
	}

	/**
	 * Last link of the chain, so a new capacity clears nothing else. The same id leaves the label
	 * unchanged.
	 */
	public void onCapacitySelected(CapacityBean capacity) {
		if (capacity == null) {
			return;
		}
		if (capacityPopup != null && capacityPopup.isShowing()) {
			capacityPopup.dismiss();
		}
		if (selectedCapacity == null
				|| !CommonUtils.safeTrim(selectedCapacity.getId()).equals(capacity.getId())) {
			selectedCapacity = capacity;
			tvCapacity.setText(CommonUtils.safeTrim(selectedCapacity.getVal()));
		}
	}

	/**
	 * Hides the keyboard, then returns if the popup is already showing. The content view and its
	 * three-column grid are built on the first call only, with the brands list as it is then.
	 * Every call replays the fade and slide-in animations and shows the same view at the bottom of
	 * the window.
	 */
	@SuppressLint("InflateParams")
	private void showBrandPopup() {
		CommonUtils.hideKeyboard(getActivity());
		if (brandPopup != null && brandPopup.isShowing()) {
			return;
		}
		View parent = tvBrand;
		if (brandView == null) {
			brandView = View.inflate(getActivity(), R.layout.pop_brand, null);
			brandView.setOnClickListener(v -> brandPopup.dismiss());
			brandRoot = brandView.findViewById(R.id.rl_brand);
			SuperRecyclerView rvBrand = brandView.findViewById(R.id.rv_brand);
			rvBrand.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			ReleaseBrandAdapter brandAdapter = new ReleaseBrandAdapter(this, brands);
			rvBrand.setAdapter(brandAdapter);
			rvBrand.setLoadMoreEnabled(false);
			rvBrand.setRefreshEnabled(false);
		}
		Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.fade_in);
		brandView.startAnimation(fadeIn);
		Animation pushBottomIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.push_bottom_in);
		brandRoot.startAnimation(pushBottomIn);
		if (brandPopup == null) {
			brandPopup = new PopupWindow(getActivity());
			brandPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			brandPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// The translucent black background dims the screen behind the sheet. The popup is not
			// focusable, so it does not take the keyboard.
			ColorDrawable colorDrawable = new ColorDrawable(0x66000000);
			brandPopup.setBackgroundDrawable(colorDrawable);
			brandPopup.setFocusable(false);
			brandPopup.setOutsideTouchable(true);
		}
		brandPopup.setContentView(brandView);
		brandPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		brandPopup.update();
	}

	/**
	 * Needs selectedBrand to be non-null; onClick checks this before calling. A brand without
	 * models gets an empty list, so the loops below never iterate over null.
	 */
	@SuppressLint("InflateParams")
	private void showModelPopup() {
		if (selectedBrand.getChildren() == null) {
			selectedBrand.setChildren(new ArrayList<>());
		}
		CommonUtils.hideKeyboard(getActivity());
		if (modelPopup != null && modelPopup.isShowing()) {
			return;
		}
		// Builds the view and adapter on first use. Afterwards the list is refilled only while no
		// model is selected, the state right after a brand change; otherwise the list shown last
		// stays.
		if (modelView == null || modelAdapter == null) {
			modelView = View.inflate(getActivity(), R.layout.pop_model, null);
			modelView.setOnClickListener(v -> {
				if (modelSearchEdit != null) {
					CommonUtils.toggleKeyboard(getActivity(), modelSearchEdit, false);
				}
				modelPopup.dismiss();
			});
			modelRoot = modelView.findViewById(R.id.rl_model);
			modelSearchEdit = modelView.findViewById(R.id.edt_search);
			modelSearchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Filters as the user types. The list is rebuilt from the brand's full model
					// list on each change, so deleting characters widens the matches again.
					if (modelAdapter != null) {
						if (selectedBrand != null && selectedBrand.getChildren() != null) {
							String searchValue = modelSearchEdit.getText().toString();
							modelAdapter.mData.clear();
							if (!TextUtils.isEmpty(searchValue)) {
								List<ModelBean> matchedModels = new ArrayList<>();
								for (ModelBean modelBean : selectedBrand.getChildren()) {
									// Matching ignores case and all spaces on both sides. The
									// query "x 12" becomes "x12", which is found in "Model X 12"
									// once that is reduced to "modelx12".
									String nameStr = CommonUtils.safeTrim(modelBean.getName())
											.replaceAll(" ", "").toLowerCase();
									String valueStr = CommonUtils.safeTrim(searchValue)
											.replaceAll(" ", "").toLowerCase();
									if (nameStr.contains(valueStr)) {
										matchedModels.add(modelBean);
									}
								}
								modelAdapter.mData.addAll(matchedModels);
							} else {
								modelAdapter.mData.addAll(selectedBrand.getChildren());
							}
							modelAdapter.notifyDataSetChanged();
						}
					}
				}
			});
			SuperRecyclerView rvModel = modelView.findViewById(R.id.rv_model);
			rvModel.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			// The adapter starts without data and is filled through its mData list, which the
			// filtering code also clears and refills directly.
			modelAdapter = new ReleaseModelAdapter(this, null);
			modelAdapter.mData.addAll(selectedBrand.getChildren());
			rvModel.setAdapter(modelAdapter);
			rvModel.setLoadMoreEnabled(false);
			rvModel.setRefreshEnabled(false);
		} else {
			if (selectedModel == null) {
				modelAdapter.mData.clear();
				if (modelSearchEdit != null && !TextUtils
						.isEmpty(modelSearchEdit.getText().toString().trim())) {
					String searchValue = modelSearchEdit.getText().toString();
					List<ModelBean> matchedModels = new ArrayList<>();
					for (ModelBean modelBean : selectedBrand.getChildren()) {
						String nameStr = CommonUtils.safeTrim(modelBean.getName())
								.replaceAll(" ", "").toLowerCase();
						String valueStr = CommonUtils.safeTrim(searchValue)
								.replaceAll(" ", "").toLowerCase();
						if (nameStr.contains(valueStr)) {
							matchedModels.add(modelBean);
						}
					}
					modelAdapter.mData.addAll(matchedModels);
				} else {
					modelAdapter.mData.addAll(selectedBrand.getChildren());
				}
				modelAdapter.notifyDataSetChanged();
			}
		}
		Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.fade_in);
		modelView.startAnimation(fadeIn);
		Animation pushBottomIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.push_bottom_in);
		modelRoot.startAnimation(pushBottomIn);
		if (modelPopup == null) {
			modelPopup = new PopupWindow(getActivity());
			modelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			modelPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			ColorDrawable colorDrawable = new ColorDrawable(0x66000000);
			modelPopup.setBackgroundDrawable(colorDrawable);
			// Unlike the other two popups, this one is focusable and asks for the input method in
			// resize mode. This lets the search box take typing and lets the sheet shrink above
			// the keyboard.
			modelPopup.setFocusable(true);
			modelPopup.setOutsideTouchable(true);
			modelPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			modelPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		modelPopup.setContentView(modelView);
		modelPopup.showAtLocation(tvModel, Gravity.BOTTOM, 0, 0);
		modelPopup.update();
	}

	@SuppressLint("InflateParams")
	private void showCapacityPopup() {
		CommonUtils.hideKeyboard(getActivity());
		if (capacityPopup != null && capacityPopup.isShowing()) {
			return;
		}
		// On later shows the adapter is refilled from capacities, because a new model changes that
		// list while the view is reused.
		if (capacityView == null) {
			capacityView = View.inflate(getActivity(), R.layout.pop_capacity, null);
			capacityView.setOnClickListener(v -> capacityPopup.dismiss());
			capacityRoot = capacityView.findViewById(R.id.rl_capacity);
			SuperRecyclerView rvCapacity = capacityView.findViewById(R.id.rv_capacity);
			rvCapacity.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			capacityAdapter = new ReleaseCapacityAdapter(this, null);
			if (capacities != null && capacities.size() > 0) {
				capacityAdapter.mData.addAll(capacities);
			}
			rvCapacity.setAdapter(capacityAdapter);
			rvCapacity.setLoadMoreEnabled(false);
			rvCapacity.setRefreshEnabled(false);
		} else {
			if (capacityAdapter != null) {
				capacityAdapter.mData.clear();
				if (capacities != null && capacities.size() > 0) {
					capacityAdapter.mData.addAll(capacities);
				}
				capacityAdapter.notifyDataSetChanged();
			}
		}
		Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.fade_in);
		capacityView.startAnimation(fadeIn);
		Animation pushBottomIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
				R.anim.push_bottom_in);
		capacityRoot.startAnimation(pushBottomIn);
		if (capacityPopup == null) {
			capacityPopup = new PopupWindow(getActivity());
			capacityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			capacityPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			ColorDrawable colorDrawable = new ColorDrawable(0x66000000);
			capacityPopup.setBackgroundDrawable(colorDrawable);
			capacityPopup.setFocusable(false);
			capacityPopup.setOutsideTouchable(true);
		}
		capacityPopup.setContentView(capacityView);
		capacityPopup.showAtLocation(tvCapacity, Gravity.BOTTOM, 0, 0);
		capacityPopup.update();
	}

	/**
	 * Shows the loading overlay and asks for brands; getBrandResult hides the overlay and opens
	 * the popup. Without a network nothing happens, and the tap has no visible effect.
	 */
	private void requestBrands() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			frLoading.setVisibility(View.VISIBLE);
			BrandPresenter brandPresenter = new BrandPresenter(this);
			Map<String, String> params = CommonUtils.addStringDeviceInfo(getActivity(), null);
			brandPresenter.loadBrands(params);
		}
	}

	/**
	 * Fetches the selected model's capacities, sending its id as proId. getCapacityByModelResult
	 * stores them and opens the popup.
	 */
	private void requestCapacities() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (selectedModel != null) {
				frLoading.setVisibility(View.VISIBLE);
				CapacityPresenter capacityPresenter = new CapacityPresenter(this);
				Map<String, String> params = new HashMap<>();
				params.put("proId", selectedModel.getId());
				Map<String, String> finalParams = CommonUtils.addStringDeviceInfo(getActivity(),
						params);
				capacityPresenter.loadCapacityByModel(finalParams);
			}
		}
	}

	/**
	 * The reply arrives in getReleaseLimitResult, which shows the limit in tvRemind.
	 */
	private void requestReleaseLimit() {
		boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(getActivity());
		if (isNetworkConnected) {
			ReleaseLimitPresenter presenter = new ReleaseLimitPresenter(this);
			Map<String, String> params = CommonUtils.addStringDeviceInfo(getActivity(), null);
			presenter.loadReleaseLimit(params);
		}
	}
	
	/**
	 * Asks for the system parameter with code release_tips; getSysParamResult shows the first
	 * entry's description.
	 */
	private void requestReleaseTips() {
		boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(getActivity());
		if (isNetworkConnected) {
			SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
			Map<String, String> params = new HashMap<>();
			params.put("code", "release_tips");
			Map<String, String> finalParams = CommonUtils.addStringDeviceInfo(getActivity(), params);
			sysParamPresenter.fetchSysParams(finalParams);
		}
	}

	/**
	 * Refetches the stored user's account by userId. getUserInfoResult saves the result and runs
	 * submitRelease again with the fresh flags.
	 */
	private void requestUserInfo(UserInfoBean userInfo) {
		if (userInfo == null) {
			return;
		}
		UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
		Map<String, String> params = new HashMap<>();
		params.put("userId", userInfo.getUserId());
		frLoading.setVisibility(View.VISIBLE);
		Map<String, String> finalParams = CommonUtils.addStringDeviceInfo(getActivity(), params);
		userInfoPresenter.fetchUserInfo(finalParams);
	}

	private void setupViews() {
		// 获取状态栏的高度
		int statusBarHeight =  CommonUtils.getStatusBarHeight(getActivity());
		// Top padding equal to the status bar height keeps the content below the status bar.
		rlRoot.setPadding(0, statusBarHeight, 0, 0);
		CommonUtils.focusAndMoveCursorToEnd(edtCount);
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
		// 请求发布提示信息
		requestReleaseTips();
	}
	
	/**
	 * Checks in a fixed order and stops at the first problem, showing a toast or opening a dialog
	 * or screen for it; returns true only when all checks pass. Form checks come first: brand,
	 * model, capacity, a count of at least 1 and a non-blank description. Then the account: logged
	 * in, pid set, company set, agent or secured flag "1", and certify equal to "2".
	 */
	private boolean checkReleasable(UserInfoBean userInfo) {
		if (selectedBrand == null) {
			CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
		} else if (selectedModel == null) {
			CommonUtils.showToastRes(getActivity(), R.string.hint_model);
		} else if (selectedCapacity == null) {
			CommonUtils.showToastRes(getActivity(), R.string.hint_capacity);
		} else if (CommonUtils.toInt(edtCount.getText().toString().trim()) < 1) {
			CommonUtils.showToastRes(getActivity(), R.string.hint_count);
		} else if (edtContent.getText().toString().trim().length() == 0) {
			CommonUtils.showToastRes(getActivity(), R.string.hint_des);
		} else if (userInfo == null) {
			LoginActivity.start(getActivity());
		} else if (TextUtils.isEmpty(userInfo.getPid())) {
			confirmSetRegion();
		} else if (TextUtils.isEmpty(userInfo.getCompany())) {
			confirmFinishInfoDialog();
		} else if (!CommonUtils.safeTrim(userInfo.getIsAgent()).equals("1")
				&& !CommonUtils.safeTrim(userInfo.getIsSecured()).equals("1")){
			confirmBecomeAgent();
		} else if (!CommonUtils.safeTrim(userInfo.getCertify()).equals("2")) {
			confirmAuth();
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Sends btype "2" with the brand, model and capacity ids as categoryId, productId and
	 * volumeId, plus the trimmed description and count. Nothing is sent when a check fails or the
	 * network is down.
	 */
	private void submitRelease(UserInfoBean userInfo) {
		boolean isReleasable = checkReleasable(userInfo);
		if (isReleasable) {
			boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(getActivity());
			if (isNetworkConnected) {
				Map<String, String> params = new HashMap<>();
				params.put("btype", "2");
				params.put("content", edtContent.getText().toString().trim());
				params.put("categoryId", selectedBrand.getId());
				params.put("productId", selectedModel.getId());
				params.put("volumeId", selectedCapacity.getId());
				params.put("num", edtCount.getText().toString().trim());
				String amountStr = edtAmount.getText().toString().trim();
				// The price is optional. The entered yuan are sent in cents, so "12" is sent as
				// "1200" and "12.5" as "1250".
				if (amountStr.length() > 0) {
					params.put("price", "" + CommonUtils.readCentsFromInput(edtAmount));
				}
				if (releaseRequest == null) {
					releaseRequest = new ResourceCodePresenter(this);
				}
				frLoading.setVisibility(View.VISIBLE);
				// Removing the button's listener blocks a second submit while the request runs.
				// releaseResult and requestFailureWithCode put it back.
				btnRelease.setOnClickListener(null);
				releaseRequest.loadResourceWithCode(CommonUtils.addStringDeviceInfo(getActivity(), params),
						releaseRequestCode);
			}
		}
	}
	
	/**
	 * Closes at most one open popup, checked in the order brand, model, capacity. Returns whether
	 * a popup was closed.
	 */
	public boolean dismissPopupWindows() {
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

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_buying, container, false);
		// The unbinder is kept for onDestroyView, which clears the bound view fields and
		// listeners.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
		// The check avoids EventBus's error on registering the same subscriber twice when the view
		// is created again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered only here, so the fragment stays subscribed between the destruction of its
		// view and its own destruction.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// The release presenter is detached and dropped along with the view; submitRelease creates
		// a new one when it is needed.
		if (releaseRequest != null) {
			releaseRequest.detachView();
			releaseRequest = null;
		}
	}

	/**
	 * One handler for all bound clicks, chosen by view id. Brand and capacity taps fetch their
	 * list when none is cached and then open the popup from the result callback. Model and
	 * capacity taps need the earlier step chosen first.
	 */
	@OnClick({ R.id.tv_brand, R.id.tv_model, R.id.tv_capacity, R.id.iv_reduce,
			R.id.iv_plus, R.id.btn_release, R.id.iv_release })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_brand:
			if (brands == null || brands.size() == 0) {
				requestBrands();
			} else {
				showBrandPopup();
			}
			break;
		case R.id.tv_model: {
			if (selectedBrand == null) {
				CommonUtils.showToastRes(getActivity(), R.string.hint_brand);
				return;
			} else {
				showModelPopup();
			}
		}
			break;
		case R.id.tv_capacity:
			if (selectedModel == null) {
				CommonUtils.showToastRes(getActivity(), R.string.hint_model);
				return;
			}
			if (capacities == null || capacities.size() == 0) {
				requestCapacities();
			} else {
				showCapacityPopup();
			}
			break;
		case R.id.iv_reduce:
		case R.id.iv_plus: {
			int count = CommonUtils.toInt(edtCount.getText().toString());
			if (view.getId() == R.id.iv_reduce) {
				// Reduce stops at 1: "3" becomes 2, while "1" stays 1. Plus has no upper bound.
				if (count > 1) {
					count--;
				}
			} else if (view.getId() == R.id.iv_plus) {
				count++;
			}
			edtCount.setText("" + count);
			CommonUtils.focusAndMoveCursorToEnd(edtCount);
		}
			break;
		case R.id.btn_release: {
			// 先判断是否已登录
			UserInfoBean userInfo = CommonUtils.loadUserInfo();
			// Agents and secured merchants go straight to submitRelease. For any other user the
			// account is refetched, and the submit runs from getUserInfoResult.
			if (userInfo == null) {
				LoginActivity.start(getActivity());
			} else if (CommonUtils.safeTrim(userInfo.getIsAgent()).equals("1")
					|| CommonUtils.safeTrim(userInfo.getIsSecured()).equals("1")) {
				// 已是经销商或担保商户，可以去发布
				submitRelease(userInfo);
			} else {
				// 重新请求用户信息后再判断
				requestUserInfo(userInfo);
			}
		}
			break;
		case R.id.iv_release: {
			// Opens the common release screen, passing 1 and the tips text as currently shown.
			// That text is empty until getSysParamResult fills it.
			ReleaseCommonActivity.start(getActivity(), 1, tvReleaseTips.getText().toString().trim());
		}
			break;
		default:
			break;
		}
	}

	@Subscribe
	public void onLogin(LoginEvent event) {
		if (event != null) {
			event.isLogin();
		}
	}

	@Subscribe
	public void onRelease(ReleaseEvent event) {
		if (event != null) {
			event.isSuccess();
		}
	}

	@Override
	public void getBrandResult(ObjModeBean<List<BrandBean>> result) {
		// The overlay is hidden before the checks, so an empty or failed reply still clears it.
		// Only a non-empty list is stored and shown.
		frLoading.setVisibility(View.GONE);
		if (result != null && result.getData() != null) {
			if (result.getData().size() > 0) {
				brands = result.getData();
				showBrandPopup();
			}
		}
	}

	@Override
	public void getCapacityResult(ObjModeBean<List<CapacityBean>> result) {
		// Only hides the overlay; capacities are taken from getCapacityByModelResult.
		frLoading.setVisibility(View.GONE);
	}

	@Override
	public void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> result) {
		frLoading.setVisibility(View.GONE);
		if (result != null && result.getData() != null) {
			if (result.getData().size() > 0) {
				capacities = result.getData();
				showCapacityPopup();
			}
		}
	}

	@Override
	public void getReleaseLimitResult(ObjModeBean<ReleaseLimitBean> result) {
		// Reads result without a null check. The text fills the release_limit string with getLimit
		// and getNum.
		if (result.getData() != null) {
			tvRemind.setVisibility(View.VISIBLE);
			tvRemind.setText(getString(R.string.release_limit,
					CommonUtils.safeTrim(result.getData().getLimit()),
					CommonUtils.safeTrim(result.getData().getNum())));
		}
	}

	@Override
	public void requestFailureWithCode(int requestCode, String msg) {
		frLoading.setVisibility(View.GONE);
		if (requestCode == releaseRequestCode) {
			btnRelease.setOnClickListener(this);
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.release_fail);
			}
		}
		CommonUtils.showToast(getActivity(), msg);
	}

	@Override
	public void releaseResult(ObjModeBean<ResourceBean> result) {
		frLoading.setVisibility(View.GONE);
		btnRelease.setOnClickListener(this);
		// The stored user's agent and secured flags are copied onto the resource before it is
		// posted, so subscribers receive them with it.
		if (result != null && result.getData() != null) {
			UserInfoBean userInfo = CommonUtils.loadUserInfo();
			if (userInfo != null) {
				result.getData().setIsAgent(userInfo.getIsAgent());
				result.getData().setIsSecured(userInfo.getIsSecured());
			}
			resetSelection();
			ReleaseEvent event = new ReleaseEvent();
			event.setSuccess(true);
			event.setStatus(CommonUtils.safeTrim(result.getData().getStatus()));
			event.setType(1);
			event.setResource(result.getData());
			EventBus.getDefault().post(event);
			// Status "1" shows the success toast and opens the user's releases at index 0. Any
			// other status shows the pending toast and opens index 1.
			if (result != null && CommonUtils.safeTrim(result.getData().getStatus()).equals("1")) {
				CommonUtils.showToastRes(getActivity(), R.string.release_success);
				MyReleaseActivity.start(getActivity(), 1, 0);
			} else {
				CommonUtils.showToastRes(getActivity(), R.string.release_success_pending);
				MyReleaseActivity.start(getActivity(), 1, 1);
			}
		}
	}

	@Override
	public void getUserInfoResult(ObjModeBean<UserInfoBean> result) {
		frLoading.setVisibility(View.GONE);
		if (result != null) {
			// Id and token are taken from the stored user, not from the reply, and the merged
			// record replaces the stored one before the submit is retried. When the reply has no
			// data, the stored user is deleted. When no user was stored, nothing is saved or
			// submitted. Any non-null result posts UserInfoChangeEvent.
			UserInfoBean userBean = null;
			UserInfoBean oldUser = CommonUtils.loadUserInfo();
			UserInfoBean newUser = result.getData();
			if (newUser != null && oldUser != null) {
				newUser.setUserId(oldUser.getUserId());
				newUser.setToken(oldUser.getToken());
				userBean = newUser;
				try {
					// Deleting before save keeps a single stored user. Errors are ignored so the
					// save still runs.
					DataSupport.deleteAll(UserInfoBean.class);
				} catch (Exception e) {

				}
				userBean.save();
				submitRelease(userBean);
			} else if (newUser == null) {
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
	public void getSysParamResult(ObjModeBean<List<SysParamBean>> data, String code) {
		if (data != null && data.getData() != null) {
			if (data.getData().size() > 0) {
				// 取列表中第一个为提示信息
				SysParamBean bean = data.getData().get(0);
				// An empty description leaves the tips hidden.
				if (bean != null && !TextUtils.isEmpty(bean.getDes())) {
					tvReleaseTips.setText(CommonUtils.safeTrim(bean.getDes()));
					tvReleaseTips.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Clears the form after a successful post and sets the count back to 1. The brands list is
	 * kept, so the brand popup opens without a new fetch. Only the first brand marked selected,
	 * and the first marked model inside it, lose their marks.
	 */
	private void resetSelection() {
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
		capacities = null;
		if (brands != null) {
			for (Iterator<BrandBean> iterator = brands.iterator(); iterator.hasNext(); ) {
				BrandBean brandBean = iterator.next();
				if (brandBean.isSelected()) {
					brandBean.setSelected(false);
					if (brandBean.getChildren() != null) {
						for (Iterator<ModelBean> modelIterator = brandBean.getChildren().iterator(); modelIterator.hasNext(); ) {
							ModelBean modelBean = modelIterator.next();
							if (modelBean.isSelected()) {
								modelBean.setSelected(false);
								break;
							}
						}
					}
					break;
				}
			}
		}
	}

	// 需要当前用户是认证用户才可发布
	private void confirmAuth() {
		DialogUtils.getInstance().showNormalDialog(getActivity(),
				getString(R.string.warning_tip), getString(R.string.release_auth_tips),
				getString(R.string.cancel), getString(R.string.ok), null,
				v -> AuthActivity.start(getActivity()));
	}

	/**
	 * Shown when the user has no company set. Confirming opens FinishInfoActivity, and cancel only
	 * closes the dialog.
	 */
	private void confirmFinishInfoDialog() {
		DialogUtils.getInstance().showNormalDialog(getActivity(),
				getString(R.string.warning_tip), getString(R.string.release_merchant_tips),
				getString(R.string.cancel), getString(R.string.ok), null,
				v -> FinishInfoActivity.start(getActivity()));
	}

	/**
	 * Uses its own title and an apply-now button; confirming opens ApplyCertActivity.
	 */
	private void confirmBecomeAgent() {
		DialogUtils.getInstance().showNormalDialog(getActivity(),
				getString(R.string.apply_release_title), getString(R.string.apply_release_content),
				getString(R.string.cancel), getString(R.string.apply_now), null,
				v -> ApplyCertActivity.start(getActivity()));
	}

	/**
	 * Shown when the user's pid is empty; confirming opens SetRegionActivity.
	 */
	private void confirmSetRegion() {
		DialogUtils.getInstance().showNormalDialog(getActivity(),
				getString(R.string.warning_tip), getString(R.string.release_region_tips),
				getString(R.string.cancel), getString(R.string.ok), null,
				v -> SetRegionActivity.start(getActivity()));
	}
}
