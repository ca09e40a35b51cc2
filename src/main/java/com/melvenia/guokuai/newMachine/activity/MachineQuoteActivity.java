/*
 * Shows a machine-quote picker: a horizontal row of kinds, a brand list for the chosen kind,
 * slide-in lists for series, model and color, and a four-column grid of cities, and then opens a
 * quote list for the chosen color and cities. Kind data is first read from a JSON cache in shared
 * preferences, then fetched through KindPresenter; the fetched result replaces the lists and is
 * written back to the cache. The current choice lives in the kind, brand, series, model and color
 * fields as a cascade. Choosing one level clears every level below it and picks the first entry at
 * each lower level. The public setters each take a pick at one level, and onViewClicked handles
 * the bound clicks.
 */
package com.melvenia.guokuai.newMachine.activity;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.KindBean;
import com.melvenia.guokuai.bean.MachineBrandBean;
import com.melvenia.guokuai.bean.MachineColorBean;
import com.melvenia.guokuai.bean.MachineModelBean;
import com.melvenia.guokuai.bean.MachineSeriesBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.newMachine.adapter.KindAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineBrandAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineCityAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineColorAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineModelAdapter;
import com.melvenia.guokuai.newMachine.adapter.MachineSeriesAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.UserInfoPresenter;
import app.agent.view.UserInfoView;
import app.machine.view.CityView;
import app.machine.view.KindView;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;
import quote.presenter.KindPresenter;
import quote.presenter.MachineCityPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 机型报价
 */

