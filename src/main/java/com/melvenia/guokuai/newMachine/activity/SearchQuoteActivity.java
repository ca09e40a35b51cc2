/*
 * Search screen for quotes: the keyword comes from cdtKey, and a search starts from the keyboard's
 * search action or the tv_search button, each passing a login check first. doSearch trims and
 * stores the keyword, resets page to 1 and calls loadQuotes, which sends page, page size and
 * keyword through QuoteListPresenter. Replies arrive in getQuoteListResult or
 * requestFailureWithCode, which page results into the adapter and switch the empty view.
 * getUserInfoResult replaces the locally stored user record with a fresh one and reruns the
 * search.
 */
package com.melvenia.guokuai.newMachine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.BaseResultBean;
import com.melvenia.guokuai.bean.MachineBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.bean.UserInfoChangeEvent;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.newMachine.adapter.SearchQuoteAdapter;
import com.melvenia.guokuai.view.ClearableEditTextWithIcon;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.mvp.presenter.UserInfoPresenter;
import app.machine.view.QuoteListView;
import app.agent.view.UserInfoView;
import quote.presenter.QuoteListPresenter;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.litepal.crud.DataSupport;

/**
 * 搜索报价列表页
 */
public class SearchQuoteActivity extends BaseActivity implements SuperRecyclerView.LoadingListener, QuoteListView, UserInfoView {

    @BindView(R.id.cdt_key)
    public ClearableEditTextWithIcon cdtKey;
    @BindView(R.id.srv_machine)
    public SuperRecyclerView srvMachine;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;

    /**本地关键词*/
    public String keyword;
    public SearchQuoteAdapter adapter;
    /**
     * Dropped on refresh and destroy; loadQuotes recreates it.
     */
    public QuoteListPresenter searchPresenter;

    /**
     * Rows per page; a shorter reply ends paging once more than five rows are held.
     */
    public final int pageSize = 20;
    /**
     * Next page to request; doSearch and refresh reset it to 1.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_quote);
        StatusBarUtils.setStatusBarColor(getActivity(),
                R.color.color_ff0000);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        srvMachine.setLayoutManager(manager);
        srvMachine.setRefreshEnabled(true);
        srvMachine.setLoadMoreEnabled(true);
        srvMachine.setLoadingListener(this);
        srvMachine.setRefreshProgressStyle(28);
        srvMachine.setLoadingMoreProgressStyle(23);

        adapter = new SearchQuoteAdapter(this, null);
        srvMachine.setAdapter(adapter);

        cdtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClick();
                    return true;
                }
                return false;

            }
        });
        // The soft keyboard is opened 200 ms after setup rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSoftInput(true);
            }
        }, 200);
    }

    /**
     * 搜索点击事件
     */
    private void onSearchClick() {
        // Without a stored user, the login screen opens and no search runs.
        if(CommonUtils.loadUserInfo() == null){
            LoginActivity.start(getActivity());
            return;
        }
        doSearch();
    }

