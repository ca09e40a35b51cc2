/*
 * Collects a province/city/district choice and a mobile number and sends them through
 * CertApplyPresenter as a certification request. The first tap on the region field fetches the
 * region tree. getFullDistrictResult matches any ids pre-filled from the stored user info against
 * that tree and opens a three-column popup. Choices made in the popup come back through
 * setProvince, setCity and setDistrict; the first two reset the levels below them. The province,
 * city and district fields are the selection state that the submit branch of onClick reads, and
 * presenter answers arrive through the CertApplyView callbacks, each of which closes the loading
 * dialog.
 */
package com.melvenia.guokuai.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.AuthInfoBean;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.DistrictBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.main.adapter.SelectCityAdapter;
import com.melvenia.guokuai.main.adapter.SelectDistrictAdapter;
import com.melvenia.guokuai.main.adapter.SelectProvinceAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.common.callback.CertApplyView;
import app.net.service.CertApplyPresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc     : 申请认证商户（发布前须为认证商户或区域代理）：所在地区 + 手机号，提交后由后台审核
 */
public class ApplyCertActivity extends BaseActivity implements View.OnClickListener, CertApplyView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.edt_mobile)
    public EditText edtMobile;

    // 省、市、区
    public List<ProvinceBean> provinces;
    /**
     * Until the tree arrives, these may be bare beans from initViews that carry only an id.
     * getFullDistrictResult swaps them for the matching tree objects, and a null means that level
     * is not chosen yet.
     */
    public ProvinceBean province;
    public CityBean city;
    public DistrictBean district;

    /**
     * Created in onCreate before initViews, so every click handler can rely on it being non-null.
     */
    public CertApplyPresenter presenter;

    // 区域选择弹窗
    public View popupView;
    /**
     * The popup and its view are built once in showRegionPopup and reused on every later open.
     * Each open therefore shows whatever lists setProvince and setCity last left in the adapters.
     */
    public PopupWindow popupWindow;
    /**
     * Kept as fields because setProvince and setCity refill them. Both stay null until
     * showRegionPopup first builds the popup.
     */
    public SelectCityAdapter cityAdapter;
    public SelectDistrictAdapter districtAdapter;

    public static void start(Context context){
        Intent intent = new Intent(context, ApplyCertActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cert);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        this.presenter = new CertApplyPresenter(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Dismissing a showing popup here stops it from outliving the activity's window.
        if (this.popupWindow != null && this.popupWindow.isShowing()){
            this.popupWindow.dismiss();
        }
        super.onDestroy();
        this.presenter.detachView();
    }

    /**
     * ButterKnife routes taps on the three bound views here, so the listener is wired even though
     * nothing calls setOnClickListener.
     */
    @OnClick({R.id.iv_back, R.id.tv_region, R.id.btn_apply})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_region:
                // The first tap only starts the tree download; the popup opens from
                // getFullDistrictResult once data arrives. If the download fails, the next tap
                // tries again.
                if (provinces == null || provinces.size() == 0){
                    loadFullDistrict();
                } else {
                    showRegionPopup();
                }
                break;

            case R.id.btn_apply:
                // All three levels must be set. district becomes null whenever a province or city
                // is re-picked, so changing the province means a district must be picked again.
                if (province == null || city == null || district == null){
                    CommonUtils.showToastRes(getActivity(), R.string.hint_select_region);
                    return;
                }
                // Only the length of the trimmed text is checked (exactly 11 characters); the
                // characters themselves are not validated.
                if (edtMobile.getText().toString().trim().length() != 11){
                    CommonUtils.showToastRes(getActivity(), R.string.hint_correct_mobile);
                    return;
                }
                // If isNetworkAvailable reports false, no request is sent and no loading dialog
                // appears.
                if (NetworkUtils.isNetworkAvailable(getActivity())){
                    Map<String, String> params = new HashMap<>();
                    params.put("mobileno", edtMobile.getText().toString().trim());
                    params.put("pid", province.getPid());
                    params.put("cid", city.getCid());
                    params.put("did", district.getDid());
                    DialogUtils.getInstance().showLoading(getActivity());
                    this.presenter.fetchCertify(CommonUtils.addStringDeviceInfo(getActivity(), params));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends device info only (no extra params); the result comes back in getFullDistrictResult, or
     * in requestFailureWithCode on failure.
     */
    private void loadFullDistrict() {
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            DialogUtils.getInstance().showLoading(getActivity());
            this.presenter.fetchDistricts(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * On success it closes the dialog, confirms with a toast and leaves the screen. The returned
     * AuthInfoBean is not read here.
     */
    @Override
    public void applyCertResult(ObjModeBean<AuthInfoBean> obj) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.apply_success);
        onBackPressed();
    }

    /**
     * Shared failure path for both the certify and the district requests: the dialog is closed and
     * the server message is shown as is.
     */
    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), msg);
    }

    /**
     * The stored ids are matched against the tree (province and city fall back to the first entry),
     * then the popup opens.
     */
    @Override
    public void getFullDistrictResult(ObjModeBean<List<ProvinceBean>> obj) {
        DialogUtils.getInstance().dismissLoading();
        // An empty or missing tree leaves provinces null, so the next region tap asks for it
        // again.
        if (obj == null || obj.getData() == null || obj.getData().size() == 0){
            return;
        }
        this.provinces = obj.getData();
        // In each loop, a later match overwrites an earlier one. A stored id compares as untrimmed
        // against the trimmed tree id, so a null stored id never matches and the first entry stays
        // chosen.
        ProvinceBean provinceBean = this.provinces.get(0);
        for (ProvinceBean bean : this.provinces){
            if (this.province != null && CommonUtils.safeTrim(bean.getPid()).equals(this.province.getPid())){
                provinceBean = bean;
            }
        }
        provinceBean.setSelected(true);
        this.province = provinceBean;

        // city stays null when the chosen province has no cities; the popup then shows an empty
        // district column.
        CityBean cityBean = null;
        if (this.province.getCities() != null && this.province.getCities().size() > 0){
            cityBean = this.province.getCities().get(0);
            for (CityBean bean : this.province.getCities()){
                if (this.city != null && CommonUtils.safeTrim(bean.getCid()).equals(this.city.getCid())){
                    cityBean = bean;
                }
            }
            cityBean.setSelected(true);
        }
        this.city = cityBean;

        // Districts have no fallback. A stored district id that is missing from the chosen city
        // clears both the label and district, which forces a fresh pick before submit. With no
        // stored district, nothing is pre-selected.
        if (this.city != null && this.city.getDistricts() != null && this.district != null){
            DistrictBean districtBean = null;
            for (DistrictBean bean : this.city.getDistricts()){
                if (CommonUtils.safeTrim(bean.getDid()).equals(this.district.getDid())){
                    bean.setSelected(true);
                    districtBean = bean;
                }
            }
            if (districtBean == null){
                this.tvRegion.setText("");
            }
            this.district = districtBean;
        }
        showRegionPopup();
    }

    /**
     * Needs provinces and province to be set, since the province list and scroll position come
     * from them. It is only reached once the tree has loaded.
     */
    private void showRegionPopup() {
        CommonUtils.hideKeyboard(getActivity());
        // Reopening a showing popup would re-run the entry animations and showAtLocation, so this
        // returns early.
        if (this.popupWindow != null && this.popupWindow.isShowing()){
            return;
        }
        if (this.popupView == null){
            this.popupView = View.inflate(getActivity(), R.layout.pop_select_district, null);
            // A tap on the root view (the dimmed area that its children do not consume) closes the
            // popup, as does the close icon.
            this.popupView.setOnClickListener(view -> popupWindow.dismiss());
            this.popupView.findViewById(R.id.iv_close).setOnClickListener(view -> popupWindow.dismiss());

            SuperRecyclerView provinceRecyclerView = this.popupView.findViewById(R.id.rv_province);
            provinceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            SelectProvinceAdapter provinceAdapter = new SelectProvinceAdapter(this, null);
            provinceAdapter.mData.addAll(this.provinces);
            provinceRecyclerView.setAdapter(provinceAdapter);
            provinceRecyclerView.setLoadMoreEnabled(false);
            provinceRecyclerView.setRefreshEnabled(false);
            // Scrolls the province column to the current choice. Because getFullDistrictResult
            // always picks a tree object, indexOf finds it.
            CommonUtils.scrollToPosition(provinceRecyclerView, this.provinces.indexOf(this.province));

            SuperRecyclerView cityRecyclerView = this.popupView.findViewById(R.id.rv_city);
            cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.cityAdapter = new SelectCityAdapter(this, null);
            if (this.province.getCities() != null){
                this.cityAdapter.mData.addAll(this.province.getCities());
            }
            cityRecyclerView.setAdapter(this.cityAdapter);
            cityRecyclerView.setLoadMoreEnabled(false);
            cityRecyclerView.setRefreshEnabled(false);

            SuperRecyclerView districtRecyclerView = this.popupView.findViewById(R.id.rv_district);
            districtRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.districtAdapter = new SelectDistrictAdapter(this, null);
            if (this.city != null && this.city.getDistricts() != null){
                this.districtAdapter.mData.addAll(this.city.getDistricts());
            }
            districtRecyclerView.setAdapter(this.districtAdapter);
            districtRecyclerView.setLoadMoreEnabled(false);
            districtRecyclerView.setRefreshEnabled(false);
        }

        RelativeLayout regionLayout = this.popupView.findViewById(R.id.rl_region);
        // Both animations run on every open, not only the first: the backdrop fades in while the
        // region panel slides up from the bottom.
        this.popupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in));
        regionLayout.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in));

        if (this.popupWindow == null){
            this.popupWindow = new PopupWindow(getActivity());
            this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A translucent black backdrop fills the whole screen behind the panel, since width
            // and height are MATCH_PARENT.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
            // Not focusable, so the back key still reaches the activity, and onBackPressed
            // dismisses the popup first.
            this.popupWindow.setFocusable(false);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setContentView(this.popupView);
        }
        // tvTitle only provides the window token; Gravity.BOTTOM with a zero offset places the
        // full-screen popup against the bottom edge.
        this.popupWindow.showAtLocation(this.tvTitle, Gravity.BOTTOM, 0, 0);
        this.popupWindow.update();
    }

    /**
     * 自动填充个人信息：已有区县时带入省市区（只有id，地区树到达后再换成完整数据）和手机号
     */
    private void initViews() {
        this.tvTitle.setText(R.string.apply_release_title);
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        if (userInfo != null){
            // The region is pre-filled only when a district id exists. The province and city ids
            // are copied as they come and may be empty, and the label shows the stored residence
            // text until a new choice replaces it.
            if (!TextUtils.isEmpty(userInfo.getDid())){
                this.province = new ProvinceBean();
                this.province.setPid(userInfo.getPid());
                this.city = new CityBean();
                this.city.setCid(userInfo.getCid());
                this.district = new DistrictBean();
                this.district.setDid(userInfo.getDid());
                this.tvRegion.setText(CommonUtils.simplifyRange(userInfo.getResidence()));
            }
            // The mobile number is pre-filled whether or not a region was, and the cursor is
            // placed at its end.
            this.edtMobile.setText(CommonUtils.safeTrim(userInfo.getMobileno()));
            CommonUtils.focusAndMoveCursorToEnd(this.edtMobile);
        }
    }

    /**
     * Back closes an open popup before it can leave the screen. applyCertResult also exits through
     * here.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 切换省份：清空市区，默认选中第一个市，区县列表待选
     */
    public void setProvince(ProvinceBean provinceBean){
        // Picking the province that is already selected (trimmed ids equal) changes nothing and
        // keeps the chosen city and district. This method and setCity use cityAdapter and
        // districtAdapter, so they only work after showRegionPopup has built them.
        if (provinceBean == null || (this.province != null && CommonUtils.safeTrim(provinceBean.getPid()).equals(CommonUtils.safeTrim(this.province.getPid())))){
            return;
        }
        this.province = provinceBean;
        // city must be cleared before the setCity call below. Otherwise setCity's same-id guard
        // could skip a first city whose id equals the old city's, leaving a stale district list.
        this.city = null;
        this.tvRegion.setText("");
        this.cityAdapter.mData.clear();
        // Leftover ticks from an earlier visit to this province are cleared, and the first city is
        // marked as the default.
        if (provinceBean.getCities() != null && provinceBean.getCities().size() > 0){
            for (CityBean cityBean : provinceBean.getCities()){
                cityBean.setSelected(false);
            }
            provinceBean.getCities().get(0).setSelected(true);
            this.cityAdapter.mData.addAll(provinceBean.getCities());
        }
        this.cityAdapter.notifyDataSetChanged();
        this.district = null;
        this.districtAdapter.mData.clear();
        this.districtAdapter.notifyDataSetChanged();
        // Fills the district column for the default city. For a province with no cities it passes
        // null, which setCity ignores, so the district column stays empty.
        setCity(provinceBean.getCities() != null && provinceBean.getCities().size() > 0 ? provinceBean.getCities().get(0) : null);
    }

    /**
     * 切换城市：清空区县选中，列出该市的区县
     */
    public void setCity(CityBean cityBean){
        // The guard mirrors setProvince: re-picking the same city keeps the current district.
        if (cityBean == null || (this.city != null && CommonUtils.safeTrim(cityBean.getCid()).equals(CommonUtils.safeTrim(this.city.getCid())))){
            return;
        }
        this.city = cityBean;
        // The label is cleared along with district because the shown region no longer matches what
        // would be submitted.
        this.district = null;
        this.tvRegion.setText("");
        this.districtAdapter.mData.clear();
        if (cityBean.getDistricts() != null){
            // Every district tick is reset so that none stays marked from an earlier visit to this
            // city.
            for (DistrictBean districtBean : cityBean.getDistricts()){
                districtBean.setSelected(false);
            }
            this.districtAdapter.mData.addAll(cityBean.getDistricts());
        }
        this.districtAdapter.notifyDataSetChanged();
    }

    /**
     * 选中区县即完成选择：显示地区（市名已含省名时省略省名）并关闭弹窗
     */
    public void setDistrict(DistrictBean districtBean){
        // Only a district pick completes the selection. It needs province and city already set,
        // which setProvince and setCity guarantee once the popup is in use.
        if (districtBean == null || this.province == null || this.city == null){
            return;
        }
        this.district = districtBean;
        StringBuilder location = new StringBuilder();
        // The province name is dropped when the city name already contains it, e.g. pname "北京",
        // cname "北京市", dname "朝阳区" gives "北京市朝阳区", while "广东省", "广州市", "天河区" gives "广东省广州市天河区".
        if (!CommonUtils.safeTrim(this.city.getCname()).contains(CommonUtils.safeTrim(this.province.getPname()))){
            location.append(CommonUtils.safeTrim(this.province.getPname()));
        }
        location.append(CommonUtils.safeTrim(this.city.getCname())).append(CommonUtils.safeTrim(districtBean.getDname()));
        this.tvRegion.setText(location.toString());
        if (this.popupWindow != null && this.popupWindow.isShowing()){
            this.popupWindow.dismiss();
        }
    }
}