public class MachineQuoteActivity extends BaseActivity implements CityView, KindView, UserInfoView {
    /**
     * With more than 13 cities, the grid shows the first 13 plus a synthetic "more" entry, 14
     * cells in all.
     */
    public final int maxDisplayedCities = 13;
    @BindView(R.id.rv_kind)
    public RecyclerView rvKind;
    @BindView(R.id.rv_brand)
    public SuperRecyclerView rvBrand;
    @BindView(R.id.tv_series)
    public TextView tvSeries;
    @BindView(R.id.tv_model)
    public TextView tvModel;
    @BindView(R.id.tv_color)
    public TextView tvColor;
    @BindView(R.id.tv_national)
    public TextView tvNational;
    @BindView(R.id.rv_city)
    public SuperRecyclerView rvCity;
    @BindView(R.id.rv_series)
    public SuperRecyclerView rvSeries;
    @BindView(R.id.rv_model)
    public SuperRecyclerView rvModel;
    @BindView(R.id.rv_color)
    public SuperRecyclerView rvColor;
    @BindView(R.id.ll_brand)
    public LinearLayout llBrand;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.iv_tip)
    public ImageView ivTip;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    /**
     * Kept only for city loading so onDestroy can cancel its request; the kind and user-info
     * presenters are local and are not cancelled.
     */
    public MachineCityPresenter presenter;
    public KindAdapter kindAdapter;
    public MachineBrandAdapter brandAdapter;
    public MachineSeriesAdapter seriesAdapter;
    public MachineModelAdapter modelAdapter;
    public MachineColorAdapter colorAdapter;
    public MachineCityAdapter cityAdapter;
    /**
     * Full city list from the server, while cityAdapter may hold only its first maxDisplayedCities
     * entries; setMoreCity reads the rest from here.
     */
    public List<CityBean> cities;
    public List<KindBean> kinds;
    /**
     * Current pick at each level, set by the cascade methods below; null means nothing is chosen
     * at that level.
     */
    public KindBean kind;
    public MachineBrandBean brand;
    public MachineSeriesBean series;
    public MachineModelBean model;
    public MachineColorBean color;
    /**
     * One slide-in animation, loaded on first use and shared by the series, model and color
     * panels.
     */
    public Animation animation;

    public static void start(Context context) {
        Intent intent = new Intent(context, MachineQuoteActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_quote);
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_ff0000);
        // Binding must happen before initData, because every init method dereferences the bound
        // RecyclerViews.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
    }

    private void initData() {
        // Nationwide is the default city scope until a city is chosen.
        tvNational.setSelected(true);
        initKindList();
        initBrandList();
        initSeriesList();
        initModelList();
        initColorList();
        initCityList();
        // Every adapter is built before this point, since applyKindList and the clear methods
        // dereference them.
        String json = SpUtils.getString(getActivity(), "new_machine_category");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                List<KindBean> list = gson.fromJson(json, new TypeToken<List<KindBean>>() {
                }.getType());
                // A cached list is shown at once; if parsing or applying it throws, the error is
                // only logged and the network load below still runs.
                if (list != null && list.size() > 0) {
                    kinds = list;
                    applyKindList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With cache present, the refresh runs without a loading dialog because the screen
            // already has content.
            loadKinds(false);
        } else {
            loadKinds(true);
        }
        // Cities load on their own, independent of whether kinds came from cache or network.
        loadCities();
    }

    private void initKindList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvKind.setLayoutManager(linearLayoutManager);
        // Each adapter starts with null data; the code below writes into its mData list directly,
        // then calls notifyDataSetChanged.
        kindAdapter = new KindAdapter(this, null);
        rvKind.setAdapter(kindAdapter);
    }

    private void initBrandList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrand.setLayoutManager(linearLayoutManager);
        brandAdapter = new MachineBrandAdapter(this, null);
        rvBrand.setAdapter(brandAdapter);
        rvBrand.setLoadMoreEnabled(false);
        rvBrand.setRefreshEnabled(false);
    }

    private void initSeriesList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSeries.setLayoutManager(linearLayoutManager);
        seriesAdapter = new MachineSeriesAdapter(this, null);
        rvSeries.setAdapter(seriesAdapter);
        rvSeries.setLoadMoreEnabled(false);
        rvSeries.setRefreshEnabled(false);
    }

    private void initModelList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvModel.setLayoutManager(linearLayoutManager);
        modelAdapter = new MachineModelAdapter(this, null);
        rvModel.setAdapter(modelAdapter);
        rvModel.setLoadMoreEnabled(false);
        rvModel.setRefreshEnabled(false);
    }

    private void initColorList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvColor.setLayoutManager(linearLayoutManager);
        colorAdapter = new MachineColorAdapter(this, null);
        rvColor.setAdapter(colorAdapter);
        rvColor.setLoadMoreEnabled(false);
        rvColor.setRefreshEnabled(false);
    }

    private void initCityList() {
        // Four columns: a full first page of 13 cities plus "more" fills three rows and two cells
        // of a fourth.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvCity.setLayoutManager(linearLayoutManager);
        cityAdapter = new MachineCityAdapter(this, null);
        rvCity.setAdapter(cityAdapter);
        rvCity.setLoadMoreEnabled(false);
        rvCity.setRefreshEnabled(false);
    }

    private void loadKinds(boolean showLoading) {
        // A new KindPresenter is made per call; its result arrives in getKindListResult and
        // failures in requestFailureWithCode.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            KindPresenter quotePresenter = new KindPresenter(this);
            if (showLoading) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            quotePresenter.loadKindList(CommonUtils.addStringDeviceInfo(getActivity(), null));
        } else {
            // Offline: the error panel appears only if no kinds are shown yet, so a cached list
            // stays visible.
            updateEmptyState(1);
        }
    }

    /**
     * Requires kinds to be non-empty, and both callers check its size first. Selects the first
     * kind and the first entry at every level below it. A level is filled only when its parent's
     * list is non-empty and its adapter exists. Deeper levels are otherwise left empty.
     */
    private void applyKindList() {
        if (kindAdapter != null) {
            // Replaces the adapter contents rather than appending, so a network result arriving
            // after a cached one does not duplicate kinds.
            kindAdapter.mData.clear();
            kindAdapter.mData.addAll(kinds);
            kindAdapter.notifyDataSetChanged();
        }
        kind = kinds.get(0);
        // Clearing all four lower levels first means any level whose data is missing ends up empty
        // instead of showing the previous kind's entries.
        clearBrandSelection();
        clearSeriesSelection();
        clearModelSelection();
        clearColorSelection();
        // Unlike restoreDefaultSelection, this always starts from the first brand; other brands
        // keep whatever selected flag the bean already carries.
        if (kind.getProdCategoryList() != null && kind.getProdCategoryList().size() > 0 && brandAdapter != null) {
            kind.getProdCategoryList().get(0).setSelected(true);
            brandAdapter.mData.clear();
            brandAdapter.mData.addAll(kind.getProdCategoryList());
            brandAdapter.notifyDataSetChanged();
            brand = kind.getProdCategoryList().get(0);
            if (brand.getProdSeriesList() != null && brand.getProdSeriesList().size() > 0 && seriesAdapter != null) {
                seriesAdapter.mData.clear();
                seriesAdapter.mData.addAll(brand.getProdSeriesList());
                seriesAdapter.notifyDataSetChanged();
                series = brand.getProdSeriesList().get(0);
                tvSeries.setText(CommonUtils.safeTrim(series.getSeriesName()));
                if (series.getProdList() != null && series.getProdList().size() > 0 && modelAdapter != null) {
                    modelAdapter.mData.clear();
                    modelAdapter.mData.addAll(series.getProdList());
                    modelAdapter.notifyDataSetChanged();
                    model = series.getProdList().get(0);
                    tvModel.setText(CommonUtils.safeTrim(model.getProName()));
                    if (model.getVcolorList() != null && model.getVcolorList().size() > 0 && colorAdapter != null) {
                        colorAdapter.mData.clear();
                        colorAdapter.mData.addAll(model.getVcolorList());
                        colorAdapter.notifyDataSetChanged();
                        color = model.getVcolorList().get(0);
                        tvColor.setText(CommonUtils.describeMachineColor(color));
                    }
                }
            }
        }
        // Type 2 means "no data" if the kind list is empty; otherwise it chooses between the brand
        // panel and the empty panel.
        updateEmptyState(2);
    }

    private void loadCities() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Reused across calls so onDestroy can cancel the single outstanding city request.
            if (presenter == null) {
                presenter = new MachineCityPresenter(this);
            }
            presenter.loadMachineCities(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    @Override
    public void getKindListResult(ObjModeBean<List<KindBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        // An empty or failed result leaves the cached or current lists untouched and does not
        // refresh the cache.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            kinds = result.getData();
            applyKindList();
            // The JSON write runs on a background thread so serialising a large list does not
            // block the UI; initData reads it back on the next launch.
            new Thread(() -> {
                try {
                    SpUtils.putString(getActivity(), "new_machine_category", new Gson().toJson(kinds));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    @Override
    public void getMachineCityListResult(ObjModeBean<List<CityBean>> result) {
        // The list is copied so later truncation does not touch the result object; entries are
        // appended to what the adapter already holds.
        if (result != null && result.getData() != null && result.getData().size() > 0 && cityAdapter != null) {
            cities = new ArrayList<>();
            cities.addAll(result.getData());
            List<CityBean> list = new ArrayList<>();
            // Example: 20 cities give entries 0–12 plus a "more" entry with cid "-1" and the
            // localized "more" label; 13 or fewer are shown as they are.
            if (cities.size() > maxDisplayedCities) {
                list.addAll(cities.subList(0, maxDisplayedCities));
                CityBean city = new CityBean();
                city.setCid("-1");
                city.setCname(getString(R.string.more));
                list.add(city);
            } else {
                list.addAll(cities);
            }
            cityAdapter.mData.addAll(list);
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestFailureWithCode(int code, String errMsg) {
        // Dismissing here also covers the kind and user-info requests, which share the same
        // loading dialog.
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), errMsg);
    }

    @OnClick({R.id.iv_back, R.id.rl_search, R.id.tv_series, R.id.tv_model, R.id.tv_color, R.id.tv_national,
            R.id.btn_search, R.id.ll_empty})
    public void onViewClicked(View view) {
        // All eight ids are wired through the view binder; none of the cases change kind or brand.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_search:
                SearchQuoteActivity.start(getActivity());
                break;
            case R.id.tv_series:
                rvSeries.setVisibility(View.VISIBLE);
                // The same animation object is restarted on whichever panel opens; onBackPressed
                // and the setters hide the panels.
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
                }
                rvSeries.startAnimation(animation);
                break;
            case R.id.tv_model:
                rvModel.setVisibility(View.VISIBLE);
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
                }
                rvModel.startAnimation(animation);
                break;
            case R.id.tv_color:
                rvColor.setVisibility(View.VISIBLE);
                if (animation == null) {
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
                }
                rvColor.startAnimation(animation);
                break;
            case R.id.tv_national:
                // Selecting nationwide deselects every city; setNational applies the reverse rule
                // when cities change.
                tvNational.setSelected(true);
                if (cityAdapter != null) {
                    cityAdapter.clearSelection();
                }
                break;
            case R.id.ll_empty:
                // Retry only when nothing is loaded; if kinds exist but the brand list is empty,
                // the tap does nothing.
                if (kinds == null || kinds.size() == 0) {
                    loadKinds(true);
                }
                break;
            case R.id.btn_search:
                // A missing stored user sends the user to login, and the quote list is not opened.
                if (CommonUtils.loadUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                openQuoteList();
                break;
        }
    }

    /**
     * Hides any open panel first; an out-of-range position or a tap on the already chosen kind
     * (same trimmed kind id) changes nothing else.
     */
    public void setKind(int position) {
        rvSeries.setVisibility(View.GONE);
        rvModel.setVisibility(View.GONE);
        rvColor.setVisibility(View.GONE);
        if (kindAdapter != null && kindAdapter.mData.size() > position) {
            if (kind != null && CommonUtils.safeTrim(kind.getKindId()).equals(CommonUtils.safeTrim(kindAdapter.mData.get(position).getKindId()))) {
                return;
            }
            kindAdapter.setSelectedPosition(position);
            kind = kindAdapter.mData.get(position);
            restoreDefaultSelection();
        }
    }

    /**
     * Re-choosing the current brand only closes the panels; the stored id is trimmed before
     * comparison but the new one is not.
     */
    public void setBrand(MachineBrandBean brand) {
        rvSeries.setVisibility(View.GONE);
        rvModel.setVisibility(View.GONE);
        rvColor.setVisibility(View.GONE);
        if (this.brand != null && CommonUtils.safeTrim(this.brand.getCategoryId()).equals(brand.getCategoryId())) {
            return;
        }
        this.brand = brand;
        selectFirstSeries();
    }

    /**
     * Brand defaults to the first brand whose bean is already flagged selected, so returning to a
     * kind restores its last brand; with none flagged it falls back to index 0.
     */
    private void restoreDefaultSelection() {
        clearBrandSelection();
        clearSeriesSelection();
        clearModelSelection();
        clearColorSelection();
        int defaultIndex = 0;
        if (kind.getProdCategoryList() != null && kind.getProdCategoryList().size() > 0 && brandAdapter != null) {
            for (int i = 0; i < kind.getProdCategoryList().size(); i++) {
                if (kind.getProdCategoryList().get(i).isSelected()) {
                    defaultIndex = i;
                    break;
                }
            }
            // The flag is set on the shared bean, so it stays on the data between kind switches.
            kind.getProdCategoryList().get(defaultIndex).setSelected(true);
            brandAdapter.mData.addAll(kind.getProdCategoryList());
            brandAdapter.notifyDataSetChanged();
            brand = kind.getProdCategoryList().get(defaultIndex);
            if (brand.getProdSeriesList() != null && brand.getProdSeriesList().size() > 0 && seriesAdapter != null) {
                seriesAdapter.mData.addAll(brand.getProdSeriesList());
                seriesAdapter.notifyDataSetChanged();
                series = brand.getProdSeriesList().get(0);
                tvSeries.setText(CommonUtils.safeTrim(series.getSeriesName()));
                if (series.getProdList() != null && series.getProdList().size() > 0 && modelAdapter != null) {
                    modelAdapter.mData.addAll(series.getProdList());
                    modelAdapter.notifyDataSetChanged();
                    model = series.getProdList().get(0);
                    tvModel.setText(CommonUtils.safeTrim(model.getProName()));
                    if (model.getVcolorList() != null && model.getVcolorList().size() > 0 && colorAdapter != null) {
                        colorAdapter.mData.addAll(model.getVcolorList());
                        colorAdapter.notifyDataSetChanged();
                        color = model.getVcolorList().get(0);
                        tvColor.setText(CommonUtils.describeMachineColor(color));
                    }
                }
            }
        }
        updateEmptyState(2);
    }

    /**
     * Visibility depends only on adapter contents, not on the current selection fields.
     */
    private void updateEmptyState(int errorType) {
        if (kindAdapter.mData == null || kindAdapter.mData.size() == 0) {
            rvKind.setVisibility(View.GONE);
            llBrand.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            // Type 1 is used only by the offline path in loadKinds; every other caller passes 2.
            if (errorType == 1) {
                tvTip.setText(R.string.network_error);
                ivTip.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                ivTip.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            // Kinds exist but the chosen kind has no brands: the kind row stays, and the empty
            // panel shows whatever tip was set last.
            if (brandAdapter.mData == null || brandAdapter.mData.size() == 0) {
                rvKind.setVisibility(View.VISIBLE);
                llBrand.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                rvKind.setVisibility(View.VISIBLE);
                llBrand.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires brand to be non-null; the brand list itself is left as it is, since only lower
     * levels change.
     */
    private void selectFirstSeries() {
        clearSeriesSelection();
        clearModelSelection();
        clearColorSelection();
        if (brand.getProdSeriesList() != null && brand.getProdSeriesList().size() > 0 && seriesAdapter != null) {
            seriesAdapter.mData.addAll(brand.getProdSeriesList());
            seriesAdapter.notifyDataSetChanged();
            series = brand.getProdSeriesList().get(0);
            tvSeries.setText(CommonUtils.safeTrim(series.getSeriesName()));
            if (series.getProdList() != null && series.getProdList().size() > 0 && modelAdapter != null) {
                modelAdapter.mData.addAll(series.getProdList());
                modelAdapter.notifyDataSetChanged();
                model = series.getProdList().get(0);
                tvModel.setText(CommonUtils.safeTrim(model.getProName()));
                if (model.getVcolorList() != null && model.getVcolorList().size() > 0 && colorAdapter != null) {
                    colorAdapter.mData.addAll(model.getVcolorList());
                    colorAdapter.notifyDataSetChanged();
                    color = model.getVcolorList().get(0);
                    tvColor.setText(CommonUtils.describeMachineColor(color));
                }
            }
        }
    }

    /**
     * Closes the series panel even when the same series is picked again, in which case lower
     * levels keep their picks.
     */
    public void setSeries(MachineSeriesBean series) {
        rvSeries.setVisibility(View.GONE);
        if (this.series != null && CommonUtils.safeTrim(this.series.getSeriesId()).equals(series.getSeriesId())) {
            return;
        }
        this.series = series;
        tvSeries.setText(CommonUtils.safeTrim(series.getSeriesName()));
        selectFirstModel();
    }

    /**
     * Requires series to be non-null; the model and color lists are rebuilt from it, and the first
     * model is chosen.
     */
    private void selectFirstModel() {
        clearModelSelection();
        clearColorSelection();
        if (series.getProdList() != null && series.getProdList().size() > 0 && modelAdapter != null) {
            modelAdapter.mData.addAll(series.getProdList());
            modelAdapter.notifyDataSetChanged();
            model = series.getProdList().get(0);
            tvModel.setText(CommonUtils.safeTrim(model.getProName()));
            if (model.getVcolorList() != null && model.getVcolorList().size() > 0 && colorAdapter != null) {
                colorAdapter.mData.addAll(model.getVcolorList());
                colorAdapter.notifyDataSetChanged();
                color = model.getVcolorList().get(0);
                tvColor.setText(CommonUtils.describeMachineColor(color));
            }
        }
    }

    /**
     * Same pattern one level down: closes the panel, returns on an unchanged product id, otherwise
     * rebuilds colors.
     */
    public void setModel(MachineModelBean model) {
        rvModel.setVisibility(View.GONE);
        if (this.model != null && CommonUtils.safeTrim(this.model.getProdId()).equals(model.getProdId())) {
            return;
        }
        this.model = model;
        tvModel.setText(CommonUtils.safeTrim(model.getProName()));
        selectFirstColor();
    }

    /**
     * Only the color level is rebuilt; the first color becomes the default pick shown in tvColor.
     */
    private void selectFirstColor() {
        clearColorSelection();
        if (model.getVcolorList() != null && model.getVcolorList().size() > 0 && colorAdapter != null) {
            colorAdapter.mData.addAll(model.getVcolorList());
            colorAdapter.notifyDataSetChanged();
            color = model.getVcolorList().get(0);
            tvColor.setText(CommonUtils.describeMachineColor(color));
        }
    }

    /**
     * The lowest level, so nothing below needs clearing; only the field and its label change.
     */
    public void setColor(MachineColorBean colorBean) {
        rvColor.setVisibility(View.GONE);
        if (this.color != null && CommonUtils.safeTrim(this.color.getVcolorId()).equals(colorBean.getVcolorId())) {
            return;
        }
        this.color = colorBean;
        tvColor.setText(CommonUtils.describeMachineColor(colorBean));
    }

    /**
     * tvNational is selected exactly when the city adapter reports no selected cities.
     */
    public void setNational() {
        if (cityAdapter != null && cityAdapter.getSelectedCities() != null && cityAdapter.getSelectedCities().size() > 0) {
            tvNational.setSelected(false);
        } else {
            tvNational.setSelected(true);
        }
    }

    /**
     * The method assumes the adapter list ends with the "more" entry from
     * getMachineCityListResult.
     */
    public void setMoreCity() {
        if (cities == null || cities.size() <= 0) {
            return;
        }
        // Drop the trailing "more" entry, then append the remaining cities
        cityAdapter.mData.remove(cityAdapter.mData.size() - 1);
        // Example: 20 cities; after removing "more", mData has 13 entries, so cities 13 to 19 are
        // appended, giving 20.
        for (int i = cityAdapter.mData.size(); i < cities.size(); i++) {
            cityAdapter.mData.add(cities.get(i));
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Each clear method needs its adapter to exist; they are reached only after initData has built
     * all adapters.
     */
    private void clearBrandSelection() {
        brand = null;
        brandAdapter.mData.clear();
        brandAdapter.notifyDataSetChanged();
    }

    private void clearSeriesSelection() {
        seriesAdapter.mData.clear();
        seriesAdapter.notifyDataSetChanged();
        series = null;
        tvSeries.setText("");
    }

    private void clearModelSelection() {
        modelAdapter.mData.clear();
        modelAdapter.notifyDataSetChanged();
        model = null;
        tvModel.setText("");
    }

    private void clearColorSelection() {
        colorAdapter.mData.clear();
        colorAdapter.notifyDataSetChanged();
        color = null;
        tvColor.setText("");
    }

    /**
     * Both model and color must be chosen, so any level with empty data blocks the search with a
     * hint.
     */
    private void openQuoteList() {
        if (model == null || color == null) {
            CommonUtils.showToastRes(getActivity(), R.string.hint_color_capacity);
            return;
        }
        // Title example: a model name, then the color's volume, then its color text, joined by
        // single spaces, each trimmed.
        String pageTitle = CommonUtils.safeTrim(model.getProName()) + " " + CommonUtils.safeTrim(color.getVolume()) + " " + CommonUtils.safeTrim(color.getColor());
        // Selected city ids are joined with commas, e.g. cities 3 and 7 give "3,7"; no selection
        // gives an empty string, which is passed on for nationwide.
        StringBuffer sBuffer = new StringBuffer();
        if (cityAdapter != null) {
            List<CityBean> list = cityAdapter.getSelectedCities();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    sBuffer.append(list.get(i).getCid());
                    if (i < list.size() - 1) {
                        sBuffer.append(",");
                    }
                }
            }
        }
        String cids = String.valueOf(sBuffer);
        QuoteListActivity.start(getActivity(), pageTitle, color.getVcolorId(), cids);
    }

    /**
     * Only a non-null result reaches this branch; if there is no stored user either, nothing is
     * saved or opened, but the event below is still posted.
     */
    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> result) {
        DialogUtils.getInstance().dismissLoading();
        if (result != null) {
            UserInfoBean temp = CommonUtils.loadUserInfo();
            UserInfoBean data = result.getData();
            if (data != null && temp != null) {
                // The fetched profile keeps the locally stored user id and token before it
                // replaces the stored rows.
                data.setUserId(temp.getUserId());
                data.setToken(temp.getToken());
                try {
                    // Existing rows are deleted so only one UserInfoBean remains after save; a
                    // failed delete is ignored.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                data.save();
                openQuoteList();
            } else if (data == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
            }
            // Posted for every non-null result, whether data was saved or cleared.
            UserInfoChangeEvent event = new UserInfoChangeEvent();
            event.setSuccess(true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Sends the given user's id to UserInfoPresenter; the reply arrives in getUserInfoResult,
     * which dismisses the loading dialog shown here.
     */
    private void fetchUserInfo(UserInfoBean data) {
        if (data == null) {
            return;
        }
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", data.getUserId());
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    /**
     * Back closes the first visible panel in the order series, model, color; only when none is
     * open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (rvSeries.getVisibility() == View.VISIBLE) {
            rvSeries.setVisibility(View.GONE);
        } else if (rvModel.getVisibility() == View.VISIBLE) {
            rvModel.setVisibility(View.GONE);
        } else if (rvColor.getVisibility() == View.VISIBLE) {
            rvColor.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
