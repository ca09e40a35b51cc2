/*
 * Covers the new-machine merchant hub and the door-number and contacts form. The first test checks
 * that the customer-service popup turns a tapped number into a dial intent, and that each of the
 * five hub entries starts its own screen. The other tests save a door number with two contact
 * rows, reopen the form to see them filled back in, and walk the save checks in their order. The
 * contact helper writes a name and a phone number into one row of llContact.
 */
package com.melvenia.guokuai.newMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.melvenia.guokuai.newMachine.activity.FinishMachineContactActivity;
import com.melvenia.guokuai.newMachine.activity.MachineMerchantActivity;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteActivity;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteImgActivity;
import com.melvenia.guokuai.newMachine.activity.UploadQuoteImgActivity;

import org.junit.Test;

/** The new-machine merchant hub and its customer-service call; door number and contacts. */
public class MachineMerchantJobTest extends JobTest {

    @Test
    public void theHubCallsCustomerServiceAndOpensEachEntry() {
        MachineMerchantActivity hub = launch(MachineMerchantActivity.class);
        click(hub, R.id.tv_contact_cs);
        // The popup is built after the tap, so the test waits for popupView before reading it.
        await(() -> hub.popupView != null);
        TextView number = (TextView) ((LinearLayout) hub.popupView.findViewById(R.id.ll_mobile)).getChildAt(0);
        assertEquals("13800000001", number.getText().toString());
        number.performClick();
        // Tapping the number opens the dialler with a tel: URI rather than calling directly.
        Intent dial = nextStarted(hub);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        // entries and screens are parallel arrays: the entry at index i must start the screen at
        // index i.
        int[] entries = {R.id.tv_add_machine, R.id.tv_finish_info, R.id.ll_upload_img, R.id.ll_manage_img, R.id.ll_manage_quote};
        Class<?>[] screens = {AddMachineActivity.class, FinishMachineContactActivity.class, UploadQuoteImgActivity.class,
                ManageQuoteImgActivity.class, ManageQuoteActivity.class};
        for (int i = 0; i < entries.length; i++) {
            clickStarts(hub, entries[i], screens[i]);
        }
    }

    @Test
    public void savesTheDoorNumberAndContactsAndShowsThemAgain() {
        login("13920000101");
        FinishMachineContactActivity screen = launch(FinishMachineContactActivity.class);
        // The form opens with one empty contact row.
        await(() -> screen.llContact.getChildCount() == 1);
        type(screen, R.id.edt_door_num, "A座101");
        contact(screen, 0, "王经理", "13920000102");
        // Adds a second row, which then has index 1.
        click(screen, R.id.ll_add_contact);
        contact(screen, 1, "李经理", "13920000103");
        click(screen, R.id.btn_save);
        awaitToast(screen.getString(R.string.save_contact_success));
        // The saved values sit on the first users record under _housenum and _contacts, and
        // contact names are stored as contactname.
        JsonObject me = server.records("users").get(0);
        assertEquals("A座101", me.get("_housenum").getAsString());
        assertEquals("李经理", me.getAsJsonArray("_contacts").get(1).getAsJsonObject().get("contactname").getAsString());
        assertTrue(screen.isFinishing());

        // A fresh launch loads the stored values back: two rows and the door number.
        FinishMachineContactActivity again = launch(FinishMachineContactActivity.class);
        await(() -> again.llContact.getChildCount() == 2);
        assertEquals("A座101", text(again, R.id.edt_door_num));
        assertEquals("13920000103", ((EditText) again.llContact.getChildAt(1).findViewById(R.id.edt_tel)).getText().toString());
    }

    @Test
    public void refusesAMissingDoorNumberHalfContactsAndNoContact() {
        login("13920000111");
        FinishMachineContactActivity screen = launch(FinishMachineContactActivity.class);
        await(() -> screen.llContact.getChildCount() == 1);
        // Checks run in this order: door number first, then the contact name (hint_input_brand,
        // read from edt_brand), then the phone.
        click(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.hint_door_num), toast());
        type(screen, R.id.edt_door_num, "B12");
        click(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.hint_input_brand), toast());
        contact(screen, 0, "王经理", "");
        click(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.input_tel), toast());
        // A phone number without a name is still refused with the name tip.
        contact(screen, 0, "", "13920000112");
        click(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.hint_input_brand), toast());
        // Every refused save leaves the stored user without a _housenum.
        assertTrue(server.records("users").get(0).get("_housenum") == null);
    }

    /**
     * The row must already exist; getChildAt returns null for a missing index, and the call then
     * throws.
     */
    private static void contact(FinishMachineContactActivity screen, int row, String name, String tel) {
        ((EditText) screen.llContact.getChildAt(row).findViewById(R.id.edt_brand)).setText(name);
        ((EditText) screen.llContact.getChildAt(row).findViewById(R.id.edt_tel)).setText(tel);
    }
}
