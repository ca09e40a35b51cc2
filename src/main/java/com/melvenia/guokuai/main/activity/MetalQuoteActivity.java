/*
 * Shows a read-only list of metal quotes in a SuperRecyclerView with refresh and load-more turned
 * off. onCreate builds the list with an empty adapter and starts one request through
 * MetalQuotePresenter. The result replaces the adapter's data, and a failure shows the server
 * message. The presenter exists only if that request was sent, so teardown checks it first.
 */
package com.melvenia.guokuai.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MetalQuoteBean;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.common.activity.BaseActivity;
import com.melvenia.guokuai.main.adapter.MetalQuoteAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.common.callback.MetalQuoteView;
import app.net.service.MetalQuotePresenter;
import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.StatusBarUtils;

import java.util.List;

/**
 * 贵金属报价：品名、回购价、销售价，进入页面时从服务器取一次
 */
public class MetalQuoteActivity extends BaseActivity implements MetalQuoteView {

    public MetalQuoteAdapter adapter;
    /**
     * Stays null when the network was unavailable at start, which is why onDestroy tests it before
     * detaching.
     */
    public MetalQuotePresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MetalQuoteActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metal_quote);
        StatusBarUtils.setStatusBar(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        SuperRecyclerView srvMetalQuote = findViewById(R.id.srv_metal_quote);
        srvMetalQuote.setLayoutManager(new LinearLayoutManager(this));
        srvMetalQuote.setRefreshEnabled(false);
        srvMetalQuote.setLoadMoreEnabled(false);
        adapter = new MetalQuoteAdapter(this, null);
        srvMetalQuote.setAdapter(adapter);

        requestMetalQuotes();
    }

    /**
     * With no network it returns without showing the dialog or creating the presenter, so the list
     * simply stays empty.
     */
    private void requestMetalQuotes() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        DialogUtils.getInstance().showLoading(getActivity());
        presenter = new MetalQuotePresenter(this);
        presenter.fetchMetalQuotes();
    }

    @Override
    public void getMetalQuoteResult(ObjModeBean<List<MetalQuoteBean>> objModeBean) {
        DialogUtils.getInstance().dismissLoading();
        if (objModeBean == null || objModeBean.getData() == null) {
            return;
        }
        adapter.mData.clear();
        adapter.mData.addAll(objModeBean.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtils.getInstance().dismissLoading();
        CommonUtils.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        // Detaching and clearing the reference keeps a late response from reaching this destroyed
        // activity.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
