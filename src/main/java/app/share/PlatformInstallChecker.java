/*
 * A lazily created shared instance asks UMShareAPI whether the client app for a Platform is
 * installed, converting the platform through ShareRegistry.toShareMedia.
 */
package app.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;

public class PlatformInstallChecker {
    public static PlatformInstallChecker instance;

    public static PlatformInstallChecker getInstance() {
        if (instance == null) {
            instance = new PlatformInstallChecker();
        }
        return instance;
    }

    public boolean isInstalled(Context context, Platform platform) {
        // The context is cast to Activity, so callers must pass one.
        return UMShareAPI.get(context).isInstall((Activity) context, ShareRegistry.toShareMedia(platform));
    }
}
