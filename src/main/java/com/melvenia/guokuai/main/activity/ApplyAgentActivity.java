/*
 * Lets the user apply to become an agent for one province, city and district with a mobile number.
 * initViews prefills the pick with id-only beans from saved user info. The first tap on the region
 * field fetches the full region tree through a lazily created AgentPresenter, and
 * getFullDistrictResult swaps in matching fetched beans before showRegionPopup builds three linked
 * lists. setProvince, setCity and setDistrict keep the lists, fields and label in step, and submit
 * sends the three ids with the number once all are set.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.DistrictBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.main.adapter.SelectCityAdapter;
import com.melvenia.guokuai.main.adapter.SelectDistrictAdapter;
import com.melvenia.guokuai.main.adapter.SelectProvinceAdapter;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.net.service.AgentPresenter;
import app.common.callback.AgentDistrictView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc     : 申请成为代理
 */
public class ApplyAgentActivity extends BaseActivity implements View.OnClickListener, AgentDistrictView{

    /**
     * Filled by ButterKnife.bind in onCreate. initViews and the region methods assume these are
     * non-null.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_region)
    public TextView tvRegion;
    @BindView(R.id.edt_mobile)
    public EditText edtMobile;
    @BindView(R.id.sdv_apply)
    public SimpleDraweeView sdvApply;

    // 省、市、区
    public List<ProvinceBean> provinces;
    /**
     * The current pick. Prefilled beans carry only an id; after the region fetch they are replaced
     * by the fetched beans with the same id, whose nested cities and districts the popup lists
     * rely on. district stays null until a district is chosen, and a null district blocks submit.
     */
    public ProvinceBean province;
    public CityBean city;
    public DistrictBean district;

    /**
     * Created on the first request that needs it and shared by the region fetch and the apply
     * request. It is detached and dropped in onDestroy.
     */
    public AgentPresenter presenter;

    // 区域选择弹窗
    public View popupView;
    /**
     * Built once by showRegionPopup and reused. The city and district adapters are kept so
     * setProvince and setCity can refill them.
     */
    public PopupWindow popupWindow;
    public RelativeLayout regionLayout;
    public SelectCityAdapter cityAdapter;
    public SelectDistrictAdapter districtAdapter;

    public static void start(Context context){
        Intent intent = new Intent(context, ApplyAgentActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agent);
        StatusBarUtils.setStatusBar(this);
        // bind has to run before initViews, which writes to the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the activity goes away, so its window is not left attached
        // to a destroyed activity.
        if (this.popupWindow != null && this.popupWindow.isShowing()){
            this.popupWindow.dismiss();
        }
        super.onDestroy();
        if (this.presenter != null){
            this.presenter.detachView();
            this.presenter = null;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_region, R.id.sdv_apply})
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.tv_region:
                // The tree is fetched only while provinces is null or empty. A successful fetch
                // stores it, so later taps reopen the popup without a request, and a failed one
                // leaves it empty so the next tap retries.
                if (provinces == null || provinces.size() == 0){
                    // 全国区域
                    loadFullDistrict();
                } else {
                    showRegionPopup();
                }
                break;

            case R.id.sdv_apply:
                // All three levels must be set before the number is checked. A region prefilled in
                // initViews passes without opening the popup.
                if (province == null || city == null || district == null){
                    CommonUtils.showToastRes(getActivity(), R.string.select_district);
                    return;
                }

                // Only the length is checked. For example, "1380013" has 7 characters and is
                // rejected, while any 11 or more characters pass.
                if (edtMobile.getText().toString().length() < 11){
                    CommonUtils.showToastRes(getActivity(), R.string.hint_agent_mobile);
                    return;
                }
                requestApply();
                break;

