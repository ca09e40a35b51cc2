/*
 * Stand-in for the unserved UMeng share SDK (com.umeng.socialize.media.UMImage): an image to
 * share, from a URL or path, a drawable resource, a Bitmap or bytes; it only holds them.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        QUALITY
    }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;

    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, String urlOrPath) {
        this.source = urlOrPath;
    }

    public UMImage(Context context, int drawableRes) {
        this.source = drawableRes;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        this.source = bytes;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
