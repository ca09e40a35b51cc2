/*
 * Tests the customer-service contact screen and the about screen, both of which fill their views
 * from system parameters fetched from the test server. The contact test checks the shown numbers
 * and address, the dial intent, and saving the QR image after storage is granted. Another test
 * answers the permission prompts before any parameters arrive, and the about test waits for the
 * about image to load.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.mine.activity.AboutActivity;
import com.melvenia.guokuai.mine.activity.ContactCSActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * Contact customer service and the about screen: both read the server's system parameters.
 */
public class ContactJobTest extends JobTest {

    @Test
    public void contactShowsTheServiceNumbersDialsAndSavesTheQrImage() {
        ContactCSActivity cs = launch(ContactCSActivity.class);
        // The parameters arrive asynchronously, so the test waits on the phone number before
        // checking the other fields.
        await(() -> text(cs, R.id.tv_phone).equals("13800000000"));
        assertEquals("020-12345678", text(cs, R.id.tv_tel));
        assertEquals("广州市天河区示例路1号", text(cs, R.id.tv_address));

        click(cs, R.id.ll_call_phone);
        // The click starts a dial intent with a tel: URI of the service phone.
        Intent dial = nextStarted(cs);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        // Storage is granted first so the save goes straight through without stopping at a prompt.
        grant(STORAGE);
        cs.findViewById(R.id.sdv_cs_qr).performLongClick();
        // A long press opens a sheet; choosing "save to device" ends in the success toast.
        sheetItem(cs.getString(R.string.save_to_device));
        awaitToast(cs.getString(R.string.save_success));
    }

    @Test
    public void aStoragePermissionAnswerBeforeTheParametersArriveSavesNothing() {
        // as on a screen recreated while the permission prompt was open; offline, they never arrive
        Shadows.shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContactCSActivity cs = launch(ContactCSActivity.class);
        // Both request codes are answered with 0, which is PERMISSION_GRANTED; with no image URL
        // known, neither save shows any toast.
        cs.onRequestPermissionsResult(ContactCSActivity.REQUEST_SAVE_COMMON, STORAGE, new int[]{0, 0});
        cs.onRequestPermissionsResult(ContactCSActivity.REQUEST_SAVE_CS_QR, STORAGE, new int[]{0, 0});
        assertEquals(null, toast());
    }

    @Test
    public void aboutShowsTheServersAboutImage() {
        AboutActivity about = launch(AboutActivity.class);
        assertEquals(about.getString(R.string.about_gk), text(about, R.id.tv_title));
        SimpleDraweeView image = about.findViewById(R.id.sdv_about);
        // The controller is set only after the about image URL arrives; the path is checked in its
        // description, which is also the failure message.
        await(() -> image.getController() != null);
        assertTrue(image.getController().toString(), image.getController().toString().contains("/oss/seed/blank.png"));
    }
}
