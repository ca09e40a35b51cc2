/*
 * Checks SecondQuoteActivity: the store lookup with and without location permission, per-row
 * visibility of price sheets, saving a sheet image, and the entry to metal quotes. The device
 * location comes from the stub.location system property, which clearLocation removes after each
 * test so it cannot carry into the next one.
 */
package com.melvenia.guokuai.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.activity.MetalQuoteActivity;
import com.melvenia.guokuai.main.activity.SecondQuoteActivity;
import com.melvenia.guokuai.main.adapter.SecondQuoteAdapter;

import org.junit.After;
import org.junit.Test;

import java.io.File;

import app.util.CommonUtils;
import app.util.DialogUtils;
import app.util.SpUtils;

/**
 * Second-hand price sheets. The nearest store comes from the location stand-in and the
 * backup host; a sheet shows only when the server's is_see allows it; a shown sheet can be saved.
 */
public class SecondQuoteJobTest extends JobTest {

    @After
    public void clearLocation() {
        System.clearProperty("stub.location");
    }

    @Test
    public void showsTheStoreNearestToTheDevice() {
        // The property is given as "latitude,longitude". With both location permissions granted,
        // the nearest store is shown along with a distance ending in "Km".
        System.setProperty("stub.location", "22.5400,114.0500");
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SecondQuoteActivity quote = launch(SecondQuoteActivity.class);
        await(() -> "福田门店".equals(text(quote, R.id.tv_store)));
        assertEquals(View.VISIBLE, quote.llStore.getVisibility());
        assertTrue(text(quote, R.id.tv_distance).matches("[0-9.]+Km"));
        assertEquals("李店长", text(quote, R.id.tv_name));
        assertEquals("深圳市福田区示例路2号", text(quote, R.id.tv_addr));
        // The bottom bar appears once loading ends. Only then does the ll_copy click run, and it
        // should toast copy_success.
        await(() -> quote.llBottom.getVisibility() == View.VISIBLE);

        click(quote, R.id.ll_copy);
        assertEquals(quote.getString(R.string.copy_success), toast());
    }

    @Test
    public void refusingLocationStillShowsAStoreWithoutDistance() {
        SecondQuoteActivity quote = launch(SecondQuoteActivity.class);
        // No permission is granted, so a dialog asks for location first. Cancelling still loads a
        // store, but with empty distance text.
        clickDialog(R.id.btn_cancel);
        await(() -> "天河门店".equals(text(quote, R.id.tv_store)));
        assertEquals("", text(quote, R.id.tv_distance));
        // The default passed here is true, so reading false proves the refusal was written to the
        // "location" preference.
        assertFalse((Boolean) SpUtils.getBoolean(quote, "location", true));
    }

    @Test
    public void aSheetShowsOnlyWhenTheServerLetsItBeSeenAndCanBeSaved() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        grant(STORAGE);
        SecondQuoteActivity quote = launch(SecondQuoteActivity.class);
        // The page is ready once the loading dialog is gone. The adapter is read only after that,
        // and the same wait follows each row click.
        await(() -> DialogUtils.getInstance().loadingDialog == null);
        SecondQuoteAdapter phones = (SecondQuoteAdapter) quote.srvSecondPhone.getAdapter();

        // The server's is_see does not allow row 1's sheet, so after loading the sheet layer stays
        // GONE. Row 0's sheet is allowed, so flyLayout turns visible, pointing at the server's
        // seed image.
        clickRow(quote.srvSecondPhone, 1, 0);
        await(() -> DialogUtils.getInstance().loadingDialog == null);
        assertEquals(View.GONE, quote.flyLayout.getVisibility());

        clickRow(quote.srvSecondPhone, 0, 0);
        await(() -> quote.flyLayout.getVisibility() == View.VISIBLE);
        assertEquals(server.baseUrl() + "/oss/seed/blank.png", phones.mData.get(0).getUrl());

        // A long press on the shown sheet saves it, leaving exactly one file in the camera
        // directory.
        longPressToSave(quote, 0);
        awaitToast(quote.getString(R.string.save_success));
        assertEquals(1, new File(CommonUtils.getCameraDir(quote)).list().length);
    }

    @Test
    public void thePreciousMetalEntryOpensTheMetalQuotes() {
        SecondQuoteActivity quote = launch(SecondQuoteActivity.class);
        // The location dialog is cancelled first so it cannot take the click. Row 0 of srvOther
        // then starts MetalQuoteActivity.
        clickDialog(R.id.btn_cancel);
        clickRow(quote.srvOther, 0, 0);
        started(quote, MetalQuoteActivity.class);
    }
}
