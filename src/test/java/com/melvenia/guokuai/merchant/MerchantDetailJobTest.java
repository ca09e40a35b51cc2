/*
 * Tests MerchantDetailActivity for a merchant seeded on the server and opened with an extra built
 * from its user id. The header shows the company and contacts unless the audit setting, loaded
 * beforehand, hides them. Below it, a pager holds one MerchantResourceFragment per post kind. Its
 * rows offer report, image viewer, download and copy to other users, and republish, refresh and
 * delete to the owner. Server effects are checked through the records the backend keeps.
 */
package com.melvenia.guokuai.merchant;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.merchant.fragment.MerchantResourceFragment;
import com.melvenia.guokuai.mine.activity.ResubmitResourceActivity;
import com.melvenia.guokuai.release.activity.SetTopActivity;

import org.junit.Test;

import java.io.File;

import app.util.CommonUtils;

/** A merchant's card, following, the contact details (audit gate) and the merchant's posts. */
public class MerchantDetailJobTest extends JobTest {

    @Test
    public void followsUnfollowsAndCopiesTheContact() {
        String shop = merchant("13910000101", "甲商行", "44", "4401", "440106");
        server.setUser(shop, "weixinNickname", "shop_wx");
        login("13910000102");
        // The contact gate reads the audit setting when the screen opens, so it must be loaded
        // first.
        loadAuditSetting();
        MerchantDetailActivity screen = launch(MerchantDetailActivity.class, userExtra(shop));
        assertEquals("甲商行", text(screen, R.id.tv_company));
        assertEquals("13910000101", text(screen, R.id.tv_mobile));
        assertEquals(View.VISIBLE, screen.tvMobile.getVisibility());

        // Each toggle is checked on both the server's follow records and the button label, and
        // both update asynchronously.
        click(screen, R.id.tv_follow);
        await(() -> server.records("follows").size() == 1);
        await(() -> screen.getString(R.string.followed).equals(text(screen, R.id.tv_follow)));
        click(screen, R.id.tv_follow);
        await(() -> server.records("follows").isEmpty());
        await(() -> screen.getString(R.string.follow).equals(text(screen, R.id.tv_follow)));

        click(screen, R.id.btn_copy_address);
        assertEquals("甲商行地址", clip());
        click(screen, R.id.btn_copy_wechat);
        // The clipboard holds only the last copy, so each value is checked right after its button.
        assertEquals("shop_wx", clip());
        assertEquals(screen.getString(R.string.copy_success), toast());
        click(screen, R.id.btn_call_mobile);
        assertEquals("tel:13910000101", nextStarted(screen).getDataString());
    }

    @Test
    public void theAuditSettingHidesTheContactDetails() {
        String shop = merchant("13910000111", "甲商行", "44", "4401", "440106");
        // the app's version code (1) is the one under review
        server.setSysParam("android_audit", "1", "");
        login("13910000112");
        loadAuditSetting();
        MerchantDetailActivity screen = launch(MerchantDetailActivity.class, userExtra(shop));
        assertEquals(View.GONE, screen.tvMobile.getVisibility());
        assertEquals(View.GONE, screen.tvWechat.getVisibility());
        assertEquals(View.GONE, screen.llOperate.getVisibility());
        assertEquals(View.VISIBLE, screen.llCall.getVisibility());
    }

    @Test
    public void othersReportDownloadAndCopyAMerchantsPosts() {
        String shop = merchant("13910000121", "甲商行", "44", "4401", "440106");
        String token = token("13910000121");
        String post = livePost(token, "1", "回收iPhone", "seed/blank.png");
        // One post of type 1 and two of type 2 fill the two pages with one and two rows.
        livePost(token, "2", "求购华为", "");
        livePost(token, "2", "求购小米", "");
        login("13910000122");
        MerchantDetailActivity screen = launch(MerchantDetailActivity.class, userExtra(shop));
        // Page 0 lists resources and page 1 buying requests; the header counts must match their
        // sizes.
        MerchantResourceFragment resources = page(screen, 0);
        await(() -> resources.adapter.mData.size() == 1 && page(screen, 1).adapter.mData.size() == 2);
        assertEquals(screen.getString(R.string.resource_count, "1"), text(screen, R.id.tv_resource));
        assertEquals(screen.getString(R.string.buying_count, "2"), text(screen, R.id.tv_buying));
        RecyclerView list = resources.srvMsg;
        assertEquals("回收iPhone", rowText(list, 0, R.id.tv_content));
        // Delete is offered only on the owner's own posts.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_delete).getVisibility());

        clickRow(list, 0, R.id.tv_report);
        // Confirming the dialog as it opens sends this reason as the report body.
        clickDialog(R.id.btn_confirm);
        await(() -> server.records("reports").size() == 1);
        JsonObject report = server.records("reports").get(0);
        assertEquals(post, report.get("blogseq").getAsString());
        assertEquals("虚假信息", report.get("body").getAsString());
        awaitToast(screen.getString(R.string.report_success));

        ((ViewGroup) row(list, 0).findViewById(R.id.fl_img)).getChildAt(0).performClick();
        // Opening and closing the viewer are animated, so time passes before each visibility
        // check.
        idleFor(1000);
        assertEquals(View.VISIBLE, screen.flyLayout.getVisibility());
        screen.onBackPressed();
        idleFor(1000);
        assertEquals(View.GONE, screen.flyLayout.getVisibility());

        // Download needs storage; once granted, it copies the post text and saves the post's one
        // image.
        grant(STORAGE);
        clickRow(list, 0, R.id.tv_one_key_download);
        awaitToast(screen.getString(R.string.one_keyboard_download_img_success));
        assertEquals("回收iPhone", clip());
        assertEquals(1, new File(CommonUtils.getCameraDir(screen)).listFiles().length);

        row(list, 0).findViewById(R.id.tv_content).performLongClick();
        sheetItem(screen.getString(R.string.copy));
        assertEquals(screen.getString(R.string.copy_success), toast());
    }

    @Test
    public void theOwnerDeletesRepublishesAndRefreshesOwnPosts() {
        String shop = merchant("13910000131", "甲商行", "44", "4401", "440106");
        String post = liveStructuredPost(token("13910000131"), "1", "1", "101", "1");
        login("13910000131");
        MerchantDetailActivity screen = launch(MerchantDetailActivity.class, userExtra(shop));
        // The owner sees no follow button on their own card.
        assertEquals(View.GONE, screen.tvFollow.getVisibility());
        MerchantResourceFragment resources = page(screen, 0);
        await(() -> resources.adapter.mData.size() == 1);
        RecyclerView list = resources.srvMsg;

        clickRow(list, 0, R.id.tv_release_again);
        started(screen, ResubmitResourceActivity.class);
        clickRow(list, 0, R.id.tv_refresh);
        started(screen, SetTopActivity.class);

        clickRow(list, 0, R.id.tv_delete);
        confirmDialog(screen.getString(R.string.confirm_delete_tips));
        // Deleting marks the post hidden on the server rather than dropping its record, then
        // empties the list and the count.
        await(() -> record("posts", post).has("_hidden"));
        await(() -> resources.adapter.mData.isEmpty());
        assertEquals(screen.getString(R.string.resource_count, "0"), text(screen, R.id.tv_resource));
    }

    private static MerchantResourceFragment page(MerchantDetailActivity screen, int index) {
        // The pager's adapter holds the pages in order, so index 0 is the resource page and 1 the
        // buying page.
        return (MerchantResourceFragment) ((CommonFragmentAdapter) screen.vpResource.getAdapter()).getItem(index);
    }
}
