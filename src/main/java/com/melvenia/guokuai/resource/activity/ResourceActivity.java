/*
 * Shows a paged list of trade posts of one kind (buying, resource or nearby resource), narrowed by
 * keyword, brand or model, capacity, and province or city. onCreate binds views; initData reads
 * the launch extras, sets up the lists and requests page one. Each filter tab loads its options
 * once through a presenter whose callback stores them and opens the panel. Taps in a panel only
 * flip flags on option beans until btn_search or btn_reset copies them into the selected*Ids
 * lists, which loadMsgList turns into request parameters. Presenter callbacks and @Subscribe
 * handlers then edit resourceAdapter.mData in place.
 */
package com.melvenia.guokuai.resource.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.BrandBean;
import com.melvenia.guokuai.bean.CapacityBean;
import com.melvenia.guokuai.bean.CityBean;
import com.melvenia.guokuai.bean.DeleteEvent;
import com.melvenia.guokuai.bean.FollowEvent;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.ModelBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.ProvinceBean;
import com.melvenia.guokuai.bean.ReleaseEvent;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.bean.SetTopEvent;
import com.melvenia.guokuai.bean.SysParamBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.common.adapter.ImgPagerAdapter;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.adapter.ResourceAdapter;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.resource.adapter.BrandAdapter;
import com.melvenia.guokuai.resource.adapter.CapacityAdapter;
import com.melvenia.guokuai.resource.adapter.CityAdapter;
import com.melvenia.guokuai.resource.adapter.ModelAdapter;
import com.melvenia.guokuai.resource.adapter.ProvinceAdapter;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.melvenia.guokuai.view.RecyclerViewPager;
import com.google.gson.Gson;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.FollowPresenter;
import app.agent.view.FollowView;
import app.net.service.MessagePresenter;
import app.net.service.SysParamPresenter;
import app.common.callback.MsgView;
import app.common.callback.SysParamView;
import app.presenter.BrandPresenter;
import app.presenter.CapacityPresenter;
import app.resource.view.BrandView;
import app.resource.view.CapacityView;
import app.province.presenter.ProvincePresenter;
import app.resource.token.StringListToken;
import app.province.view.ProvinceView;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.ImageSaver;
import app.util.NetworkUtils;
import app.util.PhotoViewHelper;
import app.util.SpUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResourceActivity extends BaseActivity implements MsgView, SuperRecyclerView.LoadingListener,
        ImgPagerAdapter.ImgPagerListener, ProvinceView, CapacityView, BrandView, SysParamView, FollowView {
    /**
     * Values of the type extra and of listType; listType decides the title, the btype request
     * parameter and whether the user's own city is used as a fallback filter.
     */
    public static final int BUYING = 1;
    public static final int RESOURCE = 2;
    public static final int NEARBY_RESOURCE = 3;
    /**
     * Defaults to BUYING when the launch intent has no type extra; onRelease only accepts posts
     * whose event type equals it.
     */
    public int listType = BUYING;
    /**
     * Request codes handed to MessagePresenter so a reply can be tied to its action; the last two
     * identify the storage-permission requests for downloading a post and for saving one image.
     */
    public final int deleteRequestCode = 1001;
    public final int reportRequestCode = 1002;
    public final int setTopRequestCode = 1003;
    public final int downloadPermissionRequestCode = 1004;
    public final int savePermissionRequestCode = 1005;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_brand)
    public TextView tvBrand;
    @BindView(R.id.tv_capacity)
    public TextView tvCapacity;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    @BindView(R.id.srv_msg)
    public SuperRecyclerView srvMsg;
    /**
     * Holds the visible rows; its mData is edited in place by the result callbacks and event
     * handlers, each followed by notifyDataSetChanged.
     */
    public ResourceAdapter resourceAdapter;
    @BindView(R.id.ll_brand)
    public LinearLayout llBrand;
    @BindView(R.id.rv_brand)
    public SuperRecyclerView rvBrand;
    @BindView(R.id.rv_model)
    public SuperRecyclerView rvModel;
    @BindView(R.id.rv_capacity)
    public SuperRecyclerView rvCapacity;
    @BindView(R.id.rv_province)
    public SuperRecyclerView rvProvince;
    @BindView(R.id.rv_city)
    public SuperRecyclerView rvCity;
    @BindView(R.id.ll_area)
    public LinearLayout llArea;
    @BindView(R.id.ll_search_view)
    public LinearLayout llSearchView;
    @BindView(R.id.cdt_key)
    public ClearableEditTextWithIcon cdtKey;
    @BindView(R.id.view_bg)
    public View viewBg;
    @BindView(R.id.vp_pager)
    public RecyclerViewPager vpPager;
    @BindView(R.id.tv_img_count)
    public TextView tvImgCount;
    @BindView(R.id.fly_layout)
    public FrameLayout flyLayout;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.tv_remind)
    public TextView tvRemind;
    public ImgPagerAdapter imagePagerAdapter;
    public PhotoViewHelper photoViewHelper;
    /**
     * downloadBean and imageIndex are the post and attachment position of the chain in
     * downloadCurrentImage; pendingBitmap holds the image from requestSaveImg while a permission
     * prompt is open.
     */
    public ResourceBean downloadBean;
    public Bitmap pendingBitmap;
    public int imageIndex = 0;
    /**
     * Page the next loadMsgList call asks for: set to 1 to replace the list, and advanced by
     * getMsgListResult only when a page returns rows.
     */
    public int pageNumber = 1;
    /**
     * A reply with fewer rows than this can mark the end of paging in getMsgListResult.
     */
    public final int pageSize = 10;
    /**
     * Last applied search text; loadMsgList overwrites it from cdtKey on every request.
     */
    public String keyword;
    //品牌
    public BrandAdapter brandAdapter;
    /**
     * Brand options as loaded, each with a "-1" whole-brand entry inserted first among its models;
     * null until getBrandResult receives a non-empty list, which is how rl_brand decides whether
     * to load.
     */
    public List<BrandBean> brands;
    /**
     * Committed filter, written only by selectModel and by initData for the brand_id extra: brand
     * ids whose "-1" entry is chosen go here, concrete models go to selectedModelIds.
     */
    public List<String> selectedBrandIds;
    //型号
    public ModelAdapter modelAdapter;
    public List<String> selectedModelIds;
    //容量
    public CapacityAdapter capacityAdapter;
    /**
     * Capacity options; null until loaded, the same test as for brands.
     */
    public List<CapacityBean> capacities;
    /**
     * Committed capacity ids, rebuilt by selectCapacity from the grid flags.
     */
    public List<String> selectedCapacityIds;
    //省份
    public ProvinceAdapter provinceAdapter;
    /**
     * Province options, each with a "-1" whole-province city inserted first; null until
     * getRegionResult.
     */
    public List<ProvinceBean> provinces;
    /**
     * Committed ids of provinces chosen as a whole; selectedCityIds holds ids of individually
     * chosen cities.
     */
    public List<String> selectedProvinceIds;
    //城市
    public CityAdapter cityAdapter;
    public List<String> selectedCityIds;
    /**
     * Created on first need by whichever action reaches the network and reused afterwards;
     * onDestroy detaches it.
     */
    public MessagePresenter msgPresenter;
    //关注
    public FollowPresenter followPresenter;
    /**
     * Kept so onDestroy can detach it; loadRegions replaces it on each call.
     */
    private ProvincePresenter provincePresenter;
    //搜索历史
    public List<String> searchKeys;

    /**
     * Reads the launch extras and prepares the screen. The brand preselection and the keyword must
     * be in place before setupRecyclerViews, because that call fires the first loadMsgList, which
     * reads cdtKey and selectedBrandIds. A type outside the three constants leaves the title text
     * from the layout.
     */
    private void initData() {
        listType = getIntent().getIntExtra("type", BUYING);
        keyword = getIntent().getStringExtra("keyword");
        //brand
        String brandId = getIntent().getStringExtra("brand_id");
        if (!TextUtils.isEmpty(brandId)) {
            selectedBrandIds = new ArrayList<>();
            selectedBrandIds.add(brandId);
            tvBrand.setSelected(true);
            // The label count starts at 1 for the single preselected brand; selectModel leaves
            // this list alone until the brand panel has been filled, so the preselection survives
            // a search.
            tvBrand.setText(getString(R.string.brand_count, "1"));
        }
        switch (listType) {
            case BUYING:
                tvTitle.setText(R.string.buying);
                break;
            case RESOURCE:
                tvTitle.setText(R.string.resource);
                break;
            case NEARBY_RESOURCE:
                tvTitle.setText(R.string.nearby_resource);
                break;
        }
        // A keyword extra prefills the box so the very first request is already a search.
        if (!TextUtils.isEmpty(keyword)) {
            cdtKey.setText(keyword);
            CommonUtils.focusAndMoveCursorToEnd(cdtKey);
        }
        cdtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // setupRecyclerViews creates every adapter used by the panels and sends the first page
        // request; loadTradeRemind runs without a network check and is answered in
        // getSysParamResult.
        setupRecyclerViews();
        setupImagePager();
        loadTradeRemind();
    }

    /**
     * Resets the flags on the option beans to match the committed id lists, throwing away taps not
     * applied with btn_search. Whole-brand and whole-province choices are matched on the "-1"
     * entries by parent id, the rest by their own id. Example: selectedBrandIds ["7"] and no
     * models leave only brand 7's "-1" entry flagged. Nothing is redrawn here; the toggle methods
     * refresh the shown options when a panel next opens. A panel never opened has empty adapter
     * data, so its loops do nothing.
     */
    private void restoreSelections() {
        //品牌型号
        for (int i = 0; i < brandAdapter.mData.size(); i++) {
            for (int j = 0; j < brandAdapter.mData.get(i).getChildren().size(); j++) {
                // Each option is cleared first so that only entries still in the committed lists
                // end up flagged.
                brandAdapter.mData.get(i).getChildren().get(j).setSelected(false);
                //品牌
                for (int ii = 0; selectedBrandIds != null && ii < selectedBrandIds.size(); ii++) {
                    if (brandAdapter.mData.get(i).getChildren().get(j).getId().equals("-1") &&
                            brandAdapter.mData.get(i).getChildren().get(j).getBrandId().equals(selectedBrandIds.get(ii))) {
                        brandAdapter.mData.get(i).getChildren().get(j).setSelected(true);
                    }
                }
                //型号
                for (int jj = 0; selectedModelIds != null && jj < selectedModelIds.size(); jj++) {
                    if (!brandAdapter.mData.get(i).getChildren().get(j).getId().equals("-1") &&
                            brandAdapter.mData.get(i).getChildren().get(j).getId().equals(selectedModelIds.get(jj))) {
                        brandAdapter.mData.get(i).getChildren().get(j).setSelected(true);
                    }
                }
            }
        }
        //容量
        for (int i = 0; i < capacityAdapter.mData.size(); i++) {
            capacityAdapter.mData.get(i).setSelected(false);
            for (int ii = 0; selectedCapacityIds != null && ii < selectedCapacityIds.size(); ii++) {
                if (capacityAdapter.mData.get(i).getId().equals(selectedCapacityIds.get(ii))) {
                    capacityAdapter.mData.get(i).setSelected(true);
                }
            }
        }
        //省份
        for (int i = 0; i < provinceAdapter.mData.size(); i++) {
            for (int j = 0; j < provinceAdapter.mData.get(i).getCities().size(); j++) {
                //城市
                provinceAdapter.mData.get(i).getCities().get(j).setSelected(false);
                for (int ii = 0; selectedProvinceIds != null && ii < selectedProvinceIds.size(); ii++) {
                    if (provinceAdapter.mData.get(i).getCities().get(j).getCid().equals("-1") && provinceAdapter.mData.get(i).getCities().get(j).getPid().equals(selectedProvinceIds.get(ii))) {
                        provinceAdapter.mData.get(i).getCities().get(j).setSelected(true);
                    }
                }
                for (int jj = 0; selectedCityIds != null && jj < selectedCityIds.size(); jj++) {
                    if (!provinceAdapter.mData.get(i).getCities().get(j).getCid().equals("-1") &&
                            provinceAdapter.mData.get(i).getCities().get(j).getCid().equals(selectedCityIds.get(jj))) {
                        provinceAdapter.mData.get(i).getCities().get(j).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as a .jpg with a random UUID name into the camera directory on a new
     * thread, then posts a success or failure toast back to the UI thread. A null bitmap returns
     * with no message.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Resolved before the thread starts, so the worker only uses the finished path string.
        final String path = CommonUtils.getCameraDir(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = ImageSaver.getInstance().saveImage(getActivity(), bitmap, path, UUID.randomUUID().toString() + ".jpg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            CommonUtils.showToast(getActivity(), getString(R.string.save_success));
                        } else {
                            CommonUtils.showToast(getActivity(), getString(R.string.save_fail));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs for the keyboard search key and tv_search. It proceeds if either the box or the
     * previous keyword is non-empty, so clearing the box after a search still reloads with no
     * keyword instead of showing the tip. A non-empty term is also saved to the history in
     * preferences on a background thread, and the list restarts at page 1.
     */
    private void performSearch() {
        hideSearchPanels();
        if (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(cdtKey.getText().toString().trim())) {
            keyword = cdtKey.getText().toString().trim();
            //隐藏键盘
            showSoftInput(false);
            final String searchKey = keyword;
            if (!TextUtils.isEmpty(searchKey)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Locks on the activity so two quick searches do not read and write the
                        // history list at the same time.
                        synchronized (ResourceActivity.this) {
                            try {
                                // The stored history is loaded into searchKeys only while the
                                // in-memory list is empty; a stored value that fails to parse is
                                // ignored and then overwritten by the save below.
                                if (searchKeys == null || searchKeys.size() == 0) {
                                    if (searchKeys == null) {
                                        searchKeys = new ArrayList<>();
                                    }
                                    String keyList = SpUtils.getString(getActivity(), "search_key_list");
                                    if (!TextUtils.isEmpty(keyList)) {
                                        try {
                                            List<String> saveKeys = new Gson().fromJson(keyList, new StringListToken(ResourceActivity.this).getType());
                                            if (saveKeys != null && saveKeys.size() > 0) {
                                                searchKeys.addAll(saveKeys);
                                            }
                                        } catch (Exception ee) {

                                        }
                                    }
                                }
                                //存储key位置为0，并去掉重复
                                searchKeys.add(0, searchKey);
                                //去掉从1开始的重复，0默认为现在存储的
                                for (int i = 1; i < searchKeys.size(); i++) {
                                    // Example: history ["abc","x"] and a new search "ABC" becomes
                                    // ["ABC","abc","x"] after the insert and ["ABC","x"] after
                                    // this loop, which compares ignoring case.
                                    if (searchKeys.get(i).equalsIgnoreCase(searchKey)) {
                                        searchKeys.remove(i);
                                        // Stepping back keeps the element that slid into index i
                                        // from being skipped.
                                        i--;
                                    }
                                }
                                //存储
                                SpUtils.putString(getActivity(), "search_key_list", new Gson().toJson(searchKeys));
                            } catch (Exception ee) {
                                // A failure here only loses the history update; the search below
                                // still runs.
                                ee.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
            // Page 1 makes getMsgListResult clear the current rows before adding the results.
            pageNumber = 1;
            loadMsgList(true);
        } else {
            CommonUtils.showToastRes(this, R.string.search_tip);
        }
    }

    /**
     * Shows capacity_count with the committed count, or the plain label for none. It only ever
     * switches the selected state on; hideSearchPanels clears it before calling, so a tab with
     * active filters stays highlighted after panels close.
     */
    private void updateCapacityLabel() {
        if (selectedCapacityIds != null && selectedCapacityIds.size() > 0) {
            tvCapacity.setSelected(true);
            tvCapacity.setText(getString(R.string.capacity_count, "" + selectedCapacityIds.size()));
        } else {
            tvCapacity.setText(R.string.capacity);
        }
    }

    /**
     * Counts whole provinces plus single cities: 1 province and 2 cities give area_count with "3".
     */
    private void updateAreaLabel() {
        //省份城市
        int aSize = 0;
        aSize = selectedProvinceIds != null && selectedProvinceIds.size() > 0 ? selectedProvinceIds.size() : 0;
        aSize = aSize + (selectedCityIds != null && selectedCityIds.size() > 0 ? selectedCityIds.size() : 0);
        if (aSize > 0) {
            tvArea.setSelected(true);
            tvArea.setText(getString(R.string.area_count, "" + aSize));
        } else {
            tvArea.setText(R.string.area);
        }
    }

    /**
     * Same rule for brands: whole brands plus single models, e.g. 2 brands and 1 model give
     * brand_count with "3".
     */
    private void updateBrandLabel() {
        //品牌型号
        int bSize = 0;
        bSize = selectedBrandIds != null && selectedBrandIds.size() > 0 ? selectedBrandIds.size() : 0;
        bSize = bSize + (selectedModelIds != null && selectedModelIds.size() > 0 ? selectedModelIds.size() : 0);
        if (bSize > 0) {
            tvBrand.setSelected(true);
            tvBrand.setText(getString(R.string.brand_count, "" + bSize));
        } else {
            tvBrand.setText(R.string.brand);
        }
    }

    /**
     * Swaps the list for the empty view only when no rows are held. requestType 1 comes from
     * loadMsgList when there is no network and shows the no-network tip; any other value shows the
     * no-data tip. With rows present the list stays visible even after a failed request.
     */
    private void updateEmptyState(int requestType) {
        if (resourceAdapter.mData == null || resourceAdapter.mData.size() == 0) {
            srvMsg.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvMsg.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the brand panel if hidden, otherwise closes all panels. The first opening copies
     * brands into the adapter, which then holds the same BrandBean objects, so flags set on brands
     * show in the panel. Later openings re-sync model flags from the committed lists and show the
     * models of the highlighted brand.
     */
    private void toggleBrandPanel() {
        if (llBrand.getVisibility() == View.GONE) {
            // Closing every panel first keeps just one panel and one highlighted tab open at a
            // time.
            hideSearchPanels();
            llSearchView.setVisibility(View.VISIBLE);
            llBrand.setVisibility(View.VISIBLE);
            tvBrand.setSelected(true);
            tvBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow_hl, 0);
            // An empty brandAdapter.mData means the panel has never been filled since the brands
            // loaded.
            if (brandAdapter.mData.size() == 0) {
                //品牌
                brandAdapter.mData.addAll(brands);
                brandAdapter.notifyDataSetChanged();
                //型号
                if (selectedBrandIds != null && selectedBrandIds.size() == 1) {
                    // Reached when exactly one brand is committed, such as from the brand_id
                    // extra; its match moves the highlight off the first brand, flags that brand's
                    // "-1" entry and scrolls the brand list to it.
                    String selectedBrandId = selectedBrandIds.get(0);
                    boolean isMatch = false;
                    for (int m = 0; m < brands.size(); m++) {
                        // safeTrim on the loaded id lets an id with surrounding spaces still match
                        // the committed one.
                        if (CommonUtils.safeTrim(brands.get(m).getId()).equals(selectedBrandId)) {
                            isMatch = true;
                            brands.get(0).setSelected(false);
                            brands.get(m).setSelected(true);
                            brandAdapter.notifyDataSetChanged();
                            if (brands.get(m).getChildren() != null) {
                                // Index 0 is the "-1" whole-brand entry that getBrandResult
                                // inserts, so this flag agrees with selectedBrandIds holding the
                                // brand id.
                                brands.get(m).getChildren().get(0).setSelected(true);
                            }
                            setModel(brands.get(m).getChildren());
                            CommonUtils.scrollToPosition(rvBrand, m);
                            break;
                        }
                    }
                    // An id not among the loaded brands falls back to the first brand's models
                    // without flagging anything.
                    if (!isMatch) {
                        setModel(brands.get(0).getChildren());
                    }
                } else {
                    setModel(brands.get(0).getChildren());
                }
            } else {
                //型号
                int showIndex = 0;
                // showIndex ends at the last highlighted brand, whose models are shown; brands and
                // the adapter list share order because the adapter was filled from brands on an
                // empty list.
                for (int i = 0; i < brandAdapter.mData.size(); i++) {
                    if (brandAdapter.mData.get(i).isSelected()) {
                        showIndex = i;
                    }
                    for (int j = 0; j < brandAdapter.mData.get(i).getChildren().size(); j++) {
                        brandAdapter.mData.get(i).getChildren().get(j).setSelected(false);
                        //品牌
                        for (int ii = 0; selectedBrandIds != null && ii < selectedBrandIds.size(); ii++) {
                            if (brandAdapter.mData.get(i).getChildren().get(j).getId().equals("-1") &&
                                    brandAdapter.mData.get(i).getChildren().get(j).getBrandId().equals(selectedBrandIds.get(ii))) {
                                brandAdapter.mData.get(i).getChildren().get(j).setSelected(true);
                            }
                        }
                        //型号
                        for (int jj = 0; selectedModelIds != null && jj < selectedModelIds.size(); jj++) {
                            if (!brandAdapter.mData.get(i).getChildren().get(j).getId().equals("-1") &&
                                    brandAdapter.mData.get(i).getChildren().get(j).getId().equals(selectedModelIds.get(jj))) {
                                brandAdapter.mData.get(i).getChildren().get(j).setSelected(true);
                            }
                        }
                    }
                }
                setModel(brands.get(showIndex).getChildren());
            }
        } else {
            hideSearchPanels();
        }
    }

    /**
     * Same open/close rule for the capacity grid: the first opening fills it from capacities,
     * later ones rebuild the flags from selectedCapacityIds and redraw.
     */
    private void toggleCapacityPanel() {
        if (rvCapacity.getVisibility() == View.GONE) {
            hideSearchPanels();
            llSearchView.setVisibility(View.VISIBLE);
            rvCapacity.setVisibility(View.VISIBLE);
            tvCapacity.setSelected(true);
            tvCapacity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow_hl, 0);
            if (capacityAdapter.mData.size() == 0) {
                capacityAdapter.mData.addAll(capacities);
                capacityAdapter.notifyDataSetChanged();
            } else {
                for (int i = 0; i < capacityAdapter.mData.size(); i++) {
                    capacityAdapter.mData.get(i).setSelected(false);
                    for (int ii = 0; selectedCapacityIds != null && ii < selectedCapacityIds.size(); ii++) {
                        if (capacityAdapter.mData.get(i).getId().equals(selectedCapacityIds.get(ii))) {
                            capacityAdapter.mData.get(i).setSelected(true);
                        }
                    }
                }
                capacityAdapter.notifyDataSetChanged();
            }
        } else {
            hideSearchPanels();
        }
    }

    /**
     * Area counterpart of toggleBrandPanel using provinces and their cities; the first opening
     * always shows the first province's cities because there is no preselected province.
     */
    private void toggleAreaPanel() {
        if (llArea.getVisibility() == View.GONE) {
            hideSearchPanels();
            llSearchView.setVisibility(View.VISIBLE);
            llArea.setVisibility(View.VISIBLE);
            tvArea.setSelected(true);
            tvArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow_hl, 0);
            if (provinceAdapter.mData.size() == 0) {
                //省
                provinceAdapter.mData.addAll(provinces);
                provinceAdapter.notifyDataSetChanged();
                //城市
                setCity(provinces.get(0).getCities());
            } else {
                // Picks the last highlighted province so its cities are shown, after re-syncing
                // every city flag from the committed lists.
                int showIndex = 0;
                for (int i = 0; i < provinceAdapter.mData.size(); i++) {
                    if (provinceAdapter.mData.get(i).isSelected()) {
                        showIndex = i;
                    }
                    for (int j = 0; j < provinceAdapter.mData.get(i).getCities().size(); j++) {
                        //城市
                        provinceAdapter.mData.get(i).getCities().get(j).setSelected(false);
                        for (int ii = 0; selectedProvinceIds != null && ii < selectedProvinceIds.size(); ii++) {
                            if (provinceAdapter.mData.get(i).getCities().get(j).getCid().equals("-1") && provinceAdapter.mData.get(i).getCities().get(j).getPid().equals(selectedProvinceIds.get(ii))) {
                                provinceAdapter.mData.get(i).getCities().get(j).setSelected(true);
                            }
                        }
                        for (int jj = 0; selectedCityIds != null && jj < selectedCityIds.size(); jj++) {
                            if (!provinceAdapter.mData.get(i).getCities().get(j).getCid().equals("-1") &&
                                    provinceAdapter.mData.get(i).getCities().get(j).getCid().equals(selectedCityIds.get(jj))) {
                                provinceAdapter.mData.get(i).getCities().get(j).setSelected(true);
                            }
                        }
                    }
                }
                setCity(provinceAdapter.mData.get(showIndex).getCities());
            }
        } else {
            hideSearchPanels();
        }
    }

    /**
     * Pauses image requests only while the list is settling after a fling, the one state besides
     * idle and dragging, and resumes them when it is idle or being dragged.
     */
    private void addScrollListener() {
        srvMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.pauseRequests();
                } else {
                    ImageLoader.resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Downloads the attachments of downloadBean one at a time from imageIndex, each saved as a
     * .png with a random UUID name in the camera directory. Each success advances imageIndex and
     * calls this method again; past the last attachment it hands over to copyTextAndNotify. Empty
     * URLs are skipped the same way. A failure stops the chain with a toast and closes the loading
     * dialog.
     */
    private void downloadCurrentImage() {
        if (downloadBean == null) {
            DialogUtils.getInstance().dismissLoading();
            return;
        }
        String path = CommonUtils.getCameraDir(getActivity());
        // Also ends the chain when the last attachment had an empty URL and the skip moved
        // imageIndex past the end.
        if (imageIndex > downloadBean.getAttachments().size() - 1) {
            copyTextAndNotify();
            return;
        }
        String url = downloadBean.getAttachments().get(imageIndex).getFullFilepath();
        if (!TextUtils.isEmpty(url)) {
            // Progress is 1-based: imageIndex 0 of 3 attachments shows 1/3.
            DialogUtils.getInstance().setLoadingText("正在下载图片" + (imageIndex + 1) + "/" + downloadBean.getAttachments().size());
            ImageLoader.downloadImage(getActivity(), url, path, UUID.randomUUID().toString() + ".png", new ImageLoader.DownloadCallback() {
                @Override
                public void onFailure() {
                    if (downloadBean != null && downloadBean.getAttachments() != null && downloadBean.getAttachments().size() > 0) {
                        CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_fail);
                    } else {
                        CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_fail);
                    }
                    DialogUtils.getInstance().dismissLoading();
                }

                @Override
                public void onSuccess() {
                    if (imageIndex < downloadBean.getAttachments().size() - 1) {
                        imageIndex++;
                        downloadCurrentImage();
                    } else {
                        copyTextAndNotify();
                    }
                }
            });
        } else {
            imageIndex++;
            downloadCurrentImage();
        }
    }

    /**
     * Finishes a download: copies describeResource's text for the post to the clipboard when
     * non-empty, closes the loading dialog, and shows the text-only or image success toast
     * depending on whether the post has attachments. Clipboard errors are printed and do not stop
     * the toast.
     */
    private void copyTextAndNotify() {
        if (downloadBean != null && !TextUtils.isEmpty(CommonUtils.describeResource(downloadBean))) {
            //复制
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText(null, CommonUtils.describeResource(downloadBean));
                    clipboardManager.setPrimaryClip(clipData);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        DialogUtils.getInstance().dismissLoading();
        //完成
        if (downloadBean == null || downloadBean.getAttachments() == null || downloadBean.getAttachments().size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_txt_success);
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.one_keyboard_download_img_success);
        }
    }

    /**
     * Without a network nothing happens and no message is shown; brands stays null, so the next
     * tap on rl_brand tries again. The answer arrives in getBrandResult.
     */
    private void loadBrands() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            new BrandPresenter(this).loadBrands(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Opens the list for one of the type constants with no keyword or brand preselected.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ResourceActivity.class);
        intent.putExtra("type", type);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Same pattern as loadBrands, answered in getCapacityResult.
     */
    private void loadCapacities() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            new CapacityPresenter(this).loadCapacity(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Builds the request for page pageNumber from the committed filters and sends it; rows arrive
     * in getMsgListResult, failures in requestFailureWithCode. Offline, it stops both spinners and
     * shows the no-network empty view if no rows are held. showLoading is false for
     * pull-to-refresh and load-more, which have their own spinners.
     */
    private void loadMsgList(boolean showLoading) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (msgPresenter == null) {
                msgPresenter = new MessagePresenter(this);
            }
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("limit", "10");
            paramMap.put("page", "" + pageNumber);
            // Read from the box on every call, so text typed but not submitted is also used by
            // refresh and load-more.
            keyword = cdtKey.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                paramMap.put("key", keyword);
            }
            // BUYING sends btype 2; RESOURCE and NEARBY_RESOURCE both send 1.
            if (listType == BUYING) {
                paramMap.put("btype", "2");
            } else {
                paramMap.put("btype", "1");
            }
            //品牌/型号
            if (selectedBrandIds != null && selectedBrandIds.size() > 0) {
                // Ids are joined with commas and no trailing comma: ["3","8"] becomes "3,8". The
                // same join is used for each filter below.
                StringBuffer categoryIds = new StringBuffer();
                for (int i = 0; i < selectedBrandIds.size(); i++) {
                    categoryIds.append(selectedBrandIds.get(i));
                    if (i != selectedBrandIds.size() - 1) {
                        categoryIds.append(",");
                    }
                }
                paramMap.put("categoryIds", categoryIds.toString());
            }
            if (selectedModelIds != null && selectedModelIds.size() > 0) {
                StringBuffer pids = new StringBuffer();
                for (int i = 0; i < selectedModelIds.size(); i++) {
                    pids.append(selectedModelIds.get(i));
                    if (i != selectedModelIds.size() - 1) {
                        pids.append(",");
                    }
                }
                paramMap.put("productIds", pids.toString());
            }
            //容量
            if (selectedCapacityIds != null && selectedCapacityIds.size() > 0) {
                StringBuffer cids = new StringBuffer();
                for (int i = 0; i < selectedCapacityIds.size(); i++) {
                    cids.append(selectedCapacityIds.get(i));
                    if (i != selectedCapacityIds.size() - 1) {
                        cids.append(",");
                    }
                }
                paramMap.put("volumeIds", cids.toString());
            }
            //省、城市
            if (selectedProvinceIds != null && selectedProvinceIds.size() > 0) {
                StringBuffer provinceIds = new StringBuffer();
                for (int i = 0; i < selectedProvinceIds.size(); i++) {
                    provinceIds.append(selectedProvinceIds.get(i));
                    if (i != selectedProvinceIds.size() - 1) {
                        provinceIds.append(",");
                    }
                }
                paramMap.put("pids", provinceIds.toString());
            }
            if (selectedCityIds != null && selectedCityIds.size() > 0) {
                StringBuffer citiesIds = new StringBuffer();
                for (int i = 0; i < selectedCityIds.size(); i++) {
                    citiesIds.append(selectedCityIds.get(i));
                    if (i != selectedCityIds.size() - 1) {
                        citiesIds.append(",");
                    }
                }
                paramMap.put("cids", citiesIds.toString());
            } else {
                // Only when no city is chosen does the nearby list fall back to the logged-in
                // user's city; no user, or a user without a city, sends no cids at all.
                if (listType == NEARBY_RESOURCE) {
                    UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
                    if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getCid())) {
                        paramMap.put("cids", CommonUtils.safeTrim(userInfoBean.getCid()));
                    }
                }
            }
            if (showLoading) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            msgPresenter.fetchMessageList(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
        } else {
            srvMsg.completeRefresh();
            srvMsg.completeLoadMore();
            updateEmptyState(1);
        }
    }

    /**
     * Same pattern as loadBrands, answered in getRegionResult; the presenter is kept in a field so
     * onDestroy can detach it.
     */
    private void loadRegions() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            DialogUtils.getInstance().showLoading(getActivity());
            provincePresenter = new ProvincePresenter(this);
            provincePresenter.loadProvinces(CommonUtils.addStringDeviceInfo(getActivity(), null));
        }
    }

    /**
     * Asks for the system parameter with code trade_remind; getSysParamResult checks the code
     * before using the reply. No network check or loading dialog is used.
     */
    private void loadTradeRemind() {
        SysParamPresenter sysParamPresenter = new SysParamPresenter(this);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("code", "trade_remind");

        sysParamPresenter.fetchSysParams(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
    }

    /**
     * Closes the overlay and every panel, resets all three tabs to the plain arrow and unselected
     * state, then rewrites the labels from the committed lists. The label updates switch a tab
     * back to selected when it has filters, so applied filters stay highlighted.
     */
    private void hideSearchPanels() {
        llSearchView.setVisibility(View.GONE);
        llBrand.setVisibility(View.GONE);
        rvCapacity.setVisibility(View.GONE);
        llArea.setVisibility(View.GONE);

        //品牌
        tvBrand.setSelected(false);
        tvBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow, 0);
        //容量
        tvCapacity.setSelected(false);
        tvCapacity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow, 0);
        //地区
        tvArea.setSelected(false);
        tvArea.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_arrow, 0);
        //赋值
        updateBrandLabel();
        updateCapacityLabel();
        updateAreaLabel();
    }

    /**
     * Sets up the full-screen image pager with an empty URL list that PhotoViewHelper fills and
     * shows. On each page change the counter shows position+1 over the item count, e.g. position 1
     * of 4 reads 2/4.
     */
    private void setupImagePager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vpPager.setLayoutManager(layoutManager);
        final ArrayList<String> urls = new ArrayList<>();
        imagePagerAdapter = new ImgPagerAdapter(this, urls);
        vpPager.setAdapter(imagePagerAdapter);
        imagePagerAdapter.setImgPagerListener(this);
        photoViewHelper = new PhotoViewHelper();
        photoViewHelper.init(getActivity(), imagePagerAdapter, vpPager, flyLayout, tvImgCount, viewBg);
        vpPager.addOnPageChangedListener((oldPosition, newPosition) -> {
            if (photoViewHelper != null) {
                photoViewHelper.onPageChanged(newPosition);
            }
            if (imagePagerAdapter != null && tvImgCount != null) {
                tvImgCount.setText((newPosition + 1) + "/" + (imagePagerAdapter.getItemCount()));
            }
        });
    }

    /**
     * Creates the main list and the five option lists with their adapters. The main list gets
     * refresh and load-more with this activity as listener; the option lists have both turned off.
     * Models and cities use 2-column grids, capacities a 3-column grid.
     */
    private void setupRecyclerViews() {
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvMsg.setLayoutManager(layoutManager);
        srvMsg.setRefreshEnabled(true);
        srvMsg.setLoadMoreEnabled(true);
        srvMsg.setLoadingListener(this);
        srvMsg.setRefreshProgressStyle(28);
        srvMsg.setLoadingMoreProgressStyle(23);
        resourceAdapter = new ResourceAdapter(this, null);
        srvMsg.setAdapter(resourceAdapter);
        //滚动监听
        addScrollListener();
        //初始化加载
        loadMsgList(true);
        //品牌
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBrand.setLayoutManager(layoutManager);
        brandAdapter = new BrandAdapter(this, null);
        rvBrand.setAdapter(brandAdapter);
        rvBrand.setLoadMoreEnabled(false);
        rvBrand.setRefreshEnabled(false);
        //型号
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rvModel.setLayoutManager(layoutManager);
        modelAdapter = new ModelAdapter(this, null);
        rvModel.setAdapter(modelAdapter);
        rvModel.setLoadMoreEnabled(false);
        rvModel.setRefreshEnabled(false);
        //容量
        layoutManager = new GridLayoutManager(getActivity(), 3);
        rvCapacity.setLayoutManager(layoutManager);
        capacityAdapter = new CapacityAdapter(this, null);
        rvCapacity.setAdapter(capacityAdapter);
        rvCapacity.setLoadMoreEnabled(false);
        rvCapacity.setRefreshEnabled(false);
        //省份
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProvince.setLayoutManager(layoutManager);
        provinceAdapter = new ProvinceAdapter(this, null);
        rvProvince.setAdapter(provinceAdapter);
        rvProvince.setLoadMoreEnabled(false);
        rvProvince.setRefreshEnabled(false);
        //城市
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rvCity.setLayoutManager(layoutManager);
        cityAdapter = new CityAdapter(this, null);
        rvCity.setAdapter(cityAdapter);
        rvCity.setLoadMoreEnabled(false);
        rvCity.setRefreshEnabled(false);
    }

    /**
     * Confirms an unfollow and broadcasts a FollowEvent with "0" for the row's user; onFollow in
     * this class applies such events to every row of that user. A position no longer inside the
     * list skips the broadcast.
     */
    @Override
    public void cancelFollowResult(ObjModeBean<String> objModeBean, int position) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.cancel_follow_success);
        //实时刷新
        if (resourceAdapter != null && resourceAdapter.mData != null && resourceAdapter.mData.size() > position) {
            ResourceBean resourceBean = resourceAdapter.mData.get(position);
            FollowEvent event = new FollowEvent();
            event.setUserId(resourceBean.getUserseq());
            event.setIsFollow("0");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Requires a login, otherwise opens the login screen. After the user confirms in the dialog,
     * and only with a network, the delete is sent with deleteRequestCode and the row position so
     * deleteMsgResult can remove that row.
     */
    public void deleteMsg(final ResourceBean msgBean, final int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.delete),
                getString(R.string.confirm_delete_tips), getString(R.string.let_me_see),
                getString(R.string.confirm_delete), null, v -> {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("blogseq", msgBean.getId());
                        if (msgPresenter == null) {
                            msgPresenter = new MessagePresenter(ResourceActivity.this);
                        }
                        msgPresenter.deleteMessage(CommonUtils.addStringDeviceInfo(getActivity(), paramMap), deleteRequestCode, position);
                        DialogUtils.getInstance().showLoading(getActivity());
                    }
                });
    }

    /**
     * Broadcasts a DeleteEvent with the post id, then removes the row and shows the empty view if
     * it was the last one. The id is read before removal because the row is gone afterwards.
     */
    @Override
    public void deleteMsgResult(ObjModeBean<String> objModeBean, int position) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.delete_success);
        //实时刷新
        if (resourceAdapter != null && resourceAdapter.mData != null && resourceAdapter.mData.size() > position) {
            String id = resourceAdapter.mData.get(position).getId();
            DeleteEvent event = new DeleteEvent();
            event.setSuccess(true);
            event.setId(id);
            EventBus.getDefault().post(event);
            resourceAdapter.mData.remove(position);
            resourceAdapter.notifyDataSetChanged();
            updateEmptyState(2);
        }
    }

    /**
     * Chooses unfollow when the post's isCollect is "1" and follow otherwise; the outcome arrives
     * in followResult or cancelFollowResult with the same position. No login check is made here.
     */
    public void follow(ResourceBean msgBean, int position) {
        if (msgBean == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", msgBean.getUserseq());
        if (followPresenter == null) {
            followPresenter = new FollowPresenter(this);
        }
        DialogUtils.getInstance().showLoading(getActivity());
        if (CommonUtils.safeTrim(msgBean.getIsCollect()).equals("1")) {
            followPresenter.sendCancelFollow(CommonUtils.addStringDeviceInfo(getActivity(), paramMap), position);
        } else {
            followPresenter.sendFollow(CommonUtils.addStringDeviceInfo(getActivity(), paramMap), position);
        }
    }

    /**
     * Mirror of cancelFollowResult, broadcasting "1" so every row of that user shows as followed.
     */
    @Override
    public void followResult(ObjModeBean<String> objModeBean, int position) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.follow_success);
        //实时刷新
        if (resourceAdapter != null && resourceAdapter.mData != null && resourceAdapter.mData.size() > position) {
            ResourceBean resourceBean = resourceAdapter.mData.get(position);
            FollowEvent event = new FollowEvent();
            event.setUserId(resourceBean.getUserseq());
            event.setIsFollow("1");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Prepares the brand tree before it is shown: a missing model list becomes empty, every model
     * gets its brand id, and a "-1" whole-brand entry is inserted at index 0 of each brand. The
     * first brand is highlighted and the panel opened. An empty or missing reply leaves brands
     * unchanged, so a failed first load makes the next tap load again.
     */
    @Override
    public void getBrandResult(ObjModeBean<List<BrandBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean != null && objModeBean.getData() != null && objModeBean.getData().size() > 0) {
            brands = objModeBean.getData();
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getChildren() == null) {
                    brands.get(i).setChildren(new ArrayList<ModelBean>());
                }
                for (int j = 0; j < brands.get(i).getChildren().size(); j++) {
                    // selectModel and restoreSelections match the "-1" entries through this brand
                    // id.
                    brands.get(i).getChildren().get(j).setBrandId(brands.get(i).getId());
                }
                //首位加入"不限型号"，id 为 -1
                ModelBean modelBean = new ModelBean();
                modelBean.setBrandId(brands.get(i).getId());
                modelBean.setId("-1");
                modelBean.setName("不限型号");
                brands.get(i).getChildren().add(0, modelBean);
            }
            brands.get(0).setSelected(true);
            toggleBrandPanel();
        }
    }

    @Override
    public void getCapacityByModelResult(ObjModeBean<List<CapacityBean>> objModeBean) {

    }

    /**
     * Stores the options and opens the grid; an empty reply leaves capacities unchanged so the
     * next tap reloads.
     */
    @Override
    public void getCapacityResult(ObjModeBean<List<CapacityBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean != null && objModeBean.getData() != null && objModeBean.getData().size() > 0) {
            capacities = objModeBean.getData();
            toggleCapacityPanel();
        }
    }

    /**
     * Opens the merchant detail screen with the contact returned for viewContact; an empty reply
     * only closes the loading dialog.
     */
    @Override
    public void getMerchantContactResult(ObjModeBean<MerchantBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean != null && objModeBean.getData() != null) {
            MerchantDetailActivity.start(getActivity(), objModeBean.getData());
        }
    }

    /**
     * Merges one page into resourceAdapter.mData. Page 1 clears the list first; later pages add
     * only rows that contains, using ResourceBean.equals, does not find. pageNumber advances only
     * when rows came back, so an empty page is asked for again on the next load-more.
     */
    @Override
    public void getMsgListResult(ObjModeBean<BaseResultBean<ResourceBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        if (objModeBean.getData() != null) {
            try {
                List<ResourceBean> topList = objModeBean.getData().getList();
                if (pageNumber == 1) {
                    resourceAdapter.mData.clear();
                }
                if (topList != null && topList.size() > 0) {
                    if (resourceAdapter.mData.size() == 0) {
                        resourceAdapter.mData.addAll(topList);
                    } else {
                        for (ResourceBean bean : topList) {
                            if (resourceAdapter.mData != null && !resourceAdapter.mData.contains(bean)) {
                                resourceAdapter.mData.add(bean);
                            }
                        }
                    }
                    pageNumber++;
                }
                // Stops load-more once more than 3 rows are held and the page was short or
                // missing: 14 rows after a page of 4 ends paging, while a first page of 3 rows
                // never does.
                if (resourceAdapter.mData != null && resourceAdapter.mData.size() > 3 && (topList == null || topList.size() < pageSize)) {
                    srvMsg.setNoMore(true);
                }
                resourceAdapter.notifyDataSetChanged();
                updateEmptyState(2);
            } catch (Exception ex) {
                // Any error while merging still updates the empty view from whatever rows remain.
                updateEmptyState(2);
            }
        }
    }

    /**
     * Province counterpart of getBrandResult: cities get their province id and a "-1"
     * whole-province entry at index 0, the first province is highlighted and the area panel
     * opened.
     */
    @Override
    public void getRegionResult(ObjModeBean<List<ProvinceBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean != null && objModeBean.getData() != null && objModeBean.getData().size() > 0) {
            provinces = objModeBean.getData();
            for (int i = 0; i < provinces.size(); i++) {
                //城市
                if (provinces.get(i).getCities() == null) {
                    provinces.get(i).setCities(new ArrayList<CityBean>());
                }
                for (int j = 0; j < provinces.get(i).getCities().size(); j++) {
                    provinces.get(i).getCities().get(j).setPid(provinces.get(i).getPid());
                }
                //首位加入"不限城市"，cid 为 -1
                CityBean cityBean = new CityBean();
                cityBean.setPid(provinces.get(i).getPid());
                cityBean.setCid("-1");
                cityBean.setCname("不限城市");
                provinces.get(i).getCities().add(0, cityBean);
            }
            provinces.get(0).setSelected(true);
            toggleAreaPanel();
        }
    }

    /**
     * Shows the trimmed description of the first parameter returned for trade_remind, or hides the
     * reminder when there is none or it is blank; replies for other codes are ignored.
     */
    @Override
    public void getSysParamResult(ObjModeBean<List<SysParamBean>> objModeBean, String code) {
        if (CommonUtils.safeTrim(code).equals("trade_remind")) {
            if (objModeBean == null || objModeBean.getData() == null || objModeBean.getData().size() <= 0 || TextUtils.isEmpty(CommonUtils.safeTrim(objModeBean.getData().get(0).getDes()))) {
                tvRemind.setText("");
                tvRemind.setVisibility(View.GONE);
            } else {
                tvRemind.setText(CommonUtils.safeTrim(objModeBean.getData().get(0).getDes()));
                tvRemind.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hidePhotoView(int index) {
        if (photoViewHelper != null) {
            photoViewHelper.hide(index);
        }
    }

    /**
     * While the photo viewer's layout is visible, back dismisses the viewer instead of closing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (flyLayout.getVisibility() == View.VISIBLE) {
            if (photoViewHelper != null) {
                photoViewHelper.dismiss(null);
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * The layout must be set before ButterKnife.bind, and binding must finish before initData
     * touches any view field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Detaches and drops the presenters held in fields; those created per call in loadBrands,
     * loadCapacities and loadTradeRemind are not held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgPresenter != null) {
            msgPresenter.detachView();
            msgPresenter = null;
        }
        if (followPresenter != null) {
            followPresenter.detachView();
            followPresenter = null;
        }
        if (provincePresenter != null) {
            provincePresenter.detachView();
            provincePresenter = null;
        }
    }

    /**
     * Updates isCollect on every row whose user id matches after trimming, then redraws once.
     */
    @Subscribe
    public void onFollow(FollowEvent event) {
        if (resourceAdapter != null && event != null) {
            for (int i = 0; i < resourceAdapter.mData.size(); i++) {
                ResourceBean resourceBean = resourceAdapter.mData.get(i);
                if (CommonUtils.safeTrim(resourceBean.getUserseq()).equals(CommonUtils.safeTrim(event.getUserId()))) {
                    resourceBean.setIsCollect(event.getIsFollow());
                }
            }
            resourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Back with the filter overlay open closes the panels, discards unapplied taps and consumes
     * the key, so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && llSearchView.getVisibility() == View.VISIBLE) {
            hideSearchPanels();
            restoreSelections();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * pageNumber already points at the next page because getMsgListResult advanced it.
     */
    @Override
    public void onLoadMore() {
        loadMsgList(false);
    }

    /**
     * Login and logout both make the adapter refresh its per-user state.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event != null && event.isLogin()) {
            if (resourceAdapter != null) {
                resourceAdapter.refreshUser();
            }
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        if (event != null && event.isLogout()) {
            if (resourceAdapter != null) {
                resourceAdapter.refreshUser();
            }
        }
    }

    /**
     * Restarts from page 1 without the loading dialog, since the pull spinner is already showing.
     */
    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadMsgList(false);
    }

    /**
     * Adds a newly published post to the top only if it succeeded, has status "1" and belongs to
     * this list's type.
     */
    @Subscribe
    public void onRelease(ReleaseEvent event) {
        if (resourceAdapter != null && event != null && event.isSuccess() && listType == event.getType() &&
                CommonUtils.safeTrim(event.getStatus()).equals("1") && event.getResource() != null) {
            resourceAdapter.mData.add(0, event.getResource());
            resourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Results count as granted when the array is non-empty and CommonUtils.isAllZero accepts it;
     * PERMISSION_GRANTED is 0. A granted download restarts the chain at the first attachment; a
     * granted save writes pendingBitmap. A denial of either request shows the permission dialog;
     * other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && CommonUtils.isAllZero(grantResults)) {
            if (requestCode == downloadPermissionRequestCode) {
                DialogUtils.getInstance().showLoading(getActivity());
                imageIndex = 0;
                downloadCurrentImage();
            } else if (requestCode == savePermissionRequestCode) {
                saveBitmapToGallery(pendingBitmap);
            }
            return;
        }
        if (requestCode == downloadPermissionRequestCode || requestCode == savePermissionRequestCode) {
            CommonUtils.showPermissionDialog(this);
        }
    }

    /**
     * Marks the matching post as topped, moves it to index 0 and scrolls the list to the top.
     */
    @Subscribe
    public void onSetTop(SetTopEvent event) {
        if (resourceAdapter != null && event != null && !TextUtils.isEmpty(event.getId())) {
            String id = event.getId();
            for (int i = 0; i < resourceAdapter.mData.size(); i++) {
                ResourceBean resourceBean = resourceAdapter.mData.get(i);
                if (CommonUtils.safeTrim(resourceBean.getId()).equals(id)) {
                    resourceBean.setHasTop("1");
                    resourceAdapter.mData.remove(i);
                    resourceAdapter.mData.add(0, resourceBean);
                    resourceAdapter.notifyDataSetChanged();
                    scrollTop();
                }
            }
        }
    }

    @OnClick({R.id.btn_reset, R.id.btn_search, R.id.iv_back, R.id.ll_empty, R.id.ll_search_view, R.id.tv_search, R.id.rl_brand, R.id.rl_capacity, R.id.rl_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset clears only the panel that is open and recommits that one category; the
                // other filters keep their values while the list reloads from page 1.
                if (llBrand.getVisibility() == View.VISIBLE) {
                    //重置选择
                    brandAdapter.restoreSelection();
                    //更新入参
                    selectModel();
                } else if (rvCapacity.getVisibility() == View.VISIBLE) {
                    capacityAdapter.clearSelection();
                    selectCapacity();
                } else if (llArea.getVisibility() == View.VISIBLE) {
                    //重置选择
                    provinceAdapter.restoreSelection();
                    //更新入参
                    selectCity();
                }
                //重新请求
                pageNumber = 1;
                loadMsgList(true);
                hideSearchPanels();
                break;
            case R.id.btn_search:
                //更新入参
                selectModel();
                selectCapacity();
                selectCity();
                pageNumber = 1;
                loadMsgList(true);
                hideSearchPanels();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_empty:
                pageNumber = 1;
                loadMsgList(true);
                break;
            // Tapping the dim area outside a panel works like back: close and discard unapplied
            // taps.
            case R.id.ll_search_view:
                hideSearchPanels();
                restoreSelections();
                break;
            case R.id.rl_area:
                showSoftInput(false);
                // The first tap only requests the options; the result callback opens the panel
                // when they arrive. The brand and capacity tabs below follow the same rule.
                if (provinces == null) {
                    loadRegions();
                } else {
                    toggleAreaPanel();
                }
                break;
            case R.id.rl_brand:
                showSoftInput(false);
                if (brands == null) {
                    loadBrands();
                } else {
                    toggleBrandPanel();
                }
                break;
            case R.id.rl_capacity:
                showSoftInput(false);
                if (capacities == null) {
                    loadCapacities();
                } else {
                    toggleCapacityPanel();
                }
                break;
            case R.id.tv_search:
                performSearch();
                break;
        }
    }

    /**
     * Saves a post's images and copies its text. With no attachments only the text is copied.
     * Otherwise storage read and write permission is needed: if held, the chain starts at
     * attachment 0; if not, a prompt appears only while the preference flag is still true, and its
     * first button's handler sets the flag false so later attempts just toast. The flag key is
     * shared with requestSaveImg, so clearing it from either prompt silences both.
     */
    public void oneKeyDownload(ResourceBean msgBean) {
        if (msgBean == null) {
            return;
        }
        downloadBean = msgBean;
        if (msgBean.getAttachments() == null || msgBean.getAttachments().size() <= 0) {
            copyTextAndNotify();
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                DialogUtils.getInstance().showLoading(getActivity());
                imageIndex = 0;
                downloadCurrentImage();
            } else {
                if (SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(ResourceActivity.class.getSimpleName()), true)) {
                    DialogUtils.getInstance().showDialogNonCancelable(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能下载图文", "不授权", "授权", v -> {
                        SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(ResourceActivity.class.getSimpleName()), false);
                        CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                    }, v -> ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, downloadPermissionRequestCode));
                } else {
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常下载图文");
                }
            }
        }
    }

    /**
     * Moves the row at position to the top of the list and scrolls there.
     */
    @Override
    public void refreshMsgResult(ObjModeBean<String> objModeBean, int position) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.refresh_success);
        //实时刷新到最新位置
        if (resourceAdapter != null && resourceAdapter.mData != null && resourceAdapter.mData.size() > position) {
            ResourceBean bean = resourceAdapter.mData.get(position);
            resourceAdapter.mData.remove(position);
            resourceAdapter.mData.add(0, bean);
            resourceAdapter.notifyDataSetChanged();
            scrollTop();
        }
    }

    /**
     * Requires a login; with a network, sends the post id with setTopRequestCode and the row
     * position. The loading dialog is shown after the call is issued.
     */
    public void refreshSetTop(ResourceBean msgBean, int position) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("blogseq", msgBean.getId());
            if (msgPresenter == null) {
                msgPresenter = new MessagePresenter(ResourceActivity.this);
            }
            msgPresenter.fetchMessagePage(CommonUtils.addStringDeviceInfo(getActivity(), paramMap), setTopRequestCode, position);
            DialogUtils.getInstance().showLoading(getActivity());
        }
    }

    /**
     * Requires a login; the report dialog supplies the text, which is sent with the post id under
     * reportRequestCode only when a network is present.
     */
    public void reportMsg(final ResourceBean msgBean) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        DialogUtils.getInstance().showReportDialog(getActivity(), text -> {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("blogseq", msgBean.getId());
                paramMap.put("body", text);
                if (msgPresenter == null) {
                    msgPresenter = new MessagePresenter(ResourceActivity.this);
                }
                DialogUtils.getInstance().showLoading(getActivity());
                msgPresenter.refreshMessage(CommonUtils.addStringDeviceInfo(getActivity(), paramMap), reportRequestCode);
            }
        });
    }

    @Override
    public void reportMsgResult(ObjModeBean<String> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToastRes(getActivity(), R.string.report_success);
    }

    /**
     * Shared failure callback for every request: closes the dialog, stops both list spinners,
     * shows the server message and shows the no-data empty view if no rows are held.
     */
    @Override
    public void requestFailureWithCode(int errorCode, String message) {
        DialogUtils.getInstance().dismissLoading();
        srvMsg.completeLoadMore();
        srvMsg.completeRefresh();
        CommonUtils.showToast(getActivity(), message);
        updateEmptyState(2);
    }

    /**
     * Keeps the bitmap so onRequestPermissionsResult can save it after a grant; the prompt follows
     * the same flag rules as oneKeyDownload.
     */
    @Override
    public void requestSaveImg(Bitmap bitmap) {
        pendingBitmap = bitmap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveBitmapToGallery(bitmap);
        } else {
            if (SpUtils.getBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(ResourceActivity.class.getSimpleName()), true)) {
                DialogUtils.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), "需要您授权存储权限才能保存图片", "不授权", "授权", v -> {
                    SpUtils.putBoolean(getActivity(), "read_phone" + CommonUtils.safeTrim(ResourceActivity.class.getSimpleName()), false);
                    CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
                }, v -> ActivityCompat.requestPermissions(ResourceActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, savePermissionRequestCode));
            } else {
                CommonUtils.showToast(getActivity(), "请在设置中开启存储权限才能正常保存图片");
            }
        }
    }

    public void scrollTop() {
        if (srvMsg != null) {
            srvMsg.scrollToPosition(0);
        }
    }

    /**
     * Rebuilds the committed capacity ids from the grid flags; an adapter never filled yields an
     * empty list and so clears the filter.
     */
    public void selectCapacity() {
        if (selectedCapacityIds == null) {
            selectedCapacityIds = new ArrayList<>();
        }
        selectedCapacityIds.clear();
        for (CapacityBean bean : capacityAdapter.mData) {
            if (bean.isSelected()) {
                selectedCapacityIds.add(bean.getId());
            }
        }
        updateCapacityLabel();
    }

    /**
     * Rebuilds both area lists from the city flags: a flagged "-1" entry commits its province id,
     * other flags commit city ids. Example: "-1" under province 11 and city 305 flagged give
     * ["11"] and ["305"], label count 2.
     */
    public void selectCity() {
        if (selectedProvinceIds == null) {
            selectedProvinceIds = new ArrayList<>();
        }
        selectedProvinceIds.clear();
        if (selectedCityIds == null) {
            selectedCityIds = new ArrayList<>();
        }
        selectedCityIds.clear();
        for (ProvinceBean provinceBean : provinceAdapter.mData) {
            if (provinceBean != null && provinceBean.getCities() != null && provinceBean.getCities().size() > 0) {
                for (CityBean bean : provinceBean.getCities()) {
                    if (bean.isSelected()) {
                        if (bean.getCid().equals("-1")) {
                            selectedProvinceIds.add(provinceBean.getPid());
                        } else {
                            selectedCityIds.add(bean.getCid());
                        }
                    }
                }
            }
        }
        updateAreaLabel();
    }

    /**
     * Same split for brands and models, but returns early while the brand panel was never filled,
     * leaving any preselected brand in force.
     */
    public void selectModel() {
        if (brandAdapter.mData.size() == 0) {
            return;
        }
        if (selectedBrandIds == null) {
            selectedBrandIds = new ArrayList<>();
        }
        selectedBrandIds.clear();
        if (selectedModelIds == null) {
            selectedModelIds = new ArrayList<>();
        }
        selectedModelIds.clear();
        for (BrandBean brandBean : brandAdapter.mData) {
            if (brandBean != null && brandBean.getChildren() != null && brandBean.getChildren().size() > 0) {
                for (ModelBean bean : brandBean.getChildren()) {
                    if (bean.isSelected()) {
                        if (bean.getId().equals("-1")) {
                            selectedBrandIds.add(brandBean.getId());
                        } else {
                            selectedModelIds.add(bean.getId());
                        }
                    }
                }
            }
        }
        updateBrandLabel();
    }

    /**
     * Replaces the city grid content and scrolls to its start; the grid then holds the same
     * CityBean objects as the province, so a flag changed on a city there is the same flag
     * selectCity reads.
     */
    public void setCity(List<CityBean> cities) {
        rvCity.scrollToPosition(0);
        cityAdapter.mData.clear();
        cityAdapter.mData.addAll(cities);
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Model counterpart of setCity: the grid shares ModelBean objects with the brand's children,
     * which selectModel reads through brandAdapter.
     */
    public void setModel(List<ModelBean> brands) {
        rvModel.scrollToPosition(0);
        modelAdapter.mData.clear();
        modelAdapter.mData.addAll(brands);
        modelAdapter.notifyDataSetChanged();
    }

    public void showPhotoView(List<String> urls, int displayIndex, List<Rect> rects, int count, int labelW, int labelH) {
        if (photoViewHelper != null) {
            photoViewHelper.show(urls, displayIndex, rects, count, labelW, labelH);
        }
    }

    /**
     * Requires a login; asks for the poster's contact by post and user id, answered in
     * getMerchantContactResult.
     */
    public void viewContact(ResourceBean resourceBean) {
        if (CommonUtils.loadUserInfo() == null) {
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("blogseq", resourceBean.getId());
            paramMap.put("userId", resourceBean.getUserseq());
            if (msgPresenter == null) {
                msgPresenter = new MessagePresenter(ResourceActivity.this);
            }
            msgPresenter.fetchMerchantContact(CommonUtils.addStringDeviceInfo(getActivity(), paramMap));
            DialogUtils.getInstance().showLoading(getActivity());
        }
    }

    /**
     * Shows the logged-in user's own details directly, with no request.
     */
    public void viewSelfContact() {
        UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
        if (userInfoBean == null) {
            LoginActivity.start(getActivity());
            return;
        }
        MerchantDetailActivity.start(getActivity(), CommonUtils.toMerchantBean(userInfoBean));
    }

    /**
     * Opens with the search box prefilled; the first request already uses this keyword.
     */
    public static void start(Context context, int type, String keyword) {
        Intent intent = new Intent(context, ResourceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Always opens the RESOURCE list filtered to one brand through the brand_id extra.
     */
    public static void start(Context context, String brandId) {
        Intent intent = new Intent(context, ResourceActivity.class);
        intent.putExtra("type", RESOURCE);
        intent.putExtra("brand_id", brandId);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
