/*
 * Drives the add-machine screen against the test server: publishing a new quote, editing one
 * reached from the manage list, walking the publishing gates, and the picker and submit checks.
 * Each test logs a user in or sets their fields on the server, launches the screen, works its
 * views, then asserts on the server's "machines" records, the toast and the screen started next.
 * The helpers fill the four cascading pickers in the order brand, series, model, colour, and look
 * up each popup by that same level index.
 */
package com.melvenia.guokuai.newMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.newMachine.activity.AddMachineActivity;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteActivity;

import org.junit.Test;

/** Publishing a machine quote and editing one, behind the publishing gates. */
public class AddMachineJobTest extends JobTest {

    @Test
    public void publishesAQuoteOnceTheServerHasCleared() {
        String me = server.addUser("13920000201");
        login("13920000201");
        // granted by the back office after log-in: the screen refreshes the user before it checks
        server.setUser(me, "pid", "44", "cid", "4401", "did", "440106", "company", "新机行", "isAgent", "1", "certify", "2");
        AddMachineActivity screen = launch(AddMachineActivity.class);
        // Colour position 1 is what makes the stored vcolorId "11112"; the price is typed as whole
        // units.
        fill(screen, 1, "5999");
        // After this tap the stored record is expected to carry num "0".
        click(screen, R.id.tv_out_of_stock);
        type(screen, R.id.edt_status, "全新国行");
        click(screen, R.id.btn_release);
        await(() -> server.records("machines").size() == 1);
        JsonObject quote = server.records("machines").get(0);
        assertEquals(me, quote.get("userId").getAsString());
        assertEquals("11112", quote.get("vcolorId").getAsString());
        // The typed 5999 is stored as 599900, i.e. multiplied by 100.
        assertEquals("599900", quote.get("price").getAsString());
        assertEquals("0", quote.get("num").getAsString());
        assertEquals("全新国行", quote.get("des").getAsString());
        // The screen hands over to the manage list and finishes itself.
        started(screen, ManageQuoteActivity.class);
        assertEquals(screen.getString(R.string.add_machine_success), toast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editsAQuoteFromTheManageList() {
        // The seeded price 500000 shows on the edit screen as "5000", the same factor of 100 in
        // reverse.
        String id = publishedMachine(token("13920000211"), "11111", 500000, "国行");
        // The key and value pairs after the phone number set the user's fields, as setUser does in
        // the first test.
        login("13920000211", "pid", "44", "cid", "4401", "did", "440106", "company", "新机行", "isSecured", "1", "certify", "2");
        ManageQuoteActivity manage = launch(ManageQuoteActivity.class);
        await(() -> manage.adapter.mData.size() == 1);
        clickRow(manage.srvMachine, 0, R.id.tv_update_quote);
        // The edit screen is launched with the very intent the row tap produced, so it gets the
        // quote chosen in the list.
        AddMachineActivity screen = launch(AddMachineActivity.class, started(manage, AddMachineActivity.class));
        assertEquals("5000", text(screen, R.id.edt_amount));
        // The colour is resolved asynchronously, so the model label is read only once
        // selectedColor is set.
        await(() -> screen.selectedColor != null);
        assertEquals("iPhone 15", text(screen, R.id.tv_model));

        click(screen, R.id.tv_color);
        // Choosing colour position 1 moves the quote from 11111 to 11112, checked below.
        pick(screen.colorPopupView, 1);
        type(screen, R.id.edt_amount, "4888");
        click(screen, R.id.btn_release);
        // The update is asynchronous; the new 4888 must show up as 488800.
        await(() -> "488800".equals(server.records("machines").get(0).get("price").getAsString()));
        // The id is unchanged and there is still only record 0, so the quote was updated in place
        // rather than added.
        assertEquals(id, server.records("machines").get(0).get("id").getAsString());
        assertEquals("11112", server.records("machines").get(0).get("vcolorId").getAsString());
        await(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.update_machine_success), toast());
        // The manage list row already shows the new price when the edit screen closes.
        assertEquals("4888", rowText(manage.srvMachine, 0, R.id.tv_price));
    }

    @Test
    public void theGatesSendTheUserToWhatIsMissing() {
        AddMachineActivity screen = launch(AddMachineActivity.class);
        // The form is complete (colour 0, price 100), so only the gates can stop the submit.
        fill(screen, 0, "100");
        // The three tips are passed in the order region, merchant, auth.
        walkPublishingGates(screen, R.id.btn_release, "13920000221",
                R.string.add_machine_region_tips, R.string.add_machine_merchant_tips, R.string.add_machine_auth_tips);
        // No quote was stored while any gate was still open.
        assertTrue(server.records("machines").isEmpty());
    }

    /** Each level needs the one above it; submitting needs all five and a price; a new level clears the ones below. */
    @Test
    public void refusesAnIncompleteQuote() {
        login("13920000231", "isAgent", "1");
        AddMachineActivity screen = launch(AddMachineActivity.class);
        // The kind list must hold its two entries before any picker is used.
        await(() -> screen.kindAdapter.mData.size() == 2);
        int[] levels = {R.id.tv_series, R.id.tv_model, R.id.tv_color};
        int[] levelTips = {R.string.hint_brand, R.string.hint_series, R.string.hint_model};
        // Tapping a level before its parent is chosen names the parent: series gives hint_brand,
        // model gives hint_series, colour gives hint_model.
        for (int i = 0; i < levels.length; i++) {
            click(screen, levels[i]);
            assertEquals(screen.getString(levelTips[i]), toast());
        }
        int[] pickers = {R.id.tv_brand, R.id.tv_series, R.id.tv_model, R.id.tv_color};
        int[] submitTips = {R.string.hint_brand, R.string.hint_series, R.string.hint_model, R.string.hint_color_capacity, R.string.hint_price};
        // Five submits in a row: each names the first missing field, then that level is filled
        // with its first row; at i = 4 only the price is missing, so no picker is opened.
        for (int i = 0; i < submitTips.length; i++) {
            click(screen, R.id.btn_release);
            assertEquals(screen.getString(submitTips[i]), toast());
            if (i < pickers.length) {
                click(screen, pickers[i]);
                pick(popup(screen, i), 0);
            }
        }
        // Colour row 0 reads "128G 黑色".
        assertEquals("128G 黑色", text(screen, R.id.tv_color).trim());
        // Choosing the second kind empties all four levels, so the four labels concatenate to "".
        clickRow(screen.rvKind, 1, R.id.rl_root);
        assertEquals("", text(screen, R.id.tv_brand) + text(screen, R.id.tv_series) + text(screen, R.id.tv_model) + text(screen, R.id.tv_color));
        assertTrue(server.records("machines").isEmpty());
    }

    /** Picks 苹果 / iPhone 15系列 / iPhone 15 and the colour at the position, and types the price. */
    private static void fill(AddMachineActivity screen, int colour, String price) {
        await(() -> screen.kindAdapter.mData.size() == 2);
        int[] pickers = {R.id.tv_brand, R.id.tv_series, R.id.tv_model, R.id.tv_color};
        for (int i = 0; i < pickers.length; i++) {
            click(screen, pickers[i]);
            // Only the colour level (index 3) uses the given position; every other level takes its
            // first row.
            pick(popup(screen, i), i == 3 ? colour : 0);
        }
        type(screen, R.id.edt_amount, price);
    }

    /**
     * The array order matches the pickers order; a level outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static View popup(AddMachineActivity screen, int level) {
        return new View[]{screen.brandPopupView, screen.seriesPopupView, screen.modelPopupView, screen.colorPopupView}[level];
    }

    /**
     * Taps the name cell of the given row in the popup's rv_list.
     */
    private static void pick(View popup, int position) {
        clickRow((RecyclerView) popup.findViewById(R.id.rv_list), position, R.id.tv_name);
    }
}
