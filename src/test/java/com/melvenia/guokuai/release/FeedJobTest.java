/*
 * Checks ResourceFragment, hosted on its own: which posts it lists, the report, follow and contact
 * actions on another user's post, delete, pin and save on one's own posts, and redirects for a
 * user who is not logged in. Posts are seeded through livePost, which makes them listed, and post,
 * which leaves them under review; the second argument is the post's kind. The TYPE_SECOND feed
 * shows only live posts of kind "1".
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.fragment.ResourceFragment;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.release.activity.SetTopActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;

import java.io.File;

import app.util.CommonUtils;

/** The resource / buying feed and what a user does with a post. */
public class FeedJobTest extends JobTest {

    @Test
    public void listsOthersPostsAndReportsFollowsAndOpensTheContact() {
        // The other user's id comes from the server by phone. Setting its company there is what
        // makes the row's name read "回收行".
        String token = token("13800200001"), other = server.userId("13800200001");
        server.setUser(other, "company", "回收行");
        livePost(token, "1", "九成新手机十台", "");
        post(token, "1", "还在审核的", "");
        livePost(token, "2", "求购旧手机", "");
        login("13800200002");
        Host host = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_SECOND));
        SuperRecyclerView list = host.findViewById(R.id.srv_msg);
        await(() -> rows(list) > 0);
        // Of the three seeded posts, only the live kind "1" one is listed; the one under review
        // and the kind "2" one are left out.
        assertEquals(1, rows(list));
        assertEquals("九成新手机十台", rowText(list, 0, R.id.tv_content));
        assertEquals("回收行", rowText(list, 0, R.id.tv_name));

        clickRow(list, 0, R.id.tv_report);
        // Choosing "other" with no text is refused with hint_report_des. After text is entered,
        // the report body is stored as reason "-" text.
        dialog().findViewById(R.id.tv_other).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(host.getString(R.string.hint_report_des), toast());
        ((TextView) dialog().findViewById(R.id.edt_content)).setText("重复发布");
        dialog().findViewById(R.id.btn_confirm).performClick();
        awaitToast(host.getString(R.string.report_success));
        assertEquals("其他-重复发布", server.records("reports").get(0).get("body").getAsString());

        // Following flips the row's label to followed, and the server records the poster's id as
        // followId.
        clickRow(list, 0, R.id.tv_follow);
        await(() -> rowText(list, 0, R.id.tv_follow).equals(host.getString(R.string.followed)));
        assertEquals(other, server.records("follows").get(0).get("followId").getAsString());

        clickRow(list, 0, R.id.tv_view_contact);
        // The contact action opens MerchantDetailActivity with a parcelable user whose company is
        // the poster's.
        assertEquals("回收行", started(host, MerchantDetailActivity.class).<MerchantBean>getParcelableExtra("user").getCompany());
    }

    @Test
    public void ownPostsAreDeletedPinnedAndSaved() {
        String token = login("13800200003").getToken();
        String withImage = livePost(token, "1", "整箱平板", "seed/blank.png");
        String text = livePost(token, "1", "只有文字", "");
        Host host = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_SECOND));
        SuperRecyclerView list = host.findViewById(R.id.srv_msg);
        await(() -> rows(list) == 2);
        // On the user's own rows, the report action is hidden.
        assertFalse(row(list, 0).findViewById(R.id.tv_report).isShown());

        // Newest rows come first, so row 0 is the text-only post. Deleting it after the confirm
        // dialog removes the row and marks the server record _hidden instead of removing it.
        clickRow(list, 0, R.id.tv_delete);
        confirmDialog(host.getString(R.string.confirm_delete_tips));
        await(() -> rows(list) == 1);
        assertEquals(host.getString(R.string.delete_success), toast());
        assertTrue(record("posts", text).has("_hidden"));

        // Row 0 is now the post with the image, and the pin screen receives its id.
        clickRow(list, 0, R.id.tv_refresh);
        assertEquals(withImage, started(host, SetTopActivity.class).getStringExtra("id"));

        grant(STORAGE);
        // One-key download copies the post text to the clipboard and saves its single image to the
        // camera directory.
        clickRow(list, 0, R.id.tv_one_key_download);
        awaitToast(host.getString(R.string.one_keyboard_download_img_success));
        assertEquals("整箱平板", clip());
        assertEquals(1, new File(CommonUtils.getCameraDir(host)).list().length);
    }

    @Test
    public void aGuestIsSentToLoginAndAnEmptyFeedSaysSo() {
        livePost(token("13800200004"), "1", "别人的资源", "");
        // The only seeded post is kind "1", so the TYPE_FIRST feed is empty and shows
        // common_no_data.
        Host buying = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_FIRST));
        await(() -> buying.findViewById(R.id.tv_tip) != null);
        assertEquals(buying.getString(R.string.common_no_data), text(buying, R.id.tv_tip));

        Host host = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_SECOND));
        SuperRecyclerView list = host.findViewById(R.id.srv_msg);
        await(() -> rows(list) == 1);
        // A user who is not logged in sees no delete action. Report and contact both lead to
        // LoginActivity, and no report reaches the server.
        assertFalse(row(list, 0).findViewById(R.id.tv_delete).isShown());
        clickRow(list, 0, R.id.tv_report);
        started(host, LoginActivity.class);
        clickRow(list, 0, R.id.tv_view_contact);
        started(host, LoginActivity.class);
        assertTrue(server.records("reports").isEmpty());
    }
}
