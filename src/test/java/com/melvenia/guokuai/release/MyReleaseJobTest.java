/*
 * Checks MyReleaseActivity, whose three fragments split the user's posts by review state (passed,
 * pending, rejected) and whose tab titles carry the counts. It also covers delete, resubmit,
 * one-key download, leaving during a download, and previewing and saving an image. tab() reads the
 * title of the tab at index i from stbRelease.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.ResourceBean;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.mine.activity.ResubmitCommonReleaseActivity;
import com.melvenia.guokuai.mine.fragment.PassedFragment;
import com.melvenia.guokuai.mine.fragment.PendingOrNotPassFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.util.CommonUtils;

/** My releases by review state, with counts, delete and resubmit. */
public class MyReleaseJobTest extends JobTest {

    static String tab(MyReleaseActivity mine, int i) {
        return mine.stbRelease.items.get(i).title;
    }

    @Test
    public void listsMyPostsByStateAndDeletesAndResubmits() {
        String token = login("13800500001").getToken();
        livePost(token, "1", "已上架的", "");
        String live = livePost(token, "1", "第二条上架", "");
        post(token, "1", "等审核的", "");
        String rejected = post(token, "1", "被退回的", "");
        server.rejectPost(rejected, "图片不清晰");
        livePost(token, "2", "求购不在这里", "");
        // The RESOURCE type lists kind "1" posts. The three fragments are indexed 0 passed, 1
        // pending, 2 rejected.
        MyReleaseActivity mine = launch(MyReleaseActivity.class, new Intent().putExtra("type", MyReleaseActivity.RESOURCE));
        PassedFragment passed = (PassedFragment) mine.getSupportFragmentManager().getFragments().get(0);
        PendingOrNotPassFragment pending = (PendingOrNotPassFragment) mine.getSupportFragmentManager().getFragments().get(1);
        PendingOrNotPassFragment notPassed = (PendingOrNotPassFragment) mine.getSupportFragmentManager().getFragments().get(2);
        // Of the five seeded posts, the kind "2" one is left out, giving counts of 2, 1 and 1.
        await(() -> rows(passed.srvMsg) == 2 && rows(pending.srvMsg) == 1 && rows(notPassed.srvMsg) == 1);
        assertEquals("已发布(2)", tab(mine, 0));
        assertEquals("审核中(1)", tab(mine, 1));
        assertEquals("未通过(1)", tab(mine, 2));
        // Newest first, so the second live post is row 0. Own rows hide the ll_head header.
        assertEquals("第二条上架", rowText(passed.srvMsg, 0, R.id.tv_content));
        assertFalse(row(passed.srvMsg, 0).findViewById(R.id.ll_head).isShown());
        assertEquals(mine.getString(R.string.pending_tips), rowText(pending.srvMsg, 0, R.id.tv_reason));
        // Pending rows show pending_tips and no operation bar. The rejected row shows the server's
        // reason through fail_reason.
        assertFalse(row(pending.srvMsg, 0).findViewById(R.id.ll_operate).isShown());
        assertEquals(mine.getString(R.string.fail_reason, "图片不清晰"), rowText(notPassed.srvMsg, 0, R.id.tv_reason));

        // The post has no image, so one-key download only copies its text and toasts the
        // text-success message.
        clickRow(passed.srvMsg, 0, R.id.tv_one_key_download);
        assertEquals("第二条上架", clip());
        assertEquals(mine.getString(R.string.one_keyboard_download_txt_success), toast());
        // Deleting updates the tab count to 1 and marks the server record _hidden.
        clickRow(passed.srvMsg, 0, R.id.tv_delete);
        confirmDialog(mine.getString(R.string.confirm_delete_tips));
        await(() -> rows(passed.srvMsg) == 1);
        assertEquals("已发布(1)", tab(mine, 0));
        assertTrue(record("posts", live).has("_hidden"));

        // Resubmit passes a ResourceBean whose id is the rejected post's.
        clickRow(notPassed.srvMsg, 0, R.id.tv_resubmit);
        assertEquals(rejected, started(mine, ResubmitCommonReleaseActivity.class).<ResourceBean>getParcelableExtra("resource").getId());
        clickRow(notPassed.srvMsg, 0, R.id.tv_delete);
        confirmDialog(mine.getString(R.string.confirm_delete_tips));
        // Once the last rejected row is deleted, the count reads 0 and the empty view shows.
        await(() -> rows(notPassed.srvMsg) == 0);
        assertEquals("未通过(0)", tab(mine, 2));
        assertTrue(notPassed.llEmpty.isShown());
    }

    @Test
    public void leavingWhileThePicturesDownloadIsSafe() {
        livePost(login("13800500003").getToken(), "1", "带图的", "seed/blank.png");
        grant(STORAGE);
        // The activity is built through a controller so it can be destroyed right after the
        // download click.
        ActivityController<MyReleaseActivity> controller = Robolectric.buildActivity(MyReleaseActivity.class,
                new Intent().putExtra("type", MyReleaseActivity.RESOURCE)).setup();
        PassedFragment passed = (PassedFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        await(() -> rows(passed.srvMsg) == 1);
        row(passed.srvMsg, 0).findViewById(R.id.tv_one_key_download).performClick();
        controller.pause().stop().destroy();
        File saved = new File(CommonUtils.getCameraDir(app()));
        // The image still lands in the camera directory after the destroy. The final idle runs any
        // main-thread callbacks left over, so one that touches the destroyed screen would throw
        // inside the test.
        await(() -> saved.list() != null && saved.list().length == 1);
        idle();
    }

    @Test
    public void previewsAPostsImageAndSavesIt() {
        String token = login("13800500002").getToken();
        livePost(token, "2", "求购带图", "seed/blank.png");
        // The BUYING type lists the kind "2" post with an image. Clicking its first picture opens
        // the preview at "1/1".
        MyReleaseActivity mine = launch(MyReleaseActivity.class, new Intent().putExtra("type", MyReleaseActivity.BUYING));
        PassedFragment passed = (PassedFragment) mine.getSupportFragmentManager().getFragments().get(0);
        await(() -> rows(passed.srvMsg) == 1);
        ((ViewGroup) row(passed.srvMsg, 0).findViewById(R.id.fl_img)).getChildAt(0).performClick();
        idle();
        assertTrue(mine.flyLayout.isShown());
        assertEquals("1/1", text(mine, R.id.tv_img_count));
        longPressToSave(mine, 0);
        // No storage permission was granted in this test, so saving first shows a rationale
        // dialog. The permission request is then answered by hand with both results set to 0,
        // meaning granted.
        confirmDialog("需要您授权存储权限才能保存图片");
        ShadowActivity.PermissionsRequest ask = shadowOf(mine).getLastRequestedPermission();
        mine.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, 0});
        awaitToast(mine.getString(R.string.save_success));
        assertEquals(1, new File(CommonUtils.getCameraDir(mine)).list().length);
        // Back closes the preview but not the activity. idleFor(300) lets the closing finish
        // before visibility is checked.
        mine.onBackPressed();
        idleFor(300);
        assertFalse(mine.flyLayout.isShown());
        assertFalse(mine.isFinishing());
    }
}
