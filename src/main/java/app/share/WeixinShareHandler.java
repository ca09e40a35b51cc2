/*
 * Sends validated WeixinShareContent to SHARE_MEDIA.WEIXIN with the SDK's ShareAction, reporting
 * through the inherited shareListener. share drops other content classes and content that fails
 * isValid. dispatchByType then builds a text, image or web-page share by contentType.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class WeixinShareHandler extends ShareHandler {

    public String tag = WeixinShareHandler.class.getSimpleName();

    public WeixinShareHandler(Context context, ShareCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void dispatchByType(WeixinShareContent content) {
        if (content.contentType == WeixinShareContent.ContentType.TEXT) {
            // ShareAction is built from the content's context, which must therefore be an
            // Activity.
            new ShareAction((Activity) content.context)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withText(content.text.toString())
                    .share();
        } else if (content.contentType == WeixinShareContent.ContentType.IMG) {
            new ShareAction((Activity) content.context)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withMedia(content.getImage())
                    .share();
        } else if (content.contentType == WeixinShareContent.ContentType.WEBPAGE) {
            UMWeb web = new UMWeb(content.url.toString());
            // An empty or null title is replaced by the text: title null and text "New stock" give
            // the page title "New stock".
            web.setTitle(content.title == null || TextUtils.isEmpty(content.title.toString()) ? content.text.toString() : content.title.toString());
            // The thumbnail is the first image source getImage finds among resource id, URL, path,
            // bitmap and bytes.
            web.setThumb(content.getImage());
            web.setDescription(content.text.toString());

            new ShareAction((Activity) content.context)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withMedia(web)
                    .share();
        }

    }

    @Override
    public void share(ShareContent content) {
        if (!(content instanceof WeixinShareContent)) {
            // Nothing is shared, and the callback is not invoked, for other content classes or for
            // invalid content.
            return;
        }
        WeixinShareContent wxContent = (WeixinShareContent) content;
        if (!wxContent.isValid()) {
            return;
        }
        dispatchByType(wxContent);
    }
}
