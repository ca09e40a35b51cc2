/*
 * Stand-in for the unserved LinkedME deep-link SDK
 * (com.microquation.linkedme.android.callback.LMLinkCreateListener): receives a created link, or
 * a null link and the error.
 */
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.log.LMErrorCode;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMErrorCode error);
}
