/*
 * Builds the rows of a share list, pairing each handler with its content and looking up the icon
 * and label resources for the content's platform.
 */
package app.share;

import com.melvenia.guokuai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享列表每个条目的数据
 */

public class ShareItem {

    public ShareContent content;
    public ShareHandler handler;
    public int iconRes;
    public int labelRes;

    public static int getIconRes(Platform that) {
        // Zero is returned for a null platform.
        int result = 0;
        if (that == Platform.QQ) {
            result = R.mipmap.img_share_qq;
        } else if (that == Platform.WEIXIN) {
            result = R.mipmap.img_share_wx;
        } else if (that == Platform.CIRCLE) {
            result = R.mipmap.img_share_circle;
        } else if (that == Platform.WEIBO) {
            result = R.mipmap.img_share_wb;
        }
        return result;
    }

    public static int getLabelRes(Platform that) {
        // Same mapping shape as getIconRes, giving 0 for a null platform.
        int result = 0;
        if (that == Platform.QQ) {
            result = R.string.share_qq;
        } else if (that == Platform.WEIXIN) {
            result = R.string.share_weixin;
        } else if (that == Platform.CIRCLE) {
            result = R.string.share_circle;
        } else if (that == Platform.WEIBO) {
            result = R.string.share_weibo;
        }
        return result;
    }

    /**
     * Pairs entries by index, so contents must hold at least as many entries as handlers, in the
     * same order; extra contents are ignored. The platform comes from the content, not the
     * handler.
     */
    public static List<ShareItem> buildItems(List<ShareHandler> handlers, List<ShareContent> contents) {
        List<ShareItem> items = new ArrayList<>();
        for (int i = 0; i < handlers.size(); i++) {
            ShareItem item = new ShareItem();
            item.handler = handlers.get(i);
            ShareContent content = contents.get(i);
            item.content = content;
            item.iconRes = getIconRes(content.platform);
            item.labelRes = getLabelRes(content.platform);
            items.add(item);
        }
        return items;
    }
}
