/*
 * Drives the new-machine quote screen. It shows a horizontal row of kinds, a brand list for the
 * chosen kind, three dropdown lists for series, model and colour, and a grid of cities; the search
 * button opens a quote list for the chosen model and colour. The data is one nested tree (kind,
 * brand, series, model, colour). It is first read from a JSON string cached through SpUtils and
 * then refreshed through KindPresenter. Choosing an entry at any level refills the next level's
 * adapter and picks that level's first entry, so the selected* fields follow a single branch of
 * the tree. Cities are loaded separately through MachineCityPresenter, and results come back
 * through the CityView, KindView and UserInfoView callbacks. initView must create the adapters
 * before any clear* or load* method runs, because those methods use the adapters without null
 * checks.
 */
package com.melvenia.guokuai.newMachine.fragment;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.newMachine.activity.QuoteListActivity;
import com.melvenia.guokuai.newMachine.activity.SearchQuoteActivity;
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
import quote.presenter.KindPresenter;
import quote.presenter.MachineCityPresenter;
import app.machine.view.CityView;
import app.machine.view.KindView;
import app.util.CommonUtils;
import app.util.NetworkUtils;
import app.util.SpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 机器报价首页 Fragment
 */
public class MachineQuoteFragment extends Fragment implements CityView, KindView, UserInfoView {

    /**
     * Number of cities shown before the grid is cut short and a 'more' entry is added. For
     * example, 20 cities give 13 shown plus the 'more' item, which is 14 adapter items.
     */
    public final int maxVisibleCities = 13;
    /**
     * Set by ButterKnife.bind in onCreateView; calling unbind on it nulls the view fields below.
     */
    public Unbinder unbinder;
    @BindView(R.id.vw_top)
    public View vwTop;
    /**
     * 机器种类选择
     */
    @BindView(R.id.rv_kind)
    public RecyclerView rvKind;
    /**
     * 品牌选择
     */
    @BindView(R.id.rv_brand)
    public SuperRecyclerView rvBrand;

    /**
     * 系列选择
     */
    @BindView(R.id.tv_series)
    public TextView tvSeries;
    /**
     * 型号选择
     */
    @BindView(R.id.tv_model)
    public TextView tvModel;
    /**
     * 颜色选择
     */
    @BindView(R.id.tv_color)
    public TextView tvColor;
    /**
     * 全国选择
     */
    @BindView(R.id.tv_national)
    public TextView tvNational;
    /**
     * 城市选择
     */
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
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;

    /**
     * Created with null data in the init*List methods. The fragment then edits their mData lists
     * directly and calls notifyDataSetChanged itself.
     */
    public MachineBrandAdapter brandAdapter;
    public MachineSeriesAdapter seriesAdapter;
    public MachineModelAdapter modelAdapter;
    public MachineColorAdapter colorAdapter;
    public MachineCityAdapter cityAdapter;
    public KindAdapter kindAdapter;

    /**
     * Kept so that onDestroy can cancel its request. The kind and user presenters are created
     * fresh for each call and are not kept.
     */
    public MachineCityPresenter cityListPresenter;

    /**
     * Full kind tree from the cache or the network. applyKindList reads its first element, so it
     * is only assigned when it is non-empty.
     */
    public List<KindBean> kindList;
    /**
     * Full city list. The adapter may hold only the first maxVisibleCities plus a 'more' entry,
     * and loadMoreCities adds the rest from here.
     */
    public List<CityBean> cities;

    /**
     * Current branch of the kind tree. Each clear* method nulls the selection at its own level,
     * and startQuote needs both selectedModel and selectedColor to be set.
     */
    public KindBean selectedKind;
    public MachineBrandBean selectedBrand;
    public MachineSeriesBean selectedSeries;
    public MachineModelBean selectedModel;
    public MachineColorBean selectedColor;
    /**
     * Loaded on the first dropdown opening and then shared by all three dropdowns.
     */
    public Animation dropdownAnimation;

