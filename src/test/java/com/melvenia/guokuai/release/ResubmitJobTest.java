/*
 * Follows two ways back into publishing and checks the intent each list row starts and the posts
 * records the server holds afterwards. A rejected structured post goes through MyReleaseActivity
 * to ResubmitResourceActivity and returns to review under the same record id. A free-form post in
 * the ResourceFragment feed goes through "release again" to ResubmitCommonReleaseActivity and ends
 * as a second record with a new id.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.main.fragment.ResourceFragment;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitCommonReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitResourceActivity;
import com.melvenia.guokuai.mine.fragment.PendingOrNotPassFragment;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;

/** Editing a rejected post and resubmitting it, and publishing a post again. */
public class ResubmitJobTest extends JobTest {

    @Test
    public void editsARejectedStructuredPostAndSendsItBackToReview() {
        UserInfoBean me = login("13800600001", "isSecured", "1");
        // The seeded post has a description and one image path, so the record starts with one
        // attachment.
        String id = structuredPost(me.getToken(), "1", "3", "301", "2", "旧描述", "seed/blank.png");
        server.rejectPost(id, "描述不清");
        MyReleaseActivity mine = launch(MyReleaseActivity.class, new Intent().putExtra("type", MyReleaseActivity.RESOURCE));
        // The rejected tab is taken by its position, index 2, among MyReleaseActivity's fragments.
        PendingOrNotPassFragment notPassed = (PendingOrNotPassFragment) mine.getSupportFragmentManager().getFragments().get(2);
        await(() -> rows(notPassed.srvMsg) == 1);
        clickRow(notPassed.srvMsg, 0, R.id.tv_resubmit);

        // The intent the row started is relaunched, so the edit screen opens filled from the
        // rejected post.
        ResubmitResourceActivity edit = launch(ResubmitResourceActivity.class, started(mine, ResubmitResourceActivity.class));
        assertEquals("小米", text(edit, R.id.tv_brand));
        assertEquals("256G", text(edit, R.id.tv_capacity));
        assertEquals("2", text(edit, R.id.edt_count));
        type(edit, R.id.edt_content, "新描述，成色九成");
        // An amount of 12.5 typed here is stored as price "1250", a factor of 100 between the form
        // and the record.
        type(edit, R.id.edt_amount, "12.5");
        // The plus button raises the count from 2 to 3, the num the record shows afterwards.
        click(edit, R.id.iv_plus);
        click(edit, R.id.btn_release);
        await(edit::isFinishing);
        // Saving finishes the screen, shows release_success_pending and sets the same record's
        // status back to "0".
        assertEquals(edit.getString(R.string.release_success_pending), toast());
        JsonObject post = record("posts", id);
        assertEquals("0", post.get("status").getAsString());
        assertEquals("新描述，成色九成", post.get("content").getAsString());
        assertEquals("3", post.get("num").getAsString());
        assertEquals("1250", post.get("price").getAsString());
        // No photo was added while editing, so only the seeded attachment remains.
        assertEquals(1, post.getAsJsonArray("attachments").size());
        // the list behind it reloads and the post has left the rejected tab
        await(() -> rows(notPassed.srvMsg) == 0);
    }

    @Test
    public void publishesAFreeFormPostAgainFromTheFeed() {
        String first = livePost(login("13800600002", "isAgent", "1").getToken(), "2", "求购二手平板", "");
        Host host = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_FIRST));
        SuperRecyclerView list = host.findViewById(R.id.srv_msg);
        await(() -> rows(list) == 1);
        clickRow(list, 0, R.id.tv_release_again);

        // getBooleanExtra defaults to true here, so the check fails both when is_resubmit is
        // missing and when it is true.
        Intent publishAgain = started(host, ResubmitCommonReleaseActivity.class);
        assertFalse(publishAgain.getBooleanExtra("is_resubmit", true));
        ResubmitCommonReleaseActivity again = launch(ResubmitCommonReleaseActivity.class, publishAgain);
        assertEquals(again.getString(R.string.release_buy_again), text(again, R.id.tv_title));
        assertEquals("求购二手平板", text(again, R.id.edt_content));
        type(again, R.id.edt_content, "求购二手平板，急");
        // Publishing again opens MyReleaseActivity and appends a new record instead of editing the
        // first one.
        clickStarts(again, R.id.btn_release, MyReleaseActivity.class);
        assertEquals(2, server.records("posts").size());
        JsonObject post = server.records("posts").get(1);
        assertEquals("求购二手平板，急", post.get("content").getAsString());
        assertEquals("2", post.get("btype").getAsString());
        // The second record's id must differ from the original post's id.
        assertTrue(!post.get("id").getAsString().equals(first));
    }
}
