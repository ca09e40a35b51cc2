/*
 * Stand-in for the unserved UMeng share SDK (com.umeng.socialize.UMShareAPI): no share platform
 * is installed on the device (WeChat included), so isInstall answers false; there is no platform
 * activity whose result would need handling.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
