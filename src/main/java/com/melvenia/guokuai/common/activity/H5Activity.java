/*
 * Shows a web page inside the app: start puts a title and a URL in the intent, and onCreate sets
 * the title text and loads that URL in the layout's WebView.
 */
package com.melvenia.guokuai.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melvenia.guokuai.R;

import app.util.CommonUtils;
import app.util.StatusBarUtils;

/**
 * 网页：标题和地址由调用方传入，页面在本页内打开
 */
public class H5Activity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        CommonUtils.startActivityWithAnim(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_title)).setText(CommonUtils.safeTrim(getIntent().getStringExtra("title")));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        WebView webView = findViewById(R.id.web_view);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(CommonUtils.safeTrim(getIntent().getStringExtra("url")));
    }
}
