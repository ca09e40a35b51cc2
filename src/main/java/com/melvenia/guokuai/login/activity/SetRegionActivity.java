/*
 * Lets the user pick a province, city and district from a three-level list fetched through
 * RegionPresenter, then submits the three ids and announces success over EventBus. Tapping the
 * region text fetches the list if it has not loaded yet and otherwise opens a bottom popup. Taps
 * on list items call selectProvince, selectCity and selectDistrict, which narrow the choice level
 * by level and reset the lower levels. In update mode, set by the is_update extra, the list is
 * fetched at once, the user's stored province and city are preselected, and the level tabs ignore
 * taps.
 */
package com.melvenia.guokuai.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import login.presenter.RegionPresenter;
import app.login.callback.RegionView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.DistrictBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.SetRegionEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.adapter.SetCityAdapter;
import com.melvenia.guokuai.login.adapter.SetDistrictAdapter;
import com.melvenia.guokuai.login.adapter.SetProvinceAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetRegionActivity extends BaseActivity implements RegionView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.btn_sure)
    public Button btnSure;

    public RelativeLayout regionLayout;
    public SuperRecyclerView provinceList;
    public SuperRecyclerView cityList;
    public SuperRecyclerView districtList;
    /**
     * Created on the first show and reused after that; onDestroy dismisses it if it is still
     * showing.
     */
    public PopupWindow popupWindow;
    public View popupView;
    public RegionPresenter presenter;
    public List<ProvinceBean> provinces;  //所有区域条目
    public ProvinceBean selectedProvince;  //已选择省
    public CityBean selectedCity;  //已选择市
    public DistrictBean selectedDistrict;  //已选择区
    public TextView provinceText;
    public TextView cityText;
    public TextView districtText;
    /**
     * Created when the popup is first built. selectProvince and selectCity refill these adapters,
     * so those methods expect showRegionPopup to have run first.
     */
    public SetCityAdapter cityAdapter;
    public SetDistrictAdapter districtAdapter;
    /**
     * Read from the is_update extra in onCreate. When true, the popup opens with preselected
     * values and its level tabs do nothing.
     */
    public boolean isUpdate = false;

    /**
     * Without the extra, isUpdate stays false and nothing is fetched until the user taps the
     * region text.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetRegionActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    public static void start(Context context, boolean isUpdate) {
        Intent intent = new Intent(context, SetRegionActivity.class);
        intent.putExtra("is_update", isUpdate);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_region);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.select_region);
        isUpdate = getIntent().getBooleanExtra("is_update", false);
        // Update mode loads the list right away, and the result callback then opens the popup on
        // its own.
        if (isUpdate) {
            fetchFullDistricts();
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity. The presenter is then detached and cleared.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_region, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_region:
                // An absent or empty list means no fetch has succeeded yet, so the tap retries the
                // fetch, and the popup opens from the result callback.
                if (provinces == null || provinces.size() == 0) {
                    fetchFullDistricts();
                } else {
                    showRegionPopup();
                }
                break;
            case R.id.btn_sure:
                // All three levels must be chosen, because submitRegion reads an id from each one.
                if (selectedProvince == null || selectedCity == null || selectedDistrict == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.hint_select_region);
                } else {
                    submitRegion();
                }
                break;
        }
    }

    /**
     * 获取所有区域条目
     */
    private void fetchFullDistricts(){
        // When the network is unavailable, nothing happens: no loading dialog, no request and no
        // message. The presenter is created lazily and shared with submitRegion.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            if (presenter == null) {
                presenter = new RegionPresenter(this);
            }
            presenter.requestProvinces(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    @Override
    public void getFullDistrictResult(ObjModeBean<List<ProvinceBean>> bean) {
        DialogUtils.getInstance().dismissLoading();
        // A null or empty response leaves provinces unchanged, so the next tap on the region text
        // fetches again.
        if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
            return;
        }

        provinces = bean.getData();
        showRegionPopup();
    }

    @Override
    public void requestFailureWithCode(int code, String errorMsg) {
        // Failure path shared by both requests. It only closes the loading dialog and shows the
        // message; all selections are kept.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), errorMsg);
    }

    /**
     * 显示区域选择
     */
    private void showRegionPopup() {
        CommonUtils.hideKeyboard(getActivity());
        // Calls made while the popup is visible return here, so an open popup is never shown a
        // second time.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // The views, listeners and adapters are built only on the first show, and later shows
        // reuse them, so the selections and the visible level survive closing and reopening. The
        // province adapter copies provinces only at this point and is not refilled later.
        if (popupView == null) {
            popupView = View.inflate(getActivity(), R.layout.pop_region, null);
            provinceText = (TextView) popupView.findViewById(R.id.tv_province);
            cityText = (TextView) popupView.findViewById(R.id.tv_city);
            districtText = (TextView) popupView.findViewById(R.id.tv_district);
            provinceList = (SuperRecyclerView) popupView.findViewById(R.id.rv_province);
            cityList = (SuperRecyclerView) popupView.findViewById(R.id.rv_city);
            districtList = (SuperRecyclerView) popupView.findViewById(R.id.rv_district);
            // Level tabs switch which of the three lists is visible. In update mode they do
            // nothing.
            provinceText.setOnClickListener(v -> {
                if (isUpdate) return;
                provinceList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                districtList.setVisibility(View.GONE);
            });
            cityText.setOnClickListener(v -> {
                if (isUpdate) return;
                // The city and district tabs switch only when their adapter has entries, so an
                // empty level is never brought forward.
                if (cityAdapter == null || cityAdapter.mData.size() <= 0) {
                    return;
                }
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                districtList.setVisibility(View.GONE);
            });
            districtText.setOnClickListener(v -> {
                if (isUpdate) return;
                if (districtAdapter == null || districtAdapter.mData.size() <= 0) {
                    return;
                }
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.GONE);
                districtList.setVisibility(View.VISIBLE);
            });
            // Taps on the popup's root view and on the close icon both dismiss it.
            popupView.setOnClickListener(v -> popupWindow.dismiss());
            popupView.findViewById(R.id.iv_close).setOnClickListener(v -> popupWindow.dismiss());
            regionLayout = (RelativeLayout) popupView.findViewById(R.id.rl_region);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            provinceList.setLayoutManager(linearLayoutManager);
            SetProvinceAdapter provinceAdapter = new SetProvinceAdapter(this, null);
            provinceAdapter.mData.addAll(provinces);
            provinceList.setAdapter(provinceAdapter);
            provinceList.setLoadMoreEnabled(false);
            provinceList.setRefreshEnabled(false);

            UserInfoBean userInfo = CommonUtils.loadUserInfo();
            // Preselection compares the stored user pid with each province's pid. For example, a
            // match at index 3 selects that province, sets the tab text and scrolls the list to
            // row 3. If nothing matches, selectedProvince stays null and the later city and
            // district setup is skipped.
            if (isUpdate && null != userInfo) {
                for (int i = 0; i < provinces.size(); i++) {
                    if (CommonUtils.safeTrim(userInfo.getPid()).equals(provinces.get(i).getPid())) {
                        selectedProvince = provinces.get(i);
                        provinceText.setText(CommonUtils.safeTrim(selectedProvince.getPname()));
                        CommonUtils.scrollToPosition(provinceList, i);
                        break;
                    }
                }
            }
            LinearLayoutManager cityLinearLayoutManager = new LinearLayoutManager(getActivity());
            cityList.setLayoutManager(cityLinearLayoutManager);
            cityAdapter = new SetCityAdapter(this, null);
            if (selectedProvince != null && selectedProvince.getCities() != null) {
                cityAdapter.mData.addAll(selectedProvince.getCities());
            }
            cityList.setAdapter(cityAdapter);
            cityList.setLoadMoreEnabled(false);
            cityList.setRefreshEnabled(false);

            // If a province was preselected, its cities are searched for the stored cid. A match
            // selects that city, shows the district list, and moves the highlight color from the
            // city tab to the district tab.
            if (null != userInfo && selectedProvince != null){
                for (int i = 0; i < selectedProvince.getCities().size(); i++) {
                    CityBean bean = selectedProvince.getCities().get(i);
                    if (CommonUtils.safeTrim(userInfo.getCid()).equals(bean.getCid())){
                        selectedCity = bean;
                        cityText.setText(CommonUtils.safeTrim(selectedCity.getCname()));
                        CommonUtils.scrollToPosition(cityList, i);
                        provinceList.setVisibility(View.GONE);
                        cityList.setVisibility(View.GONE);
                        districtList.setVisibility(View.VISIBLE);
                        districtText.setText(R.string.district);
                        CommonUtils.setTextViewColor(getActivity(), cityText, R.color.color_333333);
                        CommonUtils.setTextViewColor(getActivity(), districtText, R.color.color_ff0000);
                        break;
                    }
                }
            }

            // The district adapter is filled here only when a city is already selected; otherwise
            // selectCity fills it later.
            LinearLayoutManager districtLinearLayoutManager = new LinearLayoutManager(getActivity());
            districtList.setLayoutManager(districtLinearLayoutManager);
            districtAdapter = new SetDistrictAdapter(this, null);
            if (selectedCity != null && selectedCity.getDistricts() != null) {
                districtAdapter.mData.addAll(selectedCity.getDistricts());
            }
            districtList.setAdapter(districtAdapter);
            districtList.setLoadMoreEnabled(false);
            districtList.setRefreshEnabled(false);
        }
        //显示窗口
        Animation showAlpha = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in);
        popupView.startAnimation(showAlpha);

        Animation slideIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in);
        regionLayout.startAnimation(slideIn);

        // The window fills the screen and is not focusable, which is why the keyboard was hidden
        // at the start of this method. A background drawable is set together with outside-touch
        // handling.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        // The content view is set on every show, including when the cached window is reused.
        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 选择省
     */
    public void selectProvince(ProvinceBean item) {
        if (item == null) return;
        // Choosing the province that is already selected does nothing. A different province clears
        // the city and district choices, empties the district list, loads the new province's
        // cities and switches to the city list.
        if (selectedProvince == null || !CommonUtils.safeTrim(item.getPid()).equals(CommonUtils.safeTrim(selectedProvince.getPid()))) {
            selectedProvince = item;
            selectedCity = null;
            selectedDistrict = null;
            // The district list must be emptied here because it still holds the previous city's
            // districts.
            districtAdapter.mData.clear();
            districtAdapter.notifyDataSetChanged();
            provinceText.setText(CommonUtils.safeTrim(selectedProvince.getPname()));
            cityText.setText(R.string.city);
            districtText.setText("");
            CommonUtils.setTextViewColor(getActivity(), cityText, R.color.color_ff0000);
            CommonUtils.setTextViewColor(getActivity(), districtText, R.color.color_333333);
            cityAdapter.mData.clear();
            if (item.getCities() != null) {
                for (CityBean bean: item.getCities()) {
                    if (selectedCity != null && CommonUtils.safeTrim(bean.getCid()).equals(CommonUtils.safeTrim(selectedCity.getCid()))) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                cityAdapter.mData.addAll(item.getCities());
            }
            cityAdapter.notifyDataSetChanged();

            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            districtList.setVisibility(View.GONE);
        }
    }

    /**
     * 选择城市
     */
    public void selectCity(CityBean item) {
        if (item == null) return;
        // The same rule applies one level down: the same city is ignored, while a different city
        // clears only the district choice, refills the district list and shows it.
        if (selectedCity == null || !CommonUtils.safeTrim(item.getCid()).equals(CommonUtils.safeTrim(selectedCity.getCid()))) {
            selectedCity = item;
            selectedDistrict = null;
            cityText.setText(CommonUtils.safeTrim(selectedCity.getCname()));
            districtText.setText(R.string.district);
            CommonUtils.setTextViewColor(getActivity(), cityText, R.color.color_333333);
            CommonUtils.setTextViewColor(getActivity(), districtText, R.color.color_ff0000);
            districtAdapter.mData.clear();
            if (item.getDistricts() != null) {
                for (DistrictBean bean:item.getDistricts()) {
                    if (null != selectedDistrict && CommonUtils.safeTrim(bean.getDid()).equals(CommonUtils.safeTrim(selectedDistrict.getDid()))) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                districtAdapter.mData.addAll(item.getDistricts());
            }
            districtAdapter.notifyDataSetChanged();

            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.GONE);
            districtList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择区县
     */
    public void selectDistrict(DistrictBean item) {
        if (item == null) return;
        // The popup closes on any district tap, even when the same district is chosen again.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (selectedDistrict == null || !CommonUtils.safeTrim(item.getDid()).equals(CommonUtils.safeTrim(selectedDistrict.getDid()))) {
            selectedDistrict = item;
            districtText.setText(CommonUtils.safeTrim(selectedDistrict.getDname()));
            CommonUtils.setTextViewColor(getActivity(), districtText, R.color.color_333333);

            StringBuffer sb = new StringBuffer();
            // The province name is added only when the city name does not already contain it. For
            // example, province "Beijing", city "Beijing City" and district "Chaoyang" give
            // "Beijing CityChaoyang", while "Hebei", "Baoding" and "Lianchi" give
            // "HebeiBaodingLianchi". This step reads both selectedProvince and selectedCity.
            if (!CommonUtils.safeTrim(selectedCity.getCname()).contains(CommonUtils.safeTrim(selectedProvince.getPname()))) {
                sb.append(CommonUtils.safeTrim(selectedProvince.getPname()));
            }
            sb.append(CommonUtils.safeTrim(selectedCity.getCname()))
                    .append(CommonUtils.safeTrim(selectedDistrict.getDname()));
            tvRegion.setText(sb.toString());
        }
    }

    /**
     * 提交所选地区
     */
    private void submitRegion() {
        // When offline, the submit is skipped without a message. The request sends the three
        // selected ids under pid, cid and did, together with whatever addStringDeviceInfo adds.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            if (presenter == null) {
                presenter = new RegionPresenter(this);
            }
            Map<String, String> map = new HashMap<>();
            map.put("pid", selectedProvince.getPid());
            map.put("cid", selectedCity.getCid());
            map.put("did", selectedDistrict.getDid());
            presenter.setRegion(CommonUtils.addStringDeviceInfo(getActivity(), map));
        }
    }

    @Override
    public void setRegionResult(ObjModeBean<String> bean) {
        // The response body is not checked; reaching this callback counts as success. A
        // SetRegionEvent with its success flag set is posted before the screen closes.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.set_region_success);
        SetRegionEvent event = new SetRegionEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        onBackPressed();
    }
}
