/*
 * Searches and pages a merchant list on a server, filtered by a keyword and by a province and city
 * selection made in a drop-down panel. loadMerchants builds the query from the current page, the
 * text field and the saved id lists. getNearbyMerchantResult appends the page and advances
 * pageNumber, and updateEmptyState switches between the list and the error or empty view. The area
 * panel loads regions once (getRegionResult), then toggleAreaPanel shows them and restores
 * selection flags from selectedProvinceIds and selectedCityIds. selectCity saves those ids only
 * when a panel button is pressed. Follow and contact actions go through their presenters, whose
 * callbacks update the row at the given adapter position.
 */
package com.melvenia.guokuai.merchant.activity;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.FollowEvent;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.merchant.adapter.MerchantAdapter;
import com.melvenia.guokuai.resource.adapter.CityAdapter;
import com.melvenia.guokuai.resource.adapter.ProvinceAdapter;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.net.service.SysParamPresenter;
import app.common.callback.SysParamView;
import app.merchant.presenter.NearbyMerchantPresenter;
import app.merchant.presenter.MerchantInfoPresenter;
import app.merchant.view.NearbyMerchantView;
import app.merchant.view.MerchantInfoView;
import app.mvp.presenter.FollowPresenter;
import app.agent.view.FollowView;
import app.province.presenter.ProvincePresenter;
import app.province.view.ProvinceView;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyMerchantActivity extends BaseActivity implements ProvinceView, NearbyMerchantView,
        SysParamView, MerchantInfoView, FollowView, SuperRecyclerView.LoadingListener {

    public NearbyMerchantPresenter merchantPresenter;

    // 商家列表
    @BindView(R.id.sr_merchant)
    public SuperRecyclerView srMerchant;

    public MerchantAdapter merchantAdapter;

    /**
     * Next page to request: it is reset to 1 for every new query and advanced only when a
     * non-empty page arrives.
     */
    public int pageNumber = 1;
    /**
     * Page size sent as limit, and also the threshold for deciding that a short page is the last
     * one.
     */
    public final int pageSize = 15;

    // 关键字
    @BindView(R.id.cdt_key)
    public ClearableEditTextWithIcon cdtKey;

    /**
     * The last keyword read from the field; loadMerchants overwrites it on every request.
     */
    public String keyword;

    /**
     * Builds the request map from limit, page, optional key, pids and cids, then sends it through
     * the presenter, which answers in getNearbyMerchantResult or requestFailureWithCode. When no
     * network is available, it stops both spinners and shows the network-error state, but only if
     * the list is empty.
     */
    private void loadMerchants(boolean showLoading) {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (merchantPresenter == null) {
                merchantPresenter = new NearbyMerchantPresenter(this);
            }

            Map<String, String> map = new HashMap<>();
            map.put("limit", pageSize + "");
            map.put("page", pageNumber + "");

            keyword = cdtKey.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                map.put("key", keyword);
            }

            // Ids are joined with commas, with none after the last; for example, province ids 3
            // and 7 become "3,7".
            if (selectedProvinceIds != null && selectedProvinceIds.size() > 0) {
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < selectedProvinceIds.size(); i++) {
                    ids.append(selectedProvinceIds.get(i));
                    if (i != selectedProvinceIds.size() - 1) {
                        ids.append(",");
                    }
                }
                map.put("pids", ids.toString());
            }

            // With no saved city ids, the logged-in user's own cid is used as the city filter.
            // This happens even when provinces are selected, and it is skipped when nobody is
            // logged in.
            if (selectedCityIds != null && selectedCityIds.size() > 0) {
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < selectedCityIds.size(); i++) {
                    ids.append(selectedCityIds.get(i));
                    if (i != selectedCityIds.size() - 1) {
                        ids.append(",");
                    }
                }
                map.put("cids", ids.toString());
            }
            else {
                UserInfoBean userInfo = CommonUtils.loadUserInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getCid())) {
                    map.put("cids", CommonUtils.safeTrim(userInfo.getCid()));
                }
            }

            // Refresh and load-more pass false because the list already shows its own progress
            // indicator.
            if (showLoading) {
                DialogUtils.getInstance().showLoading(getActivity());
            }

            merchantPresenter.requestNearbyMerchants(CommonUtils.addStringDeviceInfo(getActivity(), map));
        }
        else {
            srMerchant.completeRefresh();
            srMerchant.completeLoadMore();
            updateEmptyState(1);
        }
    }

    @OnClick({R.id.tv_search, R.id.ll_empty, R.id.ll_search_view, R.id.iv_back,
            R.id.btn_reset, R.id.btn_search, R.id.rl_area
    })
    public void onViewClicked(View view) {
        // One handler serves every clickable view bound in the binder, so a new clickable id needs
        // its own case here.
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }

            case R.id.tv_search: {
                performSearch();
                break;
            }

            // Tapping the empty or error view retries the request from the first page.
            case R.id.ll_empty: {
                pageNumber = 1;
                loadMerchants(true);
                break;
            }

            case R.id.ll_search_view: {
                resetSearchPanel();
                break;
            }

            // The province adapter's selection is changed first, so selectCity saves the resulting
            // flags before the list is reloaded from page 1.
            case R.id.btn_reset: {
                provinceAdapter.restoreSelection();
                selectCity();

                pageNumber = 1;
                loadMerchants(true);

                resetSearchPanel();

                break;
            }
            // Saves the panel's current selection as the filter, reloads from page 1 and closes
            // the panel.
            case R.id.btn_search: {
                selectCity();

                pageNumber = 1;
                loadMerchants(true);

                resetSearchPanel();
                break;
            }

            // provinces stays null until a region load succeeds, so the first tap loads regions
            // and getRegionResult opens the panel; later taps only toggle it.
            case R.id.rl_area: {
                showSoftInput(false);

                if (provinces == null) {
                    loadRegions();
                }
                else {
                    toggleAreaPanel();
                }
                break;
            }
        }
    }

    // 1: network error, otherwise: no data
    private void updateEmptyState(int requestType) {
        if (merchantAdapter.mData == null || merchantAdapter.mData.size() == 0) {
            srMerchant.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srMerchant.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind because binding looks views up in it, and
        // setUpViews needs the bound fields.
        setContentView(R.layout.activity_nearby_merchant);

        StatusBarUtils.setStatusBar(this);

        ButterKnife.bind(this);

        setUpViews();
    }

    private void setUpViews() {

        // 商家列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srMerchant.setLayoutManager(layoutManager);
        srMerchant.setRefreshEnabled(true);
        srMerchant.setLoadMoreEnabled(true);
        srMerchant.setLoadingListener(this);
        srMerchant.setRefreshProgressStyle(28);//set progress style
        srMerchant.setLoadingMoreProgressStyle(23);

        // The adapter is created before the first loadMerchants because the offline branch reads
        // merchantAdapter.mData in updateEmptyState.
        merchantAdapter = new MerchantAdapter(this, null);
        srMerchant.setAdapter(merchantAdapter);

        loadMerchants(true);

        // 省份列表
        LinearLayoutManager provinceManager = new LinearLayoutManager(getActivity());
        provinceManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProvince.setLayoutManager(provinceManager);

        provinceAdapter = new ProvinceAdapter(this, null);
        rvProvince.setAdapter(provinceAdapter);
        rvProvince.setLoadMoreEnabled(false);
        rvProvince.setRefreshEnabled(false);

        // 城市列表
        GridLayoutManager cityManager = new GridLayoutManager(getActivity(), 2);
        rvCity.setLayoutManager(cityManager);

        cityAdapter = new CityAdapter(this, null);
        rvCity.setAdapter(cityAdapter);
        rvCity.setLoadMoreEnabled(false);
        rvCity.setRefreshEnabled(false);

        // 点击键盘上的搜索
        cdtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        loadTradeRemind();
    }

    /**
     * The panel is closed first. A search runs when the field or the previous keyword is
     * non-empty. Clearing the field after a search and pressing search again therefore reloads
     * with no key filter.
     */
    private void performSearch() {
        resetSearchPanel();

        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(cdtKey.getText().toString().trim())) {
            CommonUtils.showToastRes(NearbyMerchantActivity.this, R.string.search_tip);
        }
        else {
            keyword = cdtKey.getText().toString().trim();

            pageNumber = 1;
            loadMerchants(true);
        }
    }

    // 加载交易提醒
    private void loadTradeRemind() {
        // The answer comes back in getSysParamResult together with this code, which is how that
        // callback tells it apart.
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);

        Map<String, String> map = new HashMap<>();
        map.put("code", "trade_remind");
        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), map));
    }

    @Override
    public void onLoadMore() {
        // pageNumber is left unchanged because the last successful page already advanced it to the
        // next one.
        loadMerchants(false);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadMerchants(false);
    }

    @Override
    public void getNearbyMerchantResult(ObjModeBean<BaseResultBean<MerchantBean>> result) {
        DialogUtils.getInstance().dismissLoading();
        srMerchant.completeLoadMore();
        srMerchant.completeRefresh();

        if (result != null) {
            try {
                List<MerchantBean> list = result.getData().getList();
                // Page 1 replaces the list, whether it came from a refresh or a new search, so old
                // results are dropped before the new ones are added.
                if (this.pageNumber == 1) {
                    merchantAdapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    merchantAdapter.mData.addAll(list);

                    this.pageNumber++;
                }

                // No-more is set only when more than 3 items are shown and the page came back
                // short. For example, a second page of 7 items, 22 in total and under pageSize 15,
                // ends paging; a first page of 2 items does not set it.
                if (merchantAdapter.mData != null && merchantAdapter.mData.size() > 3) {
                    if (list == null || list.size() < pageSize) {
                        srMerchant.setNoMore(true);
                    }
                }

                merchantAdapter.notifyDataSetChanged();

                updateEmptyState(2);
            } catch (Exception e) {
                updateEmptyState(2);
            }
        }
    }

    private MerchantInfoPresenter merchantInfoPresenter;

    // 查看联系方式
    public void viewContact(MerchantBean entity) {
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            LoginActivity.start(getActivity());
        }
        else if (CommonUtils.safeTrim(userInfoBean.getIsGold()).equals("1")
                || CommonUtils.safeTrim(userInfoBean.getIsDiamond()).equals("1")) {
            entity.setUserId(entity.getId());
            MerchantDetailActivity.start(getActivity(), entity);
        }
        else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put("userId", entity.getId());
                if (merchantInfoPresenter == null) {
                    merchantInfoPresenter = new MerchantInfoPresenter(this);
                }
                DialogUtils.getInstance().showLoading(getActivity());
                merchantInfoPresenter.requestMerchantInfo(CommonUtils.addStringDeviceInfo(getActivity(), map));
            }
        }
    }

    // 关注
    public FollowPresenter followPresenter;

    /**
     * An isCollect of "1" sends an unfollow request, and any other value sends a follow request.
     * The position is passed through so the result callback can update that row.
     */
    public void follow(MerchantBean entity, int position) {
        if (entity == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", entity.getId());
        if (followPresenter == null) {
            followPresenter = new FollowPresenter(this);
        }

        DialogUtils.getInstance().showLoading(getActivity());

        if (CommonUtils.safeTrim(entity.getIsCollect()).equals("1")) {
            followPresenter.sendCancelFollow(CommonUtils.addStringDeviceInfo(getActivity(), map), position);
        }
        else {
            followPresenter.sendFollow(CommonUtils.addStringDeviceInfo(getActivity(), map), position);
        }
    }

    @Override
    public void getMerchantInfoResult(ObjModeBean<MerchantBean> result) {
        DialogUtils.getInstance().dismissLoading();

        if (result != null && result.getData() != null) {
            MerchantBean merchantBean = result.getData();
            MerchantDetailActivity.start(getActivity(), merchantBean);
        }
    }

    @Override
    public void followResult(ObjModeBean<String> result, int position) {
        DialogUtils.getInstance().dismissLoading();

        CommonUtils.showToastRes(getActivity(), R.string.follow_success);
        // The position is checked against the current list size, since the list may have been
        // reloaded while the request was running.
        if (merchantAdapter != null && merchantAdapter.mData != null && merchantAdapter.mData.size() > position) {
            merchantAdapter.mData.get(position).setIsCollect("1");
            merchantAdapter.notifyDataSetChanged();
        }
    }

    // 即时更新是否关注
    @Subscribe
    public void onFollow(FollowEvent event) {
        // Only the first row whose trimmed id matches the event's user id is updated before the
        // loop stops.
        if (merchantAdapter != null && event != null) {
            for (int i = 0; i < merchantAdapter.mData.size(); i++) {
                MerchantBean entity = merchantAdapter.mData.get(i);
                if (CommonUtils.safeTrim(entity.getId()).equals(CommonUtils.safeTrim(event.getUserId()))) {
                    entity.setIsCollect(event.getIsFollow());

                    merchantAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    // 及时更新商家列表
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event != null && event.isLogin()) {
            if (merchantAdapter != null) {
                merchantAdapter.refreshUserInfo();
            }
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (event != null && event.isLogout()) {
            if (merchantAdapter != null) {
                merchantAdapter.refreshUserInfo();
            }
        }
    }

    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> sysParamResult, String code) {
        // Shows the trimmed description of the first returned parameter, and hides the banner when
        // that description is missing or blank.
        if (CommonUtils.safeTrim(code).equals("trade_remind")) {
            if (sysParamResult != null
                    && sysParamResult.getData() != null
                    && sysParamResult.getData().size() > 0
                    && !TextUtils.isEmpty(CommonUtils.safeTrim(sysParamResult.getData().get(0).getDes()))) {
                tvRemind.setText(CommonUtils.safeTrim(sysParamResult.getData().get(0).getDes()));
                tvRemind.setVisibility(View.VISIBLE);
            }
            else {
                tvRemind.setText("");
                tvRemind.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestFailureWithCode(int type, String errorMsg) {
        DialogUtils.getInstance().dismissLoading();
        srMerchant.completeLoadMore();
        srMerchant.completeRefresh();
        updateEmptyState(2);

        CommonUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each presenter that was created is detached and its reference dropped. The
        // system-parameter presenter is a local in loadTradeRemind and is not held here.
        if (merchantPresenter != null) {
            merchantPresenter.detachView();
            merchantPresenter = null;
        }
        if (followPresenter != null) {
            followPresenter.detachView();
            followPresenter = null;
        }
        if (merchantInfoPresenter != null) {
            merchantInfoPresenter.detachView();
            merchantInfoPresenter = null;
        }
        if (provincePresenter != null) {
            provincePresenter.detachView();
            provincePresenter = null;
        }
    }

    @BindView(R.id.tip_pic)
    public ImageView tipPic;

    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    @BindView(R.id.tv_area)
    public TextView tvArea;

    private ProvincePresenter provincePresenter;

    // 加载省份/城市
    private void loadRegions() {
        // A fresh presenter is created on every call. When offline nothing happens, so provinces
        // stays null and the next area tap tries again.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            provincePresenter = new ProvincePresenter(this);
            provincePresenter.loadProvinces(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Server region data, prepared by getRegionResult; it is null until a non-empty result
     * arrives.
     */
    public List<ProvinceBean> provinces;

    @BindView(R.id.rv_province)
    public SuperRecyclerView rvProvince;

    @BindView(R.id.rv_city)
    public SuperRecyclerView rvCity;

    public ProvinceAdapter provinceAdapter;

    public CityAdapter cityAdapter;

    @BindView(R.id.ll_area)
    public LinearLayout llArea;

    /**
     * Saved filter ids, filled only by selectCity. A province id here means its whole province is
     * chosen through the cid "-1" entry.
     */
    public List<String> selectedProvinceIds;
    public List<String> selectedCityIds;

    @BindView(R.id.ll_search_view)
    public LinearLayout llSearchView;

    /**
     * Hides the overlay and the area panel and resets the label and arrow. refreshAreaLabel then
     * re-highlights the label when a saved filter exists.
     */
    private void resetSearchPanel() {
        llSearchView.setVisibility(View.GONE);

        llArea.setVisibility(View.GONE);

        tvArea.setSelected(false);
        tvArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow, 0);
        refreshAreaLabel();
    }

    @BindView(R.id.btn_reset)
    public Button btnReset;

    @BindView(R.id.btn_search)
    public Button btnSearch;

    @Override
    public void getRegionResult(ObjModeBean<List<ProvinceBean>> result) {
        DialogUtils.getInstance().dismissLoading();

        // An empty or failed result leaves provinces null and the panel closed.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            provinces = result.getData();

            for (int i = 0; i < provinces.size(); i++) {
                // Cities are given an empty list when missing, so the insert below and later loops
                // never meet a null list.
                if (provinces.get(i).getCities() == null) {
                    provinces.get(i).setCities(new ArrayList<CityBean>());
                }

                for (int j = 0; j < provinces.get(i).getCities().size(); j++) {
                    // Each city is stamped with its province's pid, which toggleAreaPanel compares
                    // against selectedProvinceIds.
                    provinces.get(i).getCities().get(j).setPid(provinces.get(i).getPid());
                }

                // 添加"不限"
                CityBean bs = new CityBean();
                bs.setPid(provinces.get(i).getPid());
                bs.setCid("-1");
                bs.setCname("不限城市");
                provinces.get(i).getCities().add(0, bs);
            }

            // The first province starts as the highlighted one, and its cities fill the grid when
            // the panel first opens.
            provinces.get(0).setSelected(true);

            toggleAreaPanel();
        }
    }

    private void toggleAreaPanel() {
        // Opening resets the label first, then highlights it. Closing only resets, and any taps
        // not saved by a panel button are dropped.
        if (llArea.getVisibility() == View.GONE) {
            resetSearchPanel();

            llSearchView.setVisibility(View.VISIBLE);

            llArea.setVisibility(View.VISIBLE);

            tvArea.setSelected(true);
            tvArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow_hl, 0);

            // The adapter is empty only on the first opening, so it is filled once from provinces.
            if (provinceAdapter.mData.size() == 0) {
                provinceAdapter.mData.addAll(provinces);
                provinceAdapter.notifyDataSetChanged();

                setCity(provinces.get(0).getCities());
            }
            else {
                // 同步选中状态
                int selectedProvincePosition = 0;
                for (int i = 0; i < provinceAdapter.mData.size(); i++) {
                    if (provinceAdapter.mData.get(i).isSelected()) {
                        selectedProvincePosition = i;
                    }

                    for (int j = 0; j < provinceAdapter.mData.get(i).getCities().size(); j++) {
                        provinceAdapter.mData.get(i).getCities().get(j).setSelected(false);

                        // 同步省选中状态
                        if (selectedProvinceIds != null) {
                            for (int x = 0; x < selectedProvinceIds.size(); x++) {
                                // The "-1" entry is checked when its pid is a saved province id;
                                // for example, saved pids ["5"] check the "-1" entry of the
                                // province with pid 5.
                                if (provinceAdapter.mData.get(i).getCities().get(j).getCid().equals("-1") &&
                                        provinceAdapter.mData.get(i).getCities().get(j).getPid().equals(selectedProvinceIds.get(x))) {
                                    provinceAdapter.mData.get(i).getCities().get(j).setSelected(true);
                                }
                            }
                        }

                        // 同步城市选中状态
                        if (selectedCityIds != null) {
                            for (int y = 0; y < selectedCityIds.size(); y++) {
                                // 排除已选中"不限"
                                if (!provinceAdapter.mData.get(i).getCities().get(j).getCid().equals("-1") &&
                                        provinceAdapter.mData.get(i).getCities().get(j).getCid().equals(selectedCityIds.get(y))) {
                                    provinceAdapter.mData.get(i).getCities().get(j).setSelected(true);
                                }
                            }
                        }
                    }
                }

                setCity(provinceAdapter.mData.get(selectedProvincePosition).getCities());
            }
        }
        else {
            resetSearchPanel();
        }
    }

    /**
     * Scrolls back to the top before swapping in the new province's cities.
     */
    public void setCity(List<CityBean> list) {
        rvCity.scrollToPosition(0);

        cityAdapter.mData.clear();
        cityAdapter.mData.addAll(list);
        cityAdapter.notifyDataSetChanged();
    }

    // 保存选中城市
    public void selectCity() {
        if (selectedProvinceIds == null) {
            selectedProvinceIds = new ArrayList<>();
        }
        selectedProvinceIds.clear();

        if (selectedCityIds == null) {
            selectedCityIds = new ArrayList<>();
        }
        selectedCityIds.clear();

        for (ProvinceBean entity : provinceAdapter.mData) {
            if (entity == null) {
                continue;
            }

            if (entity.getCities() != null && entity.getCities().size() > 0) {
                for (CityBean bs : entity.getCities()) {
                    if (bs.isSelected()) {
                        if (bs.getCid().equals("-1")) {
                            selectedProvinceIds.add(entity.getPid());
                        }
                        else {
                            selectedCityIds.add(bs.getCid());
                        }
                    }
                }
            }
        }

        refreshAreaLabel();
    }

    /**
     * The label shows the number of saved ids; for example, one province and two cities show a
     * count of 3. With none, it shows the plain area text.
     */
    private void refreshAreaLabel() {
        int count = 0;
        if (selectedProvinceIds != null && selectedProvinceIds.size() > 0) {
            count = selectedProvinceIds.size();
        }

        if (selectedCityIds != null && selectedCityIds.size() > 0) {
            count += selectedCityIds.size();
        }

        if (count > 0) {
            tvArea.setSelected(true);
            tvArea.setText(getString(R.string.area_count, count + ""));
        }
        else {
            tvArea.setText(R.string.area);
        }
    }

    @BindView(R.id.tv_remind)
    public TextView tvRemind;

    @Override
    public void cancelFollowResult(ObjModeBean<String> result, int position) {
        DialogUtils.getInstance().dismissLoading();

        CommonUtils.showToastRes(getActivity(), R.string.cancel_follow_success);
        if (merchantAdapter != null && merchantAdapter.mData != null && merchantAdapter.mData.size() > position) {
            // Mirrors followResult, but marks the row as not followed.
            merchantAdapter.mData.get(position).setIsCollect("0");
            merchantAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Launches this screen through the shared helper that starts an activity with a transition.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NearbyMerchantActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