    private void updateEmptyView(int type) {
        // The empty view shows only when no rows are held; type 1 picks the no-network message,
        // any other value the no-data one.
        if (adapter.mData == null || adapter.mData.size() == 0) {
            srvMachine.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            if (type == 1) {
                tvTip.setText(R.string.network_error);
                tipPic.setImageResource(R.mipmap.ico_nonetwork);
            } else {
                tvTip.setText(R.string.common_no_data);
                tipPic.setImageResource(R.mipmap.ico_no_order_list);
            }
        } else {
            srvMachine.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    private void doSearch() {
        // The toast appears whenever the field is empty. Otherwise
        // the field's trimmed text replaces keyword.
        if (TextUtils.isEmpty(cdtKey.getText().toString().trim())) {
            CommonUtils.showToastRes(this, R.string.search_tip);
        } else {
            keyword = cdtKey.getText().toString().trim();
            // Hides the keyboard and restarts at page 1, so the result replaces the previous
            // keyword's rows.
            showSoftInput(false);
            page = 1;
            loadQuotes(true);
        }
    }

    /**
     * 加载报价列表
     * @param showProgress 是否显示加载框
     */
    private void loadQuotes(boolean showProgress) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if (searchPresenter == null) {
                searchPresenter = new QuoteListPresenter(this);
            }

            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("limit", pageSize + "");
            dataMap.put("page", page + "");

            // Until a keyword is set, requests carry no key, so a pull-to-refresh before any
            // search asks for the list without a keyword.
            if (!TextUtils.isEmpty(keyword)) {
                dataMap.put("key", keyword);
            }
            if (showProgress) {
                DialogUtils.getInstance().showLoading(getActivity());
            }
            searchPresenter.loadQuotes(CommonUtils.addStringDeviceInfo(getActivity(), dataMap));
        } else {
            // Offline, the spinners stop and the no-network view appears if the list is empty.
            srvMachine.completeRefresh();
            srvMachine.completeLoadMore();
            updateEmptyView(1);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchQuoteActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onRefresh() {
        // The running request is cancelled and the presenter dropped before restarting from page
        // 1.
        if (searchPresenter != null) {
            searchPresenter.cancelRequest();
            searchPresenter = null;
        }
        page = 1;
        loadQuotes(false);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current keyword and the page advanced by the last non-empty reply.
        loadQuotes(false);
    }

    @Override
    public void requestFailureWithCode(int result, String msg) {
        DialogUtils.getInstance().dismissLoading();
        srvMachine.completeLoadMore();
        srvMachine.completeRefresh();
        CommonUtils.showToast(getActivity(), msg);
        // Rows already shown stay on screen; the no-data view appears only if nothing is listed.
        updateEmptyView(2);
    }

    /**
     * 获取报价单列表结果
     */
    @Override
    public void getQuoteListResult(ObjModeBean<BaseResultBean<MachineBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        srvMachine.completeLoadMore();
        srvMachine.completeRefresh();
        if (objModeBean.getData() != null) {
            try {
                List<MachineBean> list = objModeBean.getData().getList();
                // Page 1 replaces the rows. With pageSize 20, replies of 20 then 7 rows leave 27
                // held, and since 27 > 5 and 7 < 20 the list is marked as having no more.
                if (page == 1) {
                    adapter.mData.clear();
                }
                // page advances only when rows arrive, so an empty reply repeats the same page on
                // the next load-more.
                if (list != null && list.size() > 0) {
                    adapter.mData.addAll(list);
                    page++;
                }

                if (this.adapter.mData != null && this.adapter.mData.size() > 5) {
                    if (list == null || list.size() < pageSize) {
                        srvMachine.setNoMore(true);

                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateEmptyView(2);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_search) {
            onSearchClick();
        }
    }

    /**
     * 请求用户信息接口
     */
    private void fetchUserInfo(UserInfoBean userInfoBean) {
        // Returns at once for a null user; otherwise the reply arrives in getUserInfoResult.
        if(userInfoBean == null){
            return;
        }
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userInfoBean.getUserId());
        DialogUtils.getInstance().showLoading(getActivity());
        presenter.fetchUserInfo(CommonUtils.addStringDeviceInfo(getActivity(), dataMap));
    }

    /**
     * 获取用户中心页面信息结果
     */
    @Override
    public void getUserInfoResult(ObjModeBean<UserInfoBean> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if(objModeBean != null){
            UserInfoBean userInfoBean = CommonUtils.loadUserInfo();
            UserInfoBean newUserInfoBean = objModeBean.getData();
            // The new record keeps the stored userId and token, replaces every stored UserInfoBean
            // row, and the search is rerun. If the reply has no data, the stored rows are deleted;
            // if only the stored user is missing, nothing is saved.
            if(newUserInfoBean != null && userInfoBean != null){
                newUserInfoBean.setUserId(userInfoBean.getUserId());
                newUserInfoBean.setToken(userInfoBean.getToken());
                try{
                    // A failing delete is swallowed, so the save below still runs.
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e){

                }
                newUserInfoBean.save();
                doSearch();
            } else if(newUserInfoBean == null){
                try{
                    DataSupport.deleteAll(UserInfoBean.class);
                } catch (Exception e){

                }
            }
            // The change event is posted with success true whenever a reply object arrived, in
            // each branch above.
            UserInfoChangeEvent userInfoChangeEvent = new UserInfoChangeEvent();
            userInfoChangeEvent.setSuccess(true);
            EventBus.getDefault().post(userInfoChangeEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding search request when the screen goes away.
        if(searchPresenter != null){
            searchPresenter.cancelRequest();
            searchPresenter = null;
        }
    }
}
