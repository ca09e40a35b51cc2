/*
 * Handles a notification tap delivered through a push-library click activity. onMessage parses the
 * JSON in the "body" extra and picks MainActivity when stored user info exists, LoginActivity
 * otherwise. It copies the message extras onto that intent, then starts it and finishes. Two
 * message types add more keys: "1" adds notice_id, and "2" adds status and shopId.
 */
package com.melvenia.guokuai.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import app.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {
    public static String activityClassName = MiPushActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void onMessage(Intent intent) {
        // The superclass handles the intent first, then this method routes the user.
        super.onMessage(intent);
        final String body = intent.getStringExtra("body");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                //如果用户已经登陆了
                if (CommonUtils.loadUserInfo() != null) {
                    i.setClass(MiPushActivity.this, MainActivity.class);
                } else {
                    i.setClass(MiPushActivity.this, LoginActivity.class);
                }
                // If the body is not valid JSON, the catch below prints the error and the chosen
                // screen still starts, only without payload extras.
                UMessage msg = null;
                try {
                    msg = new UMessage(new JSONObject(body));
                    if (msg.extra != null) {
                        i.putExtra("type", msg.extra.get("type"));
                        // The payload MainActivity reads (handleIntentType).
                        i.putExtra("id", msg.extra.get("noticeId"));
                        i.putExtra("title", msg.extra.get("title"));
                        i.putExtra("content", msg.extra.get("content"));
                        i.putExtra("icon", msg.extra.get("icon"));
                        i.putExtra("url", msg.extra.get("url"));
                        // String.valueOf turns a missing type into "null", which falls to default
                        // instead of failing the switch. Example: type "2" with status "1" and
                        // shopId "" adds neither key, because both must be non-empty.
                        switch (String.valueOf(msg.extra.get("type"))) {
                            case "1":
                                String noticeId = msg.extra.get("noticeId");
                                if (!TextUtils.isEmpty(noticeId)) {
                                    i.putExtra("notice_id", noticeId);
                                }
                                break;
                            case "2":
                                String status = msg.extra.get("status");
                                String shopId = msg.extra.get("shopId");
                                if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(shopId)) {
                                    i.putExtra("status", status);
                                    i.putExtra("shopId", shopId);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtils.startActivityWithAnim(MiPushActivity.this, i);
                finish();
            }
        });
    }
}
