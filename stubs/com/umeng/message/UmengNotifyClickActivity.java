/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.UmengNotifyClickActivity): the
 * activity a notification click opens. When started (or re-delivered) with an Intent that
 * carries the message JSON in its "body" extra, it hands that Intent to onMessage, posted to the
 * main thread after onCreate / onNewIntent have run. A test drives it by starting the activity
 * with such an Intent.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatch(intent);
    }

    private void dispatch(final Intent intent) {
        if (intent != null && intent.getStringExtra("body") != null) {
            new Handler(Looper.getMainLooper()).post(() -> onMessage(intent));
        }
    }

    /**
     * Called with the click's Intent; subclasses read its "body" extra.
     */
    public void onMessage(Intent intent) {
    }
}
