/*
 * Shows a paged, pull-to-refresh list of quotes filtered by the colour id and optional city ids
 * that start puts into the intent. loadQuotes sends the current page through QuoteListPresenter,
 * and the reply comes back through getQuoteListResult or requestFailureWithCode. Both stop the
 * list spinners, and they merge rows into the adapter or switch between the list and the empty
 * view. The page field is the shared cursor: refresh and the empty-view retry reset it to 1, and
 * each non-empty reply advances it. getMachineMerContact and getMerchantInfo require a logged-in
 * user and fetch a merchant's contacts for a call popup or its details for the detail screen.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.bean.MerchantContactBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.newMachine.adapter.QuoteListAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.merchant.presenter.MerchantInfoPresenter;
import app.merchant.view.MerchantInfoView;
import app.machine.view.MerchantContactView;
import app.machine.view.QuoteListView;
import quote.presenter.MerchantContactPresenter;
import quote.presenter.QuoteListPresenter;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 报价列表页
 */

public class QuoteListActivity extends BaseActivity implements  SuperRecyclerView.LoadingListener, MerchantContactView, QuoteListView, MerchantInfoView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_merchant)
    public SuperRecyclerView rvMerchant;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**
     * Filter value read from the intent in initView; cityIds may be null or empty, in which case
     * no city filter is sent.
     */
    public String colorId;
    public String cityIds;
    /**
     * House number of the last merchant passed to getMerchantInfo, held because
     * getMerchantInfoResult receives only the merchant; it is forwarded to the detail screen.
     */
    public String houseNum;

    /**商家联系人缓存，按商家userId存放*/
    public ConcurrentHashMap<String, List<MerchantContactBean>> merchantContactCache;
    /**
     * Created on the first details request and detached in onDestroy.
     */
    private MerchantInfoPresenter merchantInfoPresenter;

    public QuoteListAdapter adapter;
    /**
     * Set to null on refresh and destroy; loadQuotes recreates it when needed.
     */
    public QuoteListPresenter quotePresenter;
    /**
     * Most recent contact popup, kept so onDestroy can dismiss it.
     */
    public PopupWindow contactPopup;
    /**
     * Rows requested per page; a reply shorter than this marks the end of the list once more than
     * five rows are held.
     */
    public final int pageSize = 15;
    /**
     * Next page to request, starting at 1; advanced only when a reply carries rows.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        StatusBarUtils.setStatusBarColor(getActivity(),
                R.color.color_ff0000);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();


    }

    private void initView() {
        // These keys must match those written by start.
        String title = getIntent().getStringExtra("title");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvTitle.setMaxLines(2);
        tvTitle.setText(title);
        colorId = getIntent().getStringExtra("color_id");
        cityIds=getIntent().getStringExtra("city_ids");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        rvMerchant.setLayoutManager(manager);
        rvMerchant.setRefreshEnabled(true);
        rvMerchant.setLoadMoreEnabled(true);
        rvMerchant.setLoadingListener(this);
        rvMerchant.setRefreshProgressStyle(28);
        rvMerchant.setLoadingMoreProgressStyle(23);
        // Rows are later filled through the adapter's mData list.
        adapter = new QuoteListAdapter(this, null);
        rvMerchant.setAdapter(adapter);

        // The first load shows the blocking loading dialog; refresh and load-more pass false
        // because the list's own spinner is already showing.
        loadQuotes(true);
    }

    /**
     * 加载报价列表
     * @param showProgress 是否显示加载框
     */
    private void loadQuotes(boolean showProgress) {
        // Offline, no request is made: both spinners are stopped and, if nothing is listed yet,
        // the no-network view appears.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (quotePresenter == null) {
                quotePresenter = new QuoteListPresenter(this);
            }

            // Example: on the second page the map holds limit=15 and page=2, plus vcolorId and,
            // when set, cids.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("limit", pageSize + "");
            dataMap.put("page", page + "");
            dataMap.put("vcolorId", colorId);
            if(!TextUtils.isEmpty(cityIds)){
                dataMap.put("cids", cityIds);
            }

            if (showProgress) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            // The map goes through CommonUtils.addStringDeviceInfo before the presenter sends it;
            // the reply arrives later via getQuoteListResult or requestFailureWithCode.
            quotePresenter.loadQuotes(CommonUtils.addStringDeviceInfo(getActivity(), dataMap));
        } else {
            rvMerchant.completeRefresh();
            rvMerchant.completeLoadMore();
            updateEmptyView(1);
        }
    }

    /**
     * 刷新空视图
     * @param type 1代表无网络，2代表要区分有无数据
     */
    private void updateEmptyView(int type) {
        // The empty view replaces the list only when no rows are held; type only picks its message
        // and picture, so with rows present the list stays visible even offline.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            rvMerchant.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            rvMerchant.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 显示商家联系人弹窗
     */
    private void showContactPopup(List<MerchantContactBean> merchants) {
        // Returns without showing anything for a null or empty contact list.
        if (merchants == null || merchants.size() == 0) {
            return;
        }
        // A new popup is built on each call; contactPopup points only to the latest one.
        final PopupWindow pw = new PopupWindow(getActivity());
        contactPopup = pw;
        View view = View.inflate(getActivity(),
                R.layout.pop_call_merchant, null);
        // Tapping the dimmed backdrop dismisses the popup, the same as the cancel button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        RelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        LinearLayout llMobile = view.findViewById(R.id.ll_mobile);

        // One 55dp row per contact, with a 2px divider between rows but not after the last; three
        // contacts give three rows and two dividers.
        for (int i = 0; i < merchants.size(); i++) {
            TextView tv = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dpToPx(getActivity(), 55));
            tv.setGravity(Gravity.CENTER);
            CommonUtils.setTextViewColor(getActivity(), tv, R.color.color_007aff);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            // Row text is "name:mobile" when a contact name exists, otherwise just the mobile
            // number.
            if (!TextUtils.isEmpty(merchants.get(i).getContactname())) {
                tv.setText(CommonUtils.safeTrim(merchants.get(i).getContactname()) + ":" +
                        CommonUtils.safeTrim(merchants.get(i).getMobileno()));
            } else {
                tv.setText(CommonUtils.safeTrim(merchants.get(i).getMobileno()));
            }
            // The trimmed mobile number rides on the tag, so the click handler dials it without
            // reaching back into the list.
            tv.setTag(CommonUtils.safeTrim(merchants.get(i).getMobileno()));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    CommonUtils.callPhone(getActivity(), v.getTag().toString());
                }
            });
            llMobile.addView(tv, params);
            if (i < merchants.size() - 1) {
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 2);
                View vLine = new View(getActivity());
                // The getColor overload that takes a theme exists only from API 23; older devices
                // use the single-argument one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    vLine.setBackgroundColor(getResources().getColor(R.color.color_eeeeee, null));
                } else{
                    vLine.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
                }
                llMobile.addView(vLine, lineParams);
            }
        }

        // The whole layer fades in while the sheet rl_root slides up from the bottom.
        Animation animFadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.fade_in);
        view.startAnimation(animFadeIn);

        Animation animPushBottomIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                R.anim.push_bottom_in);
        rlRoot.startAnimation(animPushBottomIn);

        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup covers the whole screen over a translucent black backdrop.
        pw.setBackgroundDrawable(new ColorDrawable(0x66000000));
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.setContentView(view);
        // tvTitle only supplies the window to attach to; the popup is placed at the bottom with no
        // offset.
        pw.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        pw.update();
    }

    /**
     * 获取商家联系人并弹出拨打电话窗口
     */
    public void getMachineMerContact(MachineBean merchantBean) {
        // Without a stored user, the login screen opens instead.
        if(CommonUtils.loadUserInfo() == null){
            LoginActivity.start(getActivity());
            return;
        }
        // A cached, non-empty contact list for this userId is shown at once; otherwise a request
        // is made, and offline with no cache nothing happens.
        if(merchantContactCache != null && merchantContactCache.get(merchantBean.getUserId()) != null &&
                merchantContactCache.get(merchantBean.getUserId()).size() > 0){
            showContactPopup(merchantContactCache.get(merchantBean.getUserId()));
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (quotePresenter == null) {
                    quotePresenter = new QuoteListPresenter(this);
                }
                // A new contact presenter is made per request; its reply comes back through
                // getMachineMerContactResult together with the userId.
                MerchantContactPresenter presenter = new MerchantContactPresenter(this);
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("userId", merchantBean.getUserId());
                DialogUtils.getInstance().showLoading(getActivity());
                presenter.loadMerchantContacts(CommonUtils.addStringDeviceInfo(getActivity(), dataMap));
            }
        }
    }

    /**
     * 获取商家联系人结果
     */
    @Override
    public void getMachineMerContactResult(ObjModeBean<List<MerchantContactBean>> objModeBean,
                                           String userId) {
        // Only a non-empty list is shown and cached under the returned userId, so an empty reply
        // is fetched again on the next tap.
        DialogUtils.getInstance().dismissLoading();
        if(objModeBean.getData() != null && objModeBean.getData().size() > 0){
            showContactPopup(objModeBean.getData());
            if(merchantContactCache == null){
                merchantContactCache = new ConcurrentHashMap<>();
            }
            merchantContactCache.put(userId, objModeBean.getData());
        }
    }

    /**
     * 跳转商家详情
     */
    public void getMerchantInfo(MachineBean merchantBean) {
        houseNum = merchantBean.getHousenum();
        if(CommonUtils.loadUserInfo() == null){
            LoginActivity.start(getActivity());
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("userId", merchantBean.getUserId());
            if (merchantInfoPresenter == null) {
                merchantInfoPresenter = new MerchantInfoPresenter(this);
            }
            DialogUtils.getInstance().showLoading(getActivity());
            // The reply arrives via getMerchantInfoResult; offline, the tap does nothing.
            merchantInfoPresenter.requestMerchantInfo(CommonUtils.addStringDeviceInfo(getActivity(), dataMap));
        }
    }

    /**
     * 获取商家详情结果
     */
    @Override
    public void getMerchantInfoResult(ObjModeBean<MerchantBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        // A null reply or missing merchant only dismisses the loading dialog.
        if(objModeBean != null && objModeBean.getData() != null){
            NMMerchantDetailActivity.start(getActivity(), objModeBean.getData(), houseNum);
        }
    }

    /**
     * The extras written here feed title, colorId and cityIds in initView.
     */
    public static void start(Context context, String title, String colorId, String cityIds) {
        Intent intent = new Intent(context, QuoteListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("color_id", colorId);
        intent.putExtra("city_ids",cityIds);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onRefresh() {
        // Any in-flight request is cancelled and the presenter dropped before restarting;
        // loadQuotes then makes a new one.
        if (quotePresenter != null) {
            quotePresenter.cancelRequest();
            quotePresenter = null;
        }
        // Page 1 makes the next result clear the adapter before adding rows.
        page = 1;
        loadQuotes(false);
    }

    @Override
    public void onLoadMore() {
        // Uses the page already advanced by the last non-empty reply, e.g. page 3 after two
        // non-empty replies.
        loadQuotes(false);
    }

    @Override
    public void requestFailureWithCode(int result, String msg) {
        DialogUtils.getInstance().dismissLoading();
        rvMerchant.completeLoadMore();
        rvMerchant.completeRefresh();
        CommonUtils.showToast(getActivity(), msg);
        // Type 2 shows the no-data view only if nothing is listed; rows already loaded stay
        // visible.
        updateEmptyView(2);
    }

    /**
     * 获取报价单列表结果
     */
    @Override
    public void getQuoteListResult(ObjModeBean<BaseResultBean<MachineBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        rvMerchant.completeLoadMore();
        rvMerchant.completeRefresh();
        if (objModeBean.getData() != null) {
            try {
                List<MachineBean> list = objModeBean.getData().getList();
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    adapter.mData.clear();
                }
                if (list != null && list.size() > 0) {
                    adapter.mData.addAll(list);
                    // An empty reply leaves page unchanged, so the next load-more asks for the
                    // same page again.
                    page++;
                }

                // End-of-list check with pageSize 15: 23 quotes arrive as 15 then 8, so after the
                // second reply mData holds 23 > 5 and 8 < 15, and no-more is set. A list of 4
                // never sets it, because 4 is not above 5.
                if (this.adapter.mData != null && this.adapter.mData.size() > 5) {
                    if (list == null || list.size() < pageSize) {
                        rvMerchant.setNoMore(true);

                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateEmptyView(2);
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_empty})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.ll_empty) {
            // Tapping the empty view retries from page 1 with the loading dialog.
            page = 1;
            loadQuotes(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are released and any open contact popup is dismissed when the activity goes
        // away.
        if (merchantInfoPresenter != null) {
            merchantInfoPresenter.detachView();
            merchantInfoPresenter = null;
        }
        if(quotePresenter != null){
            quotePresenter.cancelRequest();
            quotePresenter = null;
        }
        if (contactPopup != null) contactPopup.dismiss();
    }
}
