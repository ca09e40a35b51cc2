/*
 * Tests the Notice tab: the unread dot, the list, its next page and the offline retry. Opening the
 * tab hides the dot and stores the newest notice id as last_notice_id; a notice added later makes
 * the dot show again on a new MainActivity. openNotices taps the tab and returns the fragment that
 * MainActivity holds.
 */
package com.melvenia.guokuai.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.notice.fragment.NoticeFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

/** The notice list on the Notice tab and the unread dot. */
public class NoticeJobTest extends JobTest {

    private static NoticeFragment openNotices(MainActivity main) {
        click(main, R.id.ll_notice);
        return main.noticeFragment;
    }

    @Test
    public void listsTheNoticesNewestFirstAndClearsTheUnreadDot() {
        // The list below holds three, so two notices exist besides this one.
        String id = server.addNotice("2", "Reward paid", "Call 13812345678 now");
        MainActivity main = main();
        await(() -> main.vwPoint.getVisibility() == View.VISIBLE);
        NoticeFragment notices = openNotices(main);
        assertEquals(View.GONE, main.vwPoint.getVisibility());
        await(() -> notices.adapter.mData.size() == 3);
        // The list may start with a header, so firstRow finds the first row that has a title.
        View first = notices.srvNotice.findViewHolderForAdapterPosition(firstRow(notices.srvNotice)).itemView;
        assertEquals("Reward paid", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The phone number in the content is not shown as written.
        assertFalse(((TextView) first.findViewById(R.id.tv_content)).getText().toString().contains("13812345678"));
        // Opening the tab recorded this notice's id as the last one seen.
        assertEquals(id, SpUtils.getString(main, "last_notice_id"));

        server.addNotice("1", "Newer", "text");
        MainActivity again = main();
        await(() -> again.vwPoint.getVisibility() == View.VISIBLE);
    }

    /** The adapter position of the first notice row (after the list's header, if any). */
    private static int firstRow(RecyclerView list) {
        // Rows are laid out before the scan; only children currently attached are checked.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_title) != null) {
                return list.getChildAdapterPosition(row);
            }
        }
        throw new AssertionError("no notice row shown");
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        for (int i = 0; i < 20; i++) {
            server.addNotice("1", "Notice " + i, "text");
        }
        NoticeFragment notices = openNotices(main());
        // The first page holds 15; with the 20 added here and two others, the full list is 22.
        await(() -> notices.adapter.mData.size() == 15);
        notices.srvNotice.scrollToPosition(notices.srvNotice.getAdapter().getItemCount() - 1);
        idle();
        // Scrolling to the last item is followed by an idle scroll-state change delivered
        // directly, which is what runs the end-of-list load.
        notices.srvNotice.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> notices.adapter.mData.size() == 22);
        // Newest first: the last one added, "Notice 19", is at index 0.
        assertEquals("Notice 19", notices.adapter.mData.get(0).getTitle());
    }

    @Test
    public void offlineItShowsTheNetworkTipWhichRetriesWhenTapped() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        MainActivity main = main();
        // The network is removed before the tab opens, so its first load fails.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        NoticeFragment notices = openNotices(main);
        assertEquals(View.VISIBLE, notices.llEmpty.getVisibility());
        assertEquals(main.getString(R.string.network_error), notices.tvTip.getText().toString());
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the empty view retries the load now that the network is back.
        notices.llEmpty.performClick();
        await(() -> notices.adapter.mData.size() == 2);
        assertEquals(View.VISIBLE, notices.srvNotice.getVisibility());
        assertEquals(View.GONE, notices.llEmpty.getVisibility());
    }
}