    /**
     * 应用分类数据
     */
    private void applyKindList() {
        // Refills the kind row, then makes the first kind the selection and rebuilds every lower
        // level from it.
        if (kindAdapter != null) {
            kindAdapter.mData.clear();
            kindAdapter.mData.addAll(kindList);
            kindAdapter.notifyDataSetChanged();
        }
        // Both callers check that the list is non-empty before assigning kindList, so get(0) has
        // an element. All lower levels are reset before the first brand, series, model and colour
        // are picked in turn.
        selectedKind = kindList.get(0);
        clearBrands();
        clearSeries();
        clearModels();
        clearColors();
        if (selectedKind.getProdCategoryList() != null && selectedKind.getProdCategoryList().size() > 0) {
            if (brandAdapter != null) {
                // The first brand is flagged selected in the data itself;
                // selectDefaultsFromCategories later looks for this flag when the kind is chosen
                // again.
                selectedKind.getProdCategoryList().get(0).setSelected(true);
                brandAdapter.mData.clear();
                brandAdapter.mData.addAll(selectedKind.getProdCategoryList());
                brandAdapter.notifyDataSetChanged();
                selectedBrand = selectedKind.getProdCategoryList().get(0);
                if (selectedBrand.getProdSeriesList() != null && selectedBrand.getProdSeriesList().size() > 0) {
                    if (seriesAdapter != null) {
                        seriesAdapter.mData.clear();
                        seriesAdapter.mData.addAll(selectedBrand.getProdSeriesList());
                        seriesAdapter.notifyDataSetChanged();
                        selectedSeries = selectedBrand.getProdSeriesList().get(0);
                        tvSeries.setText(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
                        if (selectedSeries.getProdList() != null && selectedSeries.getProdList().size() > 0) {
                            if (modelAdapter != null) {
                                modelAdapter.mData.clear();
                                modelAdapter.mData.addAll(selectedSeries.getProdList());
                                modelAdapter.notifyDataSetChanged();
                                selectedModel = selectedSeries.getProdList().get(0);
                                tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
                                if (selectedModel.getVcolorList() != null && selectedModel.getVcolorList().size() > 0) {
                                    if (colorAdapter != null) {
                                        colorAdapter.mData.clear();
                                        colorAdapter.mData.addAll(selectedModel.getVcolorList());
                                        colorAdapter.notifyDataSetChanged();
                                        selectedColor = selectedModel.getVcolorList().get(0);
                                        tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Type 2 means 'no data' rather than 'no network'. If the kind has no brands, the empty
        // view shows below the kind row.
        updateEmptyState(2);
    }

    /**
     * 选中品牌时联动刷新数据
     */
    private void loadSeriesForBrand() {
        // 更新系列列表
        clearSeries();
        clearModels();
        clearColors();
        // The brand list is left as it is here. Only the levels below are refilled from the new
        // brand, taking its first series, model and colour. The clear calls above have already
        // emptied those adapters, so addAll alone replaces their data.
        if (selectedBrand.getProdSeriesList() != null && selectedBrand.getProdSeriesList().size() > 0) {
            if (seriesAdapter != null) {
                seriesAdapter.mData.addAll(selectedBrand.getProdSeriesList());
                seriesAdapter.notifyDataSetChanged();
                selectedSeries = selectedBrand.getProdSeriesList().get(0);
                tvSeries.setText(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
                if (selectedSeries.getProdList() != null && selectedSeries.getProdList().size() > 0) {
                    if (modelAdapter != null) {
                        modelAdapter.mData.addAll(selectedSeries.getProdList());
                        modelAdapter.notifyDataSetChanged();
                        selectedModel = selectedSeries.getProdList().get(0);
                        tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
                        if (selectedModel.getVcolorList() != null && selectedModel.getVcolorList().size() > 0) {
                            if (colorAdapter != null) {
                                colorAdapter.mData.addAll(selectedModel.getVcolorList());
                                colorAdapter.notifyDataSetChanged();
                                selectedColor = selectedModel.getVcolorList().get(0);
                                tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 分类数据变化时默认选中第一条分类下的列表数据
     */
    private void selectDefaultsFromCategories() {
        // Runs after onKindSelected changes selectedKind. It empties all four lower lists and
        // refills them from that kind.
        clearBrands();
        clearSeries();
        clearModels();
        clearColors();
        if (selectedKind.getProdCategoryList() != null && selectedKind.getProdCategoryList().size() > 0) {
            if (brandAdapter != null) {
                // Keeps the brand that was last flagged in this kind, found as the first entry
                // with isSelected. If none is flagged, position 0 is used and flagged. For
                // example, flags false, true, false give position 1.
                int selectPos = 0;
                for (int i = 0; i < selectedKind.getProdCategoryList().size(); i++) {
                    MachineBrandBean machineBrandBean = selectedKind.getProdCategoryList().get(i);
                    if (machineBrandBean.isSelected()) {
                        selectPos = i;
                        break;
                    }
                }
                selectedKind.getProdCategoryList().get(selectPos).setSelected(true);
                brandAdapter.mData.addAll(selectedKind.getProdCategoryList());
                brandAdapter.notifyDataSetChanged();
                selectedBrand = selectedKind.getProdCategoryList().get(selectPos);
                // Below the brand, the first series, first model and first colour are always
                // chosen, whatever was picked before.
                if (selectedBrand.getProdSeriesList() != null && selectedBrand.getProdSeriesList().size() > 0) {
                    if (seriesAdapter != null) {
                        seriesAdapter.mData.addAll(selectedBrand.getProdSeriesList());
                        seriesAdapter.notifyDataSetChanged();
                        selectedSeries = selectedBrand.getProdSeriesList().get(0);
                        tvSeries.setText(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
                        if (selectedSeries.getProdList() != null && selectedSeries.getProdList().size() > 0) {
                            if (modelAdapter != null) {
                                modelAdapter.mData.addAll(selectedSeries.getProdList());
                                modelAdapter.notifyDataSetChanged();
                                selectedModel = selectedSeries.getProdList().get(0);
                                tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
                                if (selectedModel.getVcolorList() != null && selectedModel.getVcolorList().size() > 0) {
                                    if (colorAdapter != null) {
                                        colorAdapter.mData.addAll(selectedModel.getVcolorList());
                                        colorAdapter.notifyDataSetChanged();
                                        selectedColor = selectedModel.getVcolorList().get(0);
                                        tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shows the empty view when the new kind has no brands, and the lists otherwise.
        updateEmptyState(2);
    }

    /**
     * 选中系列时联动刷新数据
     */
    private void loadModelsForSeries() {
        // Called after onSeriesSelected has set selectedSeries. It refills models and colours,
        // choosing the first model and that model's first colour.
        clearModels();
        clearColors();
        if (selectedSeries.getProdList() != null && selectedSeries.getProdList().size() > 0) {
            if (modelAdapter != null) {
                modelAdapter.mData.addAll(selectedSeries.getProdList());
                modelAdapter.notifyDataSetChanged();
                selectedModel = selectedSeries.getProdList().get(0);
                tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
                if (selectedModel.getVcolorList() != null && selectedModel.getVcolorList().size() > 0) {
                    if (colorAdapter != null) {
                        colorAdapter.mData.addAll(selectedModel.getVcolorList());
                        colorAdapter.notifyDataSetChanged();
                        selectedColor = selectedModel.getVcolorList().get(0);
                        tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
                    }
                }
            }
        }
    }

    /**
     * 选中型号时联动刷新数据
     */
    private void loadColorsForModel() {
        // Called after onModelSelected has set selectedModel. It refills only the colour list and
        // picks its first entry.
        clearColors();
        if (selectedModel.getVcolorList() != null && selectedModel.getVcolorList().size() > 0) {
            if (colorAdapter != null) {
                colorAdapter.mData.addAll(selectedModel.getVcolorList());
                colorAdapter.notifyDataSetChanged();
                selectedColor = selectedModel.getVcolorList().get(0);
                tvColor.setText(CommonUtils.describeMachineColor(selectedColor));
            }
        }
    }

    /**
     * 清除品牌数据
     */
    private void clearBrands() {
        // The brand level has no header text, so unlike the other clear methods there is no label
        // to reset. This needs initBrandList to have run, because brandAdapter is used without a
        // null check.
        selectedBrand = null;
        brandAdapter.mData.clear();
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * 清除系列数据
     */
    private void clearSeries() {
        seriesAdapter.mData.clear();
        seriesAdapter.notifyDataSetChanged();
        selectedSeries = null;
        // The header is blanked together with the selection, so the dropdown header and
        // selectedSeries stay in step.
        tvSeries.setText("");
    }

    /**
     * 清除型号数据
     */
    private void clearModels() {
        modelAdapter.mData.clear();
        modelAdapter.notifyDataSetChanged();
        selectedModel = null;
        tvModel.setText("");
    }

    /**
     * 清除颜色数据
     */
    private void clearColors() {
        colorAdapter.mData.clear();
        colorAdapter.notifyDataSetChanged();
        selectedColor = null;
        tvColor.setText("");
    }

    /**
     * 品牌列表布局初始化
     */
    private void initBrandList() {
        LinearLayoutManager kindLayoutManager = new LinearLayoutManager(getActivity());
        kindLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrand.setLayoutManager(kindLayoutManager);
        // The adapter gets the fragment and no initial data; the fragment fills mData later.
        brandAdapter = new MachineBrandAdapter(this, null);
        rvBrand.setAdapter(brandAdapter);
        // Paging and pull-to-refresh are switched off because the whole tree arrives in one
        // response.
        rvBrand.setLoadMoreEnabled(false);
        rvBrand.setRefreshEnabled(false);
    }

    /**
     * 系列列表布局初始化
     */
    private void initSeriesList() {
        LinearLayoutManager kindLayoutManager = new LinearLayoutManager(getActivity());
        kindLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSeries.setLayoutManager(kindLayoutManager);
        seriesAdapter = new MachineSeriesAdapter(this, null);
        rvSeries.setAdapter(seriesAdapter);
        rvSeries.setLoadMoreEnabled(false);
        rvSeries.setRefreshEnabled(false);
    }

    /**
     * 型号列表布局初始化
     */
    private void initModelList() {
        LinearLayoutManager kindLayoutManager = new LinearLayoutManager(getActivity());
        kindLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvModel.setLayoutManager(kindLayoutManager);
        modelAdapter = new MachineModelAdapter(this, null);
        rvModel.setAdapter(modelAdapter);
        rvModel.setLoadMoreEnabled(false);
        rvModel.setRefreshEnabled(false);
    }

    /**
     * 颜色列表布局初始化
     */
    private void initColorList() {
        LinearLayoutManager kindLayoutManager = new LinearLayoutManager(getActivity());
        kindLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvColor.setLayoutManager(kindLayoutManager);
        colorAdapter = new MachineColorAdapter(this, null);
        rvColor.setAdapter(colorAdapter);
        rvColor.setLoadMoreEnabled(false);
        rvColor.setRefreshEnabled(false);
    }

    /**
     * 分类列表布局初始化
     */
    private void initKindList() {
        LinearLayoutManager kindLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, unlike the vertical brand, series, model and colour lists. rvKind is a plain
        // RecyclerView, so there are no refresh or paging switches to set.
        kindLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvKind.setLayoutManager(kindLayoutManager);
        kindAdapter = new KindAdapter(this, null);
        rvKind.setAdapter(kindAdapter);
    }

    /**
     * 城市列表布局初始化
     */
    private void initCityList() {
        // Four columns. With 13 cities plus 'more', the rows hold 4, 4, 4 and 2 items.
        GridLayoutManager cityLayout = new GridLayoutManager(getActivity(), 4);
        rvCity.setLayoutManager(cityLayout);
        cityAdapter = new MachineCityAdapter(this, null);
        rvCity.setAdapter(cityAdapter);
        rvCity.setLoadMoreEnabled(false);
        rvCity.setRefreshEnabled(false);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Sizes the top spacer to the status bar height so the content starts below the status
        // bar.
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams layoutParams = vwTop.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = statusBarHeight;
        vwTop.setLayoutParams(layoutParams);
        // No city is chosen at the start, so 'national' begins selected.
        tvNational.setSelected(true);
        // The adapters are created before any data is applied, because applyKindList and the clear
        // methods use them.
        initKindList();
        initBrandList();
        initSeriesList();
        initModelList();
        initColorList();
        initCityList();
        // A tree cached by an earlier successful load is shown straight away. A network refresh
        // follows in both cases, and the loading overlay appears only when there is no cache.
        String localJson = SpUtils.getString(getActivity(), "new_machine_category");
        if (!TextUtils.isEmpty(localJson)) {
            try {
                Type type = new TypeToken<List<KindBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<KindBean> kindBeans = gson.fromJson(localJson, type);
                if (kindBeans != null && kindBeans.size() > 0) {
                    kindList = kindBeans;
                    applyKindList();
                }
            } catch (Exception e) {
                // If the cached JSON cannot be parsed, the screen stays empty until the network
                // result arrives.
                e.printStackTrace();
            }
            requestKindList(false);
        } else {
            requestKindList(true);
        }
        requestCityList();
    }

    /**
     * 请求区分分类下品牌系列数据列表
     *
     * @param initList 是否显示加载中
     */
    private void requestKindList(boolean initList) {
        // Offline, the empty view shows the no-network tip. If cached data is already showing,
        // updateEmptyState keeps the lists visible because kindAdapter is not empty.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // A new presenter is made for each request; its result comes back through
            // getKindListResult.
            KindPresenter kindPresenter = new KindPresenter(this);
            if (initList) {
                frLoading.setVisibility(View.VISIBLE);
            }
            kindPresenter.loadKindList(CommonUtils.addStringDeviceInfo(getActivity(), null));
        } else {
            updateEmptyState(1);
        }
    }

    /**
     * 请求城市列表数据
     */
    private void requestCityList() {
        // Offline there is no tip and no retry here; the city grid just stays empty.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (cityListPresenter == null) {
                cityListPresenter = new MachineCityPresenter(this);
            }
            cityListPresenter.loadMachineCities(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * 未获取到对应值时显示的界面
     *
     * @param networkState 1无网络，2请求不到数据
     */
    private void updateEmptyState(int networkState) {
        // Decides from what the adapters hold, not from networkState alone. With no kinds, both
        // lists are hidden and the tip matching networkState is shown. With kinds but no brands,
        // the kind row stays and the empty view shows with its tip unchanged. Otherwise the lists
        // show and the empty view hides.
        if (kindAdapter.mData == null || kindAdapter.mData.size() == 0) {
            rvKind.setVisibility(View.GONE);
            llBrand.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (networkState == 1) {
                tvTip.setText(R.string.network_error);
                ivTip.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                ivTip.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else if (brandAdapter.mData == null || brandAdapter.mData.size() == 0) {
            rvKind.setVisibility(View.VISIBLE);
            llBrand.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            rvKind.setVisibility(View.VISIBLE);
            llBrand.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 开始获取报价
     */
    private void startQuote() {
        // Both a model and a colour must be chosen; if either is missing, a toast asks the user to
        // pick a colour and capacity.
        if (selectedModel != null && selectedColor != null) {
            // Builds 'model volume colour' joined by single spaces. For example, model 'X', volume
            // '128G' and colour 'Black' give 'X 128G Black'.
            String prodName = CommonUtils.safeTrim(selectedModel.getProName()) + " " + CommonUtils.safeTrim(selectedColor.getVolume()) + " " + CommonUtils.safeTrim(selectedColor.getColor());
            StringBuffer stringBuffer = new StringBuffer();
            if (cityAdapter != null) {
                // Joins the selected city ids with commas. For example, ids 3 and 7 give '3,7',
                // and no selection gives an empty string.
                List<CityBean> selectedCities = cityAdapter.getSelectedCities();
                if (selectedCities != null && selectedCities.size() > 0) {
                    for (int i = 0; i < selectedCities.size(); i++) {
                        stringBuffer.append(selectedCities.get(i).getCid());
                        if (i < selectedCities.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            QuoteListActivity.start(getActivity(), prodName, selectedColor.getVcolorId(), stringBuffer.toString());
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.hint_color_capacity);
        }
    }

    /**
     * 生成Fragment实例
     *
     * @return MachineQuoteFragment
     */
    public static MachineQuoteFragment newInstance() {
        return new MachineQuoteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_machine_quote, container, false);
        // Binding must happen before onViewCreated, because initView uses the bound fields.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending city request and drops the presenter.
        if (cityListPresenter != null) {
            cityListPresenter.cancelRequest();
            cityListPresenter = null;
        }
    }

    /**
     * 品牌选中状态更新
     */
    public void onBrandSelected(MachineBrandBean bean) {
        // Closes any open dropdown first, even when the same brand is tapped again.
        rvSeries.setVisibility(View.GONE);
        rvModel.setVisibility(View.GONE);
        rvColor.setVisibility(View.GONE);
        // A brand counts as the same one when the trimmed stored categoryId equals the new bean's
        // id; in that case nothing is reloaded.
        if (selectedBrand != null && CommonUtils.safeTrim(selectedBrand.getCategoryId()).equals(bean.getCategoryId())) {
            return;
        }
        selectedBrand = bean;
        loadSeriesForBrand();
    }

    /**
     * 分类选中状态更新
     */
    public void onKindSelected(int position) {
        // 隐藏下拉列表数据
        rvSeries.setVisibility(View.GONE);
        rvModel.setVisibility(View.GONE);
        rvColor.setVisibility(View.GONE);
        // Positions outside the adapter's data are ignored.
        if (kindAdapter != null && kindAdapter.mData.size() > position) {
            // Choosing the current kind again, compared by trimmed kindId, keeps the current brand
            // and dropdown choices.
            if (selectedKind != null && CommonUtils.safeTrim(selectedKind.getKindId()).equals(CommonUtils.safeTrim(kindAdapter.mData.get(position).getKindId()))) {
                return;
            }
            // The adapter is told the new position before selectDefaultsFromCategories rebuilds
            // the lower levels.
            kindAdapter.setSelectedPosition(position);
            selectedKind = kindAdapter.mData.get(position);
            // 处理下拉数据变化回归默认项
            selectDefaultsFromCategories();
        }
    }

    /**
     * 系列选中状态更新
     */
    public void onSeriesSelected(MachineSeriesBean bean) {
        rvSeries.setVisibility(View.GONE);
        // Picking the same series again only closes the dropdown.
        if (selectedSeries != null && CommonUtils.safeTrim(selectedSeries.getSeriesId()).equals(bean.getSeriesId())) {
            return;
        }
        selectedSeries = bean;
        tvSeries.setText(CommonUtils.safeTrim(selectedSeries.getSeriesName()));
        loadModelsForSeries();
    }

    /**
     * 型号选中状态更新
     */
    public void onModelSelected(MachineModelBean bean) {
        rvModel.setVisibility(View.GONE);
        // Picking the same model again only closes the dropdown; a new model resets the colour to
        // its first entry.
        if (selectedModel != null && CommonUtils.safeTrim(selectedModel.getProdId()).equals(bean.getProdId())) {
            return;
        }
        selectedModel = bean;
        tvModel.setText(CommonUtils.safeTrim(selectedModel.getProName()));
        loadColorsForModel();
    }

    /**
     * 颜色或容量选中状态更新
     */
    public void onColorSelected(MachineColorBean bean) {
        rvColor.setVisibility(View.GONE);
        // Colour is the last level, so only its header text changes.
        if (selectedColor != null && CommonUtils.safeTrim(selectedColor.getVcolorId()).equals(bean.getVcolorId())) {
            return;
        }
        selectedColor = bean;
        tvColor.setText(CommonUtils.describeMachineColor(bean));
    }

    /**
     * 加载更多城市列表
     */
    public void loadMoreCities() {
        // Does nothing if the city list never loaded.
        if (cities != null && cities.size() > 0) {
            // 移除末尾的“更多”项
            cityAdapter.mData.remove(cityAdapter.mData.size() - 1);
            for (int j = cityAdapter.mData.size(); j < cities.size(); j++) {
                cityAdapter.mData.add(cities.get(j));
            }
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全国选中状态更新
     */
    public void updateNationalState() {
        // 'National' is selected exactly when no city is selected, and also when the city adapter
        // does not exist yet.
        if (cityAdapter == null || cityAdapter.getSelectedCities() == null || cityAdapter.getSelectedCities().size() <= 0) {
            tvNational.setSelected(true);
        } else {
            tvNational.setSelected(false);
        }
    }

    /**
     * 关闭所有已打开的下拉列表
     *
     * @return 是否关闭了下拉列表
     */
    public boolean dismissDropdowns() {
        // Closes only the first open list, checking series, then model, then colour, and reports
        // whether it closed one. This lets a caller use up one dismissal per call.
        if (rvSeries.getVisibility() == View.VISIBLE) {
            rvSeries.setVisibility(View.GONE);
            return true;
        }
        if (rvModel.getVisibility() == View.VISIBLE) {
            rvModel.setVisibility(View.GONE);
            return true;
        }
        if (rvColor.getVisibility() == View.VISIBLE) {
            rvColor.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 获取全部分类列表数据结果
     */
    @Override
    public void getKindListResult(ObjModeBean<List<KindBean>> bean) {
        // The overlay hides on every result. A null or empty result leaves any cached tree on
        // screen.
        frLoading.setVisibility(View.GONE);
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            kindList = bean.getData();
            applyKindList();
            // The new tree is written back to the cache off the main thread, in the form initView
            // reads on the next start.
            new Thread(() -> {
                try {
                    Gson gson = new Gson();
                    SpUtils.putString(getActivity(), "new_machine_category", gson.toJson(kindList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }

    }

    /**
     * 获取城市列表数据结果
     */
    @Override
    public void getMachineCityListResult(ObjModeBean<List<CityBean>> bean) {
        // Ignored when the result is empty or initCityList has not run yet.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0 && cityAdapter != null) {
            cities = new ArrayList<>();
            cities.addAll(bean.getData());
            List<CityBean> cityBeans = new ArrayList<>();
            // With more than 13 cities, the first 13 are shown plus a 'more' item whose cid is -1
            // and whose name comes from R.string.more. Thirteen or fewer cities go in unchanged.
            if (cities.size() > maxVisibleCities) {
                cityBeans.addAll(cities.subList(0, maxVisibleCities));
                CityBean moreBean = new CityBean();
                moreBean.setCid("-1");
                moreBean.setCname(getString(R.string.more));
                cityBeans.add(moreBean);
            } else {
                cityBeans.addAll(cities);
            }
            // Adds to whatever mData already holds.
            cityAdapter.mData.addAll(cityBeans);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One handler for all seven clickable views, choosing its action by view id.
     */
    @OnClick({R.id.rl_search, R.id.btn_search, R.id.tv_series, R.id.tv_model, R.id.tv_color, R.id.tv_national, R.id.ll_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchQuoteActivity.start(getActivity());
                break;
            case R.id.tv_series:
                // Each dropdown slides in with the same Animation object, which is loaded only
                // once.
                rvSeries.setVisibility(View.VISIBLE);
                if (dropdownAnimation == null) {
                    dropdownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
                }
                rvSeries.startAnimation(dropdownAnimation);
                break;
            case R.id.tv_model:
                rvModel.setVisibility(View.VISIBLE);
                if (dropdownAnimation == null) {
                    dropdownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
                }
                rvModel.startAnimation(dropdownAnimation);
                break;
            case R.id.tv_color:
                rvColor.setVisibility(View.VISIBLE);
                if (dropdownAnimation == null) {
                    dropdownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_right);
                }
                rvColor.startAnimation(dropdownAnimation);
                break;
            case R.id.tv_national:
                // Choosing 'national' clears any city selection.
                tvNational.setSelected(true);
                if (cityAdapter != null) {
                    cityAdapter.clearSelection();
                }
                break;
            case R.id.ll_empty:
                // Tapping the empty view retries with the loading overlay only when no kind data
                // exists.
                if (kindList == null || kindList.size() == 0) {
                    requestKindList(true);
                }
                break;
            case R.id.btn_search:
                // Without a stored user, the login screen opens instead of the quote list.
                UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
                if (userInfoBean == null) {
                    LoginActivity.start(getActivity());
                } else {
                    startQuote();
                }
                break;

        }
    }

    /**
     * Fetches the latest profile for the stored user id with the overlay shown; getUserInfoResult
     * then goes on to startQuote.
     */
    private void requestUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userInfoBean.getUserId());
        frLoading.setVisibility(View.VISIBLE);
        userInfoPresenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
    }


    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Failure callback: hides the overlay and shows the message it received.
        frLoading.setVisibility(View.GONE);
        CommonUtils.showToast(getActivity(), msg);
    }

    /**
     * 获取到用户最新数据
     */
    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> bean) {
        frLoading.setVisibility(View.GONE);
        if (bean != null) {
            // The stored user's id and token are copied onto the result before it replaces the
            // stored record.
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            UserInfoBean resultBean = bean.getData();
            if (resultBean != null && userInfoBean != null) {
                resultBean.setUserId(userInfoBean.getUserId());
                resultBean.setToken(userInfoBean.getToken());
                try {
                    // Deleting all rows and then saving leaves a single stored UserInfoBean; any
                    // error from the delete is ignored.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
                resultBean.save();
                startQuote();
            } else if (resultBean == null) {
                try {
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e) {
                }
            }
            // 发送Event通知用户数据的变化
            UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
            // Posted for any non-null response, including the one where the stored user was
            // removed.
            userInfoChangeEvent.setSuccess(true);
            EventBus.getDefault().post(userInfoChangeEvent);
        }
    }
}
