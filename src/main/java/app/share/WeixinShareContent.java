/*
 * Describes a share to the WEIXIN platform as one of three content kinds and checks that the
 * fields that kind needs are present. WeixinShareHandler drops any content for which isValid is
 * false.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

/**
 * 分享到微信好友
 */

public class WeixinShareContent extends ShareContent {

    public String tag = WeixinShareContent.class.getSimpleName();
    /**
     * Selects the fields isValid requires and the ShareAction form WeixinShareHandler builds; null
     * makes the content invalid.
     */
    public ContentType contentType;

    public WeixinShareContent(Context context) {
        super();
        this.context = context;
        platform = Platform.WEIXIN;
    }

    public static WeixinShareContent create(Context context,
                                            ContentType contentType,
                                            String title,
                                            String text,
                                            String webUrl,
                                            ShareImage image) {
        WeixinShareContent content = new WeixinShareContent(context);
        content.contentType = contentType;
        content.title = title;
        content.text = text;
        content.url = webUrl;
        content.image = image;
        return content;
    }

    @Override
    public boolean isValid() {
        if (contentType == null) {
            return false;
        } else if (contentType == ContentType.TEXT) {
            return !TextUtils.isEmpty(text);
        } else if (contentType == ContentType.IMG) {
            return hasImage();
        } else if (contentType == ContentType.WEBPAGE) {
            // A web page needs a link, a thumbnail image and text; the handler reuses the text as
            // the description, and as the title when the title is empty.
            return !TextUtils.isEmpty(url)
                    && hasImage()
                    && !TextUtils.isEmpty(text);
        }
        return false;
    }

    public enum ContentType {
        TEXT, IMG, WEBPAGE
    }
}
