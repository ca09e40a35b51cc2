/*
 * Drives the publishing screens and checks that each refusal shows the expected hint while the
 * server's posts table stays empty. The first test gives no login and walks the gates a buying
 * post must pass. The other two log in a user who already carries region, agent and certify
 * fields, so the release button answers with form checks instead of gates. Those two tests fill
 * the structured and free-form forms one field at a time, in the order the screens check them.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.release.activity.ReleaseCommonActivity;
import com.melvenia.guokuai.release.activity.ReleaseResourceActivity;

import org.junit.Test;

/** The publishing gates and the form checks the publishing screens make. */
public class PublishRulesTest extends JobTest {

    /**
     * The three tip string ids are given in the order the gates are expected to appear when the
     * release button is pressed.
     */
    @Test
    public void eachGateLeadsToItsOwnScreenUntilAllArePassed() {
        ReleaseCommonActivity common = launch(ReleaseCommonActivity.class, new Intent().putExtra("type", ReleaseCommonActivity.BUYING));
        type(common, R.id.edt_content, "求购");
        walkPublishingGates(common, R.id.btn_release, "13800800001",
                R.string.release_region_tips, R.string.release_merchant_tips, R.string.release_auth_tips);
        // Reaching the gates through the release button must not create a post.
        assertTrue(server.records("posts").isEmpty());
    }

    @Test
    public void theStructuredFormChecksEachFieldInOrder() {
        // The key/value pairs set region codes, isAgent 1 and certify 2 on the logged-in user, so
        // the release button reaches the form checks instead of a gate.
        login("13800800002", "company", "华强回收", "pid", "44", "cid", "4403", "did", "440304", "isAgent", "1", "certify", "2");
        ReleaseResourceActivity release = launch(ReleaseResourceActivity.class);
        // Model and capacity pickers each need the pick before them: with no brand, tapping model
        // asks for a brand, and with no model, tapping capacity asks for a model.
        click(release, R.id.tv_model);
        assertEquals(release.getString(R.string.hint_brand), toast());
        click(release, R.id.tv_capacity);
        assertEquals(release.getString(R.string.hint_model), toast());
        // The release button checks brand, model, capacity, count, description and image in that
        // order, so each later step fills one field and meets the next hint.
        click(release, R.id.btn_release);
        awaitToast(release.getString(R.string.hint_brand));

        click(release, R.id.tv_brand);
        awaitTap("华为");
        click(release, R.id.btn_release);
        assertEquals(release.getString(R.string.hint_model), toast());
        click(release, R.id.tv_model);
        ((EditText) onScreen("Mate 50").getRootView().findViewById(R.id.edt_search)).setText(" mate50");
        assertNull(onScreen("P60"));
        tap("Mate 50");
        click(release, R.id.btn_release);
        assertEquals(release.getString(R.string.hint_capacity), toast());
        click(release, R.id.tv_capacity);
        awaitTap("512G");
        click(release, R.id.iv_reduce);
        assertEquals("1", text(release, R.id.edt_count));
        // A typed count of 0 is refused with the count hint, while 1 lets the check move on to the
        // description.
        type(release, R.id.edt_count, "0");
        click(release, R.id.btn_release);
        assertEquals(release.getString(R.string.hint_count), toast());
        type(release, R.id.edt_count, "1");
        click(release, R.id.btn_release);
        assertEquals(release.getString(R.string.hint_des), toast());
        type(release, R.id.edt_content, "有货");
        click(release, R.id.btn_release);
        // With every text field valid, the missing photo alone still blocks the post.
        assertEquals(release.getString(R.string.hint_product_img), toast());
        assertTrue(server.records("posts").isEmpty());
    }

    @Test
    public void aFreeFormResourceNeedsTextAndAPhoto() {
        login("13800800003", "company", "华强回收", "pid", "44", "cid", "4403", "did", "440304", "isAgent", "1", "certify", "2");
        // The tips extra is shown as given in tv_tips.
        ReleaseCommonActivity common = launch(ReleaseCommonActivity.class, new Intent().putExtra("type", ReleaseCommonActivity.RESOURCE).putExtra("tips", "自带提示"));
        assertEquals("自带提示", text(common, R.id.tv_tips));
        // The free-form screen checks the description first, then the photo.
        click(common, R.id.btn_release);
        awaitToast(common.getString(R.string.hint_des));
        type(common, R.id.edt_content, "整机");
        click(common, R.id.btn_release);
        assertEquals(common.getString(R.string.hint_product_img), toast());
        assertTrue(server.records("posts").isEmpty());
    }
}
