/*
 * Base data for one share: text, title, link and an image that may come from one of five sources,
 * plus the Context and the target Platform. Subclasses define isValid. hasImage and getImage let
 * subclasses and handlers test for an image and build a UMImage from whichever source is set.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;

public abstract class ShareContent {
    public Platform platform;
    public CharSequence text;
    public CharSequence title;
    public CharSequence url;
    public ShareImage image;
    public Context context;


    public abstract boolean isValid();

    /**
     * True when any one source is set; image must be non-null before this is called.
     */
    public boolean hasImage() {
        //判断是否提供了图片, 图片资源有多种来源,满足一种即可
        return image.resId != 0
                || !TextUtils.isEmpty(image.imageUrl)
                || !TextUtils.isEmpty(image.imagePath)
                || image.bitmap != null
                || image.bytes != null;
    }

    /**
     * 将各种源归一为UMImage
     */
    public UMImage getImage() {
        UMImage umImage = null;
        // Sources are tried in a fixed order: resource id, URL, path, bitmap, bytes. An image with
        // both a URL and a bitmap shares the URL. With no source set the result is null.
        if (image.resId != 0) {
            umImage = new UMImage(context, image.resId);
        } else if (!TextUtils.isEmpty(image.imageUrl)) {
            umImage = new UMImage(context, image.imageUrl.toString());
        } else if (!TextUtils.isEmpty(image.imagePath)) {
            umImage = new UMImage(context, image.imagePath.toString());
        } else if (image.bitmap != null) {
            umImage = new UMImage(context, image.bitmap);
        } else if (image.bytes != null) {
            umImage = new UMImage(context, image.bytes);
        }
        return umImage;
    }

    public static class ShareImage {
        public Bitmap bitmap;
        public byte[] bytes; //二进制图片
        public CharSequence imagePath;
        /**
         * Zero means no resource id, matching the checks in hasImage and getImage.
         */
        public int resId;
        public CharSequence imageUrl;

        public ShareImage() {
        }

        public ShareImage setImageUrl(CharSequence imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareImage setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public ShareImage setImagePath(CharSequence imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public ShareImage setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public ShareImage setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }
    }
}
