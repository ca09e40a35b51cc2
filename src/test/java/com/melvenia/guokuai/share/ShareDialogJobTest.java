package com.melvenia.guokuai.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.share.Platform;
import app.share.ShareCallback;
import app.share.ShareContent;
import app.share.ShareItem;
import app.share.ShareManager;

/**
 * V6: the share dialog offers WeChat friends and Moments for a web page; the share stand-in has
 * no WeChat installed. ShareDialog has no opener in the app, so a plain activity hosts it.
 */
public class ShareDialogJobTest extends JobTest {
    private Platform failed;
    private Platform succeeded;

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onSuccess(Platform platform) {
            succeeded = platform;
        }

        @Override
        public void onError(Platform platform, Throwable t) {
            failed = platform;
        }

        @Override
        public void onCancel(Platform platform) {
        }
    };

    private ShareDialog showDialog() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareDialog dialog = new ShareDialog.Builder(host)
                .addCallback(callback)
                .addWebPage("iPhone 13 回收价", "今日报价", "https://example.com/quote/1",
                        new ShareContent.ShareImage().setImageUrl("https://example.com/quote/1.png"))
                .show(host);
        idle();
        return dialog;
    }

    @Test
    public void offersFriendsAndMomentsAndSaysWechatIsMissing() {
        ShareDialog dialog = showDialog();
        RecyclerView grid = dialog.getView().findViewById(R.id.rcy_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(dialog.getString(R.string.share_weixin), itemText(grid, 0));
        assertEquals(dialog.getString(R.string.share_circle), itemText(grid, 1));

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("未安装微信", toast());
        assertTrue(dialog.getDialog().isShowing());
        assertNull(failed);
        assertNull(succeeded);
    }

    @Test
    public void aShareTheSdkRefusesIsReportedAsFailed() {
        ShareDialog dialog = showDialog();
        ShareItem friends = dialog.adapter.a.get(0);
        ShareManager.getInstance().share(friends.handler, friends.content);
        await(() -> failed != null);
        assertEquals(Platform.WEIXIN, failed);
        assertEquals(dialog.getString(R.string.share_failed), toast());
        assertNull(succeeded);
    }

    private static String itemText(RecyclerView grid, int position) {
        return ((android.widget.TextView) grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_text)).getText().toString();
    }
}
