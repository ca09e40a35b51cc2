/*
 * Result screen opened after real-name verification succeeds; it only shows a title. The back icon
 * and the OK button both leave the screen through onBackPressed.
 */
package com.melvenia.guokuai.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.BaseActivity;

import app.util.CommonUtils;
import app.util.StatusBarUtils;

public class AuthResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_result);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        tvTitle.setText(R.string.auth_result);
    }

    @OnClick({R.id.iv_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        // The iv_back case falls through into btn_ok, so both ids leave by the same path.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.btn_ok:
                onBackPressed();
                break;
        }
    }

    /**
     * Opens this screen through CommonUtils' animated start; the screen needs no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AuthResultActivity.class);
        CommonUtils.startActivityWithAnim(context, intent);
    }
}