            default:
                break;
        }
    }

    private void requestApply() {
        // Without a network nothing is sent, and this method shows no message.
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            if (this.presenter == null){
                this.presenter = new AgentPresenter(this);
            }
            Map<String, String> params = new HashMap<>();
            // The three ids come from the current beans, which the onClick checks made non-null.
            // The map goes through CommonUtils.addStringDeviceInfo before fetchAgent.
            params.put("mobileno", edtMobile.getText().toString());
            params.put("pid", province.getPid());
            params.put("cid", city.getCid());
            params.put("did", district.getDid());
            DialogUtils.getInstance().showLoading(getActivity());
            this.presenter.fetchAgent(CommonUtils.addStringDeviceInfo(getActivity(), params));
        }
    }

    private void loadFullDistrict() {
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            if (this.presenter == null){
                this.presenter = new AgentPresenter(this);
            }
            DialogUtils.getInstance().showLoading(getActivity());
            // Unlike the apply request, no fields are put here, and the map passed on is null.
            this.presenter.fetchDistricts(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    @Override
    public void applyAgentResult(ObjModeBean<String> obj) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.apply_success);
        onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void getFullDistrictResult(ObjModeBean<List<ProvinceBean>> obj) {
        DialogUtils.getInstance().dismissLoading();
        // A null or empty result leaves provinces unchanged and opens nothing.
        if (obj != null && obj.getData() != null && obj.getData().size() > 0){

            this.provinces = obj.getData();
            boolean existProvince = false;
            // Matches the prefilled province by trimmed pid and swaps in the fetched bean. For
            // example, a prefilled pid found at index 3 makes provinces[3] both the current and
            // the flagged province.
            if (ApplyAgentActivity.this.province != null){
                for (int j = 0; j < this.provinces.size(); j++) {
                   if (CommonUtils.safeTrim(this.provinces.get(j).getPid()).equals(ApplyAgentActivity.this.province.getPid())){
                       existProvince = true;
                       ApplyAgentActivity.this.province = this.provinces.get(j);
                       this.provinces.get(j).setSelected(true);
                       break;
                   }
                }
            }
            // With no earlier or matching province, the first one is chosen and the district and
            // label are reset. city is kept so showRegionPopup can still try to match it inside
            // the new province.
            if (!existProvince){
                ApplyAgentActivity.this.province = this.provinces.get(0);
                this.provinces.get(0).setSelected(true);
                ApplyAgentActivity.this.district = null;
                ApplyAgentActivity.this.tvRegion.setText("");
            }

            showRegionPopup();

        }
    }

    private void showRegionPopup() {
        CommonUtils.hideKeyboard(getActivity());
        // A popup that is already visible is not shown again. The keyboard is hidden first either
        // way.
        if (this.popupWindow != null && this.popupWindow.isShowing()){
            return;
        }

        // The lists are built only on the first opening. Later openings show the lists as
        // setProvince, setCity and setDistrict left them.
        if (this.popupView == null){
            this.popupView = View.inflate(getActivity(), R.layout.pop_select_district, null);
            // A tap on the root view that no child handles, or on iv_close, dismisses the popup.
            this.popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            this.popupView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            this.regionLayout = (RelativeLayout) this.popupView.findViewById(R.id.rl_region);

            SuperRecyclerView provinceRecyclerView = this.popupView.findViewById(R.id.rv_province);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            provinceRecyclerView.setLayoutManager(layoutManager);
            // The adapter starts empty and then holds the same province objects as provinces, so
            // the flags set in getFullDistrictResult show in the list.
            SuperBaseAdapter provinceAdapter = new SelectProvinceAdapter(this, null);
            provinceAdapter.mData.addAll(this.provinces);
            provinceRecyclerView.setAdapter(provinceAdapter);
            provinceRecyclerView.setLoadMoreEnabled(false);
            provinceRecyclerView.setRefreshEnabled(false);
            // Scrolls to the first flagged province so the pick is in view.
            for (int j = 0; j < this.provinces.size(); j++) {
                if (this.provinces.get(j).isSelected()){
                    CommonUtils.scrollToPosition(provinceRecyclerView, j);
                    break;
                }
            }

            SuperRecyclerView cityRecyclerView = this.popupView.findViewById(R.id.rv_city);
            cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.cityAdapter = new SelectCityAdapter(this, null);
            // Cities are reconciled the same way by trimmed cid. A match becomes the current city;
            // otherwise the first city is flagged and chosen, and the district and label are
            // reset. If the province has no cities, the list stays empty and city keeps its value.
            if (this.province.getCities() != null && this.province.getCities().size() > 0){
                boolean existCity = false;
                if (ApplyAgentActivity.this.city != null){
                    for (int j = 0; j < this.province.getCities().size(); j++) {
                        if (CommonUtils.safeTrim(this.province.getCities().get(j).getCid()).equals(ApplyAgentActivity.this.city.getCid())){
                            existCity = true;
                            this.province.getCities().get(j).setSelected(true);
                            ApplyAgentActivity.this.city = this.province.getCities().get(j);
                            break;
                        }
                    }
                }

                if (!existCity){
                    this.province.getCities().get(0).setSelected(true);// 默认选中第一条数据
                    ApplyAgentActivity.this.city = this.province.getCities().get(0);
                    ApplyAgentActivity.this.district = null;
                    ApplyAgentActivity.this.tvRegion.setText("");
                }

                this.cityAdapter.mData.addAll(this.province.getCities());
            }
            cityRecyclerView.setAdapter(this.cityAdapter);
            cityRecyclerView.setLoadMoreEnabled(false);
            cityRecyclerView.setRefreshEnabled(false);

            if (this.province.getCities() != null){
                for (int j = 0; j < this.province.getCities().size(); j++) {
                    if (this.province.getCities().get(j).isSelected()){
                        CommonUtils.scrollToPosition(cityRecyclerView, j);
                        break;
                    }
                }
            }


            SuperRecyclerView districtRecyclerView = this.popupView.findViewById(R.id.rv_district);
            districtRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.districtAdapter = new SelectDistrictAdapter(this, null);
            // A district is only matched and flagged, never defaulted. Without a prefilled match,
            // the user must tap one before the label is filled.
            if (ApplyAgentActivity.this.city != null && ApplyAgentActivity.this.city.getDistricts() != null){
                if (ApplyAgentActivity.this.district != null){
                    for (int j = 0; j < this.city.getDistricts().size(); j++) {
                        if (CommonUtils.safeTrim(this.city.getDistricts().get(j).getDid()).equals(ApplyAgentActivity.this.district.getDid())){
                            this.city.getDistricts().get(j).setSelected(true);
                            ApplyAgentActivity.this.district = this.city.getDistricts().get(j);
                            break;
                        }
                    }
                }
                this.districtAdapter.mData.addAll(ApplyAgentActivity.this.city.getDistricts());
            }
            districtRecyclerView.setAdapter(this.districtAdapter);
            districtRecyclerView.setLoadMoreEnabled(false);
            districtRecyclerView.setRefreshEnabled(false);

            // This scroll runs only when a district is set.
            if (ApplyAgentActivity.this.district != null && ApplyAgentActivity.this.city.getDistricts() != null){
                for (int j = 0; j < this.city.getDistricts().size(); j++) {
                    if (this.city.getDistricts().get(j).isSelected()){
                        CommonUtils.scrollToPosition(districtRecyclerView, j);
                        break;
                    }
                }
            }
        }

        // The animations run on every opening, not only the first: a fade for the backdrop and a
        // slide from the bottom for the panel.
        this.popupView.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fade_in));
        this.regionLayout.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.push_bottom_in));

        // Created once. Full width and height let the backdrop cover the screen. The window is not
        // focusable, so the back key reaches the activity, which is why onBackPressed closes the
        // popup itself.
        if (this.popupWindow == null){
            this.popupWindow = new PopupWindow(getActivity());
            this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            this.popupWindow.setBackgroundDrawable(dw);
            this.popupWindow.setFocusable(false);
            this.popupWindow.setOutsideTouchable(true);
        }
        this.popupWindow.setContentView(this.popupView);
        // tvTitle only supplies the window to attach to. With Gravity.BOTTOM and zero offsets, the
        // full-screen popup fills it.
        this.popupWindow.showAtLocation(this.tvTitle, Gravity.BOTTOM, 0, 0);
        this.popupWindow.update();
    }

    private void initViews() {
        this.tvTitle.setText(R.string.apply_agent_title);
        ImageLoader.showResImage(this.sdvApply, R.mipmap.btn_apply);

        // 自动填充个人信息
        UserInfoBean userInfo = CommonUtils.loadUserInfo();
        // The region is prefilled only when the saved user has a did, and then as id-only beans
        // plus a label built from the residence text. The mobile number is prefilled whenever user
        // info exists.
        if (userInfo != null){

            if (!TextUtils.isEmpty(userInfo.getDid())){
                this.province = new ProvinceBean();
                this.province.setPid(userInfo.getPid());

                this.city = new CityBean();
                this.city.setCid(userInfo.getCid());

                this.district = new DistrictBean();
                this.district.setDid(userInfo.getDid());

                this.tvRegion.setText(CommonUtils.simplifyRange(userInfo.getResidence()));
            }
            this.edtMobile.setText(CommonUtils.safeTrim(userInfo.getMobileno()));
            CommonUtils.focusAndMoveCursorToEnd(this.edtMobile);
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open popup and the screen stays; the next one leaves.
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Ignores null, or a province whose trimmed pid equals the current one. Otherwise the new
     * province's first city becomes current and is the only one flagged, the district list is
     * refilled with that city's districts all unflagged, and district and label are cleared. For
     * example, switching to a province with cities [A, B] makes A current and lists A's districts
     * with none selected. It uses cityAdapter and districtAdapter, so the popup must already have
     * been built.
     */
    public void setProvince(ProvinceBean provinceBean){
        if (provinceBean == null){
            return;
        }
        if (ApplyAgentActivity.this.province == null || !CommonUtils.safeTrim(provinceBean.getPid()).equals(CommonUtils.safeTrim(ApplyAgentActivity.this.province.getPid()))){
            ApplyAgentActivity.this.province = provinceBean;

            // 清除其他市区选中
            ApplyAgentActivity.this.cityAdapter.mData.clear();
            ApplyAgentActivity.this.city = null;
            ApplyAgentActivity.this.district = null;
            ApplyAgentActivity.this.tvRegion.setText("");

            if (ApplyAgentActivity.this.province.getCities() != null && ApplyAgentActivity.this.province.getCities().size() > 0){
                ApplyAgentActivity.this.city = ApplyAgentActivity.this.province.getCities().get(0);
                for (CityBean cityBean1 : ApplyAgentActivity.this.province.getCities()){
                    if (ApplyAgentActivity.this.city != null && CommonUtils.safeTrim(cityBean1.getCid()).equals(CommonUtils.safeTrim(ApplyAgentActivity.this.city.getCid()))){
                        cityBean1.setSelected(true);
                    } else {
                        cityBean1.setSelected(false);
                    }
                }
                ApplyAgentActivity.this.cityAdapter.mData.addAll(ApplyAgentActivity.this.province.getCities());
            }
            ApplyAgentActivity.this.cityAdapter.notifyDataSetChanged();

            if (ApplyAgentActivity.this.city != null){
                ApplyAgentActivity.this.districtAdapter.mData.clear();
                if (ApplyAgentActivity.this.city.getDistricts() != null){
                    for (DistrictBean districtBean : ApplyAgentActivity.this.city.getDistricts()){
                        districtBean.setSelected(false);
                    }
                    ApplyAgentActivity.this.districtAdapter.mData.addAll(ApplyAgentActivity.this.city.getDistricts());
                }
                ApplyAgentActivity.this.districtAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same pattern one level down. A different city replaces the current one, its districts are
     * unflagged and listed, and district and label are cleared; the same city by trimmed cid does
     * nothing.
     */
    public void setCity(CityBean cityBean){
        if (cityBean == null){
            return;
        }
        if (ApplyAgentActivity.this.city == null || !CommonUtils.safeTrim(cityBean.getCid()).equals(CommonUtils.safeTrim(ApplyAgentActivity.this.city.getCid()))){
            ApplyAgentActivity.this.city = cityBean;

            // 清除其他区选中
            ApplyAgentActivity.this.districtAdapter.mData.clear();
            ApplyAgentActivity.this.district = null;
            ApplyAgentActivity.this.tvRegion.setText("");

            if (cityBean.getDistricts() != null){
                for (DistrictBean districtBean : cityBean.getDistricts()){
                    districtBean.setSelected(false);
                }
                ApplyAgentActivity.this.districtAdapter.mData.addAll(cityBean.getDistricts());
            }
            ApplyAgentActivity.this.districtAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The district is stored even when province or city is missing, but the label and the popup
     * are changed only when both are set.
     */
    public void setDistrict(DistrictBean districtBean){
        if (districtBean == null){
            return;
        }
        ApplyAgentActivity.this.district = districtBean;
        if (ApplyAgentActivity.this.province != null && ApplyAgentActivity.this.city != null){
            StringBuffer location = new StringBuffer();
            // The province name is left out when the city name already contains it. City "XCity"
            // in province "X" gives "XCity" plus the district name, while city "Y" gives "X", "Y"
            // and the district name joined with no separator.
            if (!CommonUtils.safeTrim(ApplyAgentActivity.this.city.getCname()).contains(CommonUtils.safeTrim(ApplyAgentActivity.this.province.getPname()))){
                location.append(CommonUtils.safeTrim(ApplyAgentActivity.this.province.getPname()));
            }
            location
                    .append(CommonUtils.safeTrim(ApplyAgentActivity.this.city.getCname()))
                    .append(CommonUtils.safeTrim(districtBean.getDname()));
            ApplyAgentActivity.this.tvRegion.setText(location.toString());

            // A completed pick closes the popup.
            if (ApplyAgentActivity.this.popupWindow != null && ApplyAgentActivity.this.popupWindow.isShowing()){
                ApplyAgentActivity.this.popupWindow.dismiss();
            }
        }

    }

}
