/*
 * Checks the three publishing screens end to end: a structured resource with photos, a buying
 * request, and a free-form resource. Each logs in a merchant whose server fields pass the
 * publishing checks, fills the form, releases it, and then reads the first post record the server
 * stored.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.mine.activity.MyReleaseActivity;
import com.melvenia.guokuai.release.activity.ReleaseBuyingActivity;
import com.melvenia.guokuai.release.activity.ReleaseCommonActivity;
import com.melvenia.guokuai.release.activity.ReleaseResourceActivity;

import org.junit.Test;

/** Publishing a resource, a buying request and a free-form post. */
public class PublishJobTest extends JobTest {

    /** Logs in a merchant who passes every publishing gate (set on the server); returns the user's id. */
    private String loginAsClearedMerchant(String phone) {
        // The arguments after the phone are key/value pairs written onto the user on the server:
        // company, region codes, isSecured and certify.
        return login(phone, "company", "华强回收", "pid", "44", "cid", "4403", "did", "440304", "isSecured", "1", "certify", "2").getUserId();
    }

    @Test
    public void publishesAStructuredResourceWithPhotos() {
        String id = loginAsClearedMerchant("13800400001");
        ReleaseResourceActivity release = launch(ReleaseResourceActivity.class);
        // The brand and capacity lists are waited for, while the model list is tapped directly
        // once the brand is chosen.
        click(release, R.id.tv_brand);
        awaitTap("华为");
        click(release, R.id.tv_model);
        tap("Mate 50");
        click(release, R.id.tv_capacity);
        awaitTap("256G");
        assertEquals("Mate 50", text(release, R.id.tv_model));
        // The plus button raises the quantity, so num is sent as "2".
        click(release, R.id.iv_plus);
        type(release, R.id.edt_amount, "1500");
        type(release, R.id.edt_content, "九成新");
        click(release, R.id.iv_add);
        pickFromAlbum(release, photo("front", 2, 2), photo("back", 2, 2));
        // Releasing opens MyReleaseActivity and toasts that the post awaits review.
        clickStarts(release, R.id.btn_release, MyReleaseActivity.class);
        assertEquals(release.getString(R.string.release_success_pending), toast());
        JsonObject post = server.records("posts").get(0);
        assertEquals(id, post.get("userseq").getAsString());
        // The chosen brand, model and capacity are stored in separate fields, with the typed
        // content beside them.
        assertEquals("华为 Mate 50 256G 九成新", post.get("categoryName").getAsString() + " " + post.get("proName").getAsString()
                + " " + post.get("val").getAsString() + " " + post.get("content").getAsString());
        assertEquals("2", post.get("num").getAsString());
        // The amount is sent multiplied by 100: typing 1500 stores 150000.
        assertEquals("150000", post.get("price").getAsString());
        assertEquals(2, post.getAsJsonArray("attachments").size());
    }

    @Test
    public void publishesABuyingRequest() {
        loginAsClearedMerchant("13800400002");
        ReleaseBuyingActivity buying = launch(ReleaseBuyingActivity.class);
        click(buying, R.id.tv_brand);
        awaitTap("苹果");
        click(buying, R.id.tv_model);
        tap("iPhone 14 Pro");
        click(buying, R.id.tv_capacity);
        awaitTap("1T");
        type(buying, R.id.edt_content, "求购国行");
        // The buying request opens MyReleaseActivity with type 1 but stores btype "2". The
        // free-form resource below opens type 2 and stores btype "1".
        assertEquals(1, clickStarts(buying, R.id.btn_release, MyReleaseActivity.class).getIntExtra("type", 0));
        JsonObject post = server.records("posts").get(0);
        assertEquals("2", post.get("btype").getAsString());
        assertEquals("iPhone 14 Pro 1T 求购国行", post.get("proName").getAsString() + " " + post.get("val").getAsString()
                + " " + post.get("content").getAsString());
    }

    @Test
    public void publishesAFreeFormResourceWithTheServersTips() {
        loginAsClearedMerchant("13800400003");
        ReleaseCommonActivity common = launch(ReleaseCommonActivity.class, new Intent().putExtra("type", ReleaseCommonActivity.RESOURCE));
        // The publishing tips are fetched from the server, so the test waits until tvTips is shown
        // before comparing its text.
        await(() -> common.tvTips.isShown());
        assertEquals("发布须知：请如实描述商品信息，审核通过后展示", text(common, R.id.tv_tips));
        type(common, R.id.edt_content, "整机回收，量大从优");
        click(common, R.id.iv_add);
        pickFromAlbum(common, photo("machine", 2, 2));
        assertEquals(2, clickStarts(common, R.id.btn_release, MyReleaseActivity.class).getIntExtra("type", 0));
        JsonObject post = server.records("posts").get(0);
        assertEquals("1", post.get("btype").getAsString());
        // The free-form screen marks its post with ftype "2" and sends the single picked photo as
        // one attachment.
        assertEquals("2", post.get("ftype").getAsString());
        assertEquals("整机回收，量大从优", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("attachments").size());
    }
}
