/*
 * Stand-in for the unserved LinkedME deep-link SDK
 * (com.microquation.linkedme.android.indexing.LMUniversalObject): there is no link service to
 * shorten a link, so generateShortUrl builds it from the properties given: the H5 url with every
 * control parameter appended as two path segments, name then value (URL-encoded), handed to the
 * callback on the main thread with a null error. Like a real short link it has no query of its
 * own, since the app appends its own. Without an H5 url the callback gets a null link and an
 * error.
 */
package com.microquation.linkedme.android.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.log.LMErrorCode;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.Map;

public class LMUniversalObject {

    public LMUniversalObject() {
    }

    public void generateShortUrl(Context context, LinkProperties properties,
                                 final LMLinkCreateListener callback) {
        final String url;
        final LMErrorCode error;
        if (properties == null || TextUtils.isEmpty(properties.getH5Url())) {
            url = null;
            error = new LMErrorCode(-1, "no H5 url to build the link from");
        } else {
            Uri.Builder builder = Uri.parse(properties.getH5Url()).buildUpon();
            for (Map.Entry<String, String> parameter : properties.getControlParams().entrySet()) {
                builder.appendPath(parameter.getKey()).appendPath(parameter.getValue());
            }
            url = builder.build().toString();
            error = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, error));
        }
    }
}
