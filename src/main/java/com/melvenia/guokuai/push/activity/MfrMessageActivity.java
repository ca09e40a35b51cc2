/*
 * Routes a tap on a vendor-channel push notification into the app. The activity shows a layout and
 * hands each launching or re-delivered intent to a push-library click handler. That handler's
 * onMessage callback copies the message extras onto an intent for WelcomeActivity, starts it and
 * finishes this screen.
 */
package com.melvenia.guokuai.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.activity.WelcomeActivity;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import app.util.CommonUtils;

public class MfrMessageActivity extends Activity {
    /**
     * Kept as a field so the same handler serves both onCreate and onNewIntent.
     */
    public final UmengNotifyClick notifyClickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {
            // Starting WelcomeActivity and finishing happen on the main thread, whatever thread
            // the callback fires on.
            runOnUiThread(() -> {
                Intent intent = new Intent(MfrMessageActivity.this, WelcomeActivity.class);
                // The extras pass through under the keys WelcomeActivity forwards, so a missing key
                // becomes a null extra.
                intent.putExtra("id", message.extra.get("noticeId"));
                intent.putExtra("title", message.extra.get("title"));
                intent.putExtra("content", message.extra.get("content"));
                intent.putExtra("icon", message.extra.get("icon"));
                intent.putExtra("url", message.extra.get("url"));
                intent.putExtra("type", message.extra.get("type"));
                intent.putExtra("status", message.extra.get("status"));
                intent.putExtra("shopId", message.extra.get("shopId"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.startActivityWithAnim(MfrMessageActivity.this, intent);
                finish();
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
        notifyClickHandler.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running instance is reused, its new intent is parsed the same way, so a second
        // tap still reaches onMessage.
        notifyClickHandler.onCreate(this, intent);
    }
}
