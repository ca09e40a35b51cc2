/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.UmengNotifyClick): handles a
 * notification click delivered to an activity of the app. onCreate(activity, intent) reads the
 * message JSON from the Intent's "body" extra and passes it, as a UMessage, to onMessage; an
 * Intent without a readable body is ignored. A test drives it by starting the activity with such
 * an Intent.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {

    public abstract void onMessage(UMessage message);

    public void onCreate(Activity activity, Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        UMessage message;
        try {
            message = new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            return;
        }
        onMessage(message);
    }
}
