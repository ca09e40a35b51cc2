/*
 * Base for platform share handlers: subclasses implement share and hand shareListener to the SDK,
 * which reports outcomes back here. The listener shows a toast for success, failure or cancel.
 * After a successful CIRCLE share it also posts a ShareCircleEvent to the default EventBus. It
 * then forwards the result to the optional ShareCallback, with the SDK media converted back to a
 * Platform.
 */
package app.share;

import android.content.Context;

import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ShareCircleEvent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.util.CommonUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 各平台分享实现的基类
 */
public abstract class ShareHandler {
    public Context context;
    public ShareCallback callback;

    public UMShareListener shareListener = new UMShareListener() {
        // Inverse of ShareRegistry.toShareMedia; any other media gives null, which the callback
        // then receives.
        private Platform toPlatform(SHARE_MEDIA that) {
            Platform result = null;
            if (that == SHARE_MEDIA.QQ) {
                result = Platform.QQ;
            } else if (that == SHARE_MEDIA.WEIXIN) {
                result = Platform.WEIXIN;
            } else if (that == SHARE_MEDIA.WEIXIN_CIRCLE) {
                result = Platform.CIRCLE;
            } else if (that == SHARE_MEDIA.SINA) {
                result = Platform.WEIBO;
            }
            return result;
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享到朋友圈
                ShareCircleEvent event = new ShareCircleEvent();
                // Posted before the toast and the callback, so bus subscribers hear of circle
                // shares even when no callback is set.
                EventBus.getDefault().post(event);
            }
            CommonUtils.showToastRes(context, R.string.share_success);
            if (null != callback) {
                callback.onSuccess(toPlatform(share_media));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CommonUtils.showToastRes(context, R.string.share_failed);
            if (null != callback) {
                callback.onError(toPlatform(share_media), throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CommonUtils.showToastRes(context, R.string.share_cancel);
            if (null != callback) {
                callback.onCancel(toPlatform(share_media));
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    public abstract void share(ShareContent content);

}
