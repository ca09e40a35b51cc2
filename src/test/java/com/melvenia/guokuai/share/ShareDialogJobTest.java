/*
 * Builds a ShareDialog on a Host activity with one web page and a callback that records which
 * platform failed or succeeded. The tests then check the two grid entries and what happens when a
 * share cannot go ahead. Tapping a grid entry stops at the missing-app toast and never reaches the
 * callback. Passing the entry's handler and content straight to ShareManager reaches onError.
 */
package com.melvenia.guokuai.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;

import org.junit.Test;

import app.share.Platform;
import app.share.ShareCallback;
import app.share.ShareContent;
import app.share.ShareItem;
import app.share.ShareManager;

/**
 * The share dialog offers WeChat friends and Moments for a web page; the share stand-in has
 * no WeChat installed. ShareDialog has no opener in the app, so a plain activity hosts it.
 */
public class ShareDialogJobTest extends JobTest {
    /**
     * Both fields stay null until the callback sets them, so null means that outcome was never
     * reported.
     */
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

        // Cancellation is ignored; no test here checks it.
        @Override
        public void onCancel(Platform platform) {
        }
    };

    private ShareDialog showDialog() {
        Host host = launch(Host.class);
        ShareDialog dialog = new ShareDialog.Builder(host)
                .addCallback(callback)
                .addWebPage("iPhone 13 回收价", "今日报价", "https://example.com/quote/1",
                        new ShareContent.ShareImage().setImageUrl("https://example.com/quote/1.png"))
                .show(host);
        // Idling lets the dialog create its view before the tests read the grid from it.
        idle();
        return dialog;
    }

    @Test
    public void offersFriendsAndMomentsAndSaysWechatIsMissing() {
        ShareDialog dialog = showDialog();
        RecyclerView grid = dialog.getView().findViewById(R.id.rcy_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(dialog.getString(R.string.share_weixin), rowText(grid, 0, R.id.item_text));
        assertEquals(dialog.getString(R.string.share_circle), rowText(grid, 1, R.id.item_text));

        // Child 0 of row 1 is tapped, the entry for the second target.
        clickRow(grid, 1, 0);
        assertEquals("未安装微信", toast());
        // The refusal leaves the dialog open and reports nothing to the callback.
        assertTrue(dialog.getDialog().isShowing());
        assertNull(failed);
        assertNull(succeeded);
    }

    @Test
    public void aShareTheSdkRefusesIsReportedAsFailed() {
        ShareDialog dialog = showDialog();
        ShareItem friends = dialog.adapter.mData.get(0);
        // The dialog's install check is bypassed: the first entry's handler and content go
        // straight to ShareManager.
        ShareManager.getInstance().share(friends.handler, friends.content);
        // The error reaches the callback asynchronously, hence the await.
        await(() -> failed != null);
        assertEquals(Platform.WEIXIN, failed);
        assertEquals(dialog.getString(R.string.share_failed), toast());
        assertNull(succeeded);
    }
}
