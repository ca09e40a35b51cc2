/*
 * Turns the extras of a notification click into a PushMsgBean, posts it on the default EventBus so
 * a running subscriber handles the message, then closes itself. It sets no layout of its own.
 */
package com.melvenia.guokuai.push.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melvenia.guokuai.bean.PushMsgBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理消息点击跳转中间页面
 */

public class PushMiddleActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            return;
        }

        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        PushMsgBean bean = new PushMsgBean();
        bean.setType(type);
        // Types "1" and "2" fill id, icon, url and title; any other non-empty type, such as "0",
        // gives a bean with only type and content.
        switch (type) {
            case "1":
            case "2":
                bean.setId(getIntent().getStringExtra("id"));
                bean.setIcon(getIntent().getStringExtra("icon"));
                bean.setUrl(getIntent().getStringExtra("url"));
                bean.setTitle(getIntent().getStringExtra("title"));
                break;
            default:
                bean.setContent(getIntent().getStringExtra("content"));
                break;
        }

        EventBus.getDefault().post(bean);
        finish();

    }
}
