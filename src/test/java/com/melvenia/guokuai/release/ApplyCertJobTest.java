/*
 * Checks ApplyCertActivity's three-level region popup and mobile check, and what the server
 * records. A complete application is stored with userId, mobileno and the district code.
 * Incomplete input is refused with a toast, and nothing is stored.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.activity.ApplyCertActivity;

import org.junit.Test;

import java.util.List;

/** Applying to become a certified merchant, the screen the publishing gate opens. */
public class ApplyCertJobTest extends JobTest {

    @Test
    public void picksARegionAndSendsTheApplicationWhichTheBackOfficeDecides() {
        String id = login("13800100001").getUserId();
        ApplyCertActivity cert = launch(ApplyCertActivity.class);
        click(cert, R.id.tv_region);
        // The popup shows only after the region data loads, so the test waits for it before
        // clicking any names.
        await(() -> cert.popupWindow != null && cert.popupWindow.isShowing());
        clickText(cert.popupView, "浙江省");
        // Picking a province marks it selected and keeps the popup open. Picking a district closes
        // the popup and writes the full province-city-district path into tv_region.
        assertTrue(find(cert.popupView, "浙江省").isSelected());
        clickText(cert.popupView, "西湖区");
        assertEquals("浙江省杭州市西湖区", text(cert, R.id.tv_region));
        assertFalse(cert.popupWindow.isShowing());
        type(cert, R.id.edt_mobile, "13800100009");
        click(cert, R.id.btn_apply);
        // A successful apply finishes the screen and toasts apply_success. Exactly one record
        // reaches certApplies.
        await(cert::isFinishing);
        assertEquals(cert.getString(R.string.apply_success), toast());
        List<JsonObject> applies = server.records("certApplies");
        assertEquals(1, applies.size());
        assertEquals(id, applies.get(0).get("userId").getAsString());
        assertEquals("13800100009", applies.get(0).get("mobileno").getAsString());
        assertEquals("330106", applies.get(0).get("did").getAsString());
        // the application alone certifies nobody
        assertEquals("0", record("users", id).get("isSecured").getAsString());
    }

    @Test
    public void refusesAMissingDistrictAndAShortPhone() {
        login("13800100002");
        ApplyCertActivity cert = launch(ApplyCertActivity.class);
        type(cert, R.id.edt_mobile, "13800100002");
        click(cert, R.id.tv_region);
        await(() -> cert.popupWindow != null && cert.popupWindow.isShowing());
        clickText(cert.popupView, "广东省");
        // Backing out after choosing only a province leaves no district, so apply toasts
        // hint_select_region.
        cert.onBackPressed();
        click(cert, R.id.btn_apply);
        assertEquals(cert.getString(R.string.hint_select_region), toast());
        click(cert, R.id.tv_region);
        // Reopening goes straight to the city names, so the province chosen before the back press
        // is kept.
        clickText(cert.popupView, "深圳市");
        clickText(cert.popupView, "福田区");
        // A seven-digit mobile is refused with hint_correct_mobile. Neither refused attempt
        // reaches the server.
        type(cert, R.id.edt_mobile, "1380010");
        click(cert, R.id.btn_apply);
        assertEquals(cert.getString(R.string.hint_correct_mobile), toast());
        assertTrue(server.records("certApplies").isEmpty());
    }
}
