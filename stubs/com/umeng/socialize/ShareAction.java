/*
 * Stand-in for the unserved UMeng share SDK (com.umeng.socialize.ShareAction): builds a share as
 * the SDK does, but no platform is installed, so share() reports onStart and then onError (with
 * the reason) to the listener, on the main thread as the SDK does. Without a listener nothing is
 * reported.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final SHARE_MEDIA media = platform;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onStart(media);
            l.onError(media, new Throwable("share platform " + media + " is not installed"));
        });
    }
}
