/*
 * Checks that the manage list shows only the logged-in user's quotes, narrows them by keyword, and
 * toggles a quote off and back on the shelf, and that the very first search needs a keyword.
 * Quotes are seeded with publishedMachine, so their order in the "machines" records follows the
 * order of the calls.
 */
package com.melvenia.guokuai.newMachine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.newMachine.activity.ManageQuoteActivity;

import org.junit.Test;

/** My machine quotes: the list, the keyword search and taking a quote off and on the shelf. */
public class ManageQuoteJobTest extends JobTest {

    @Test
    public void listsSearchesAndShelvesMyQuotes() {
        String token = token("13920000301");
        publishedMachine(token, "11111", 500000, "国行黑");
        String mate = publishedMachine(token, "12111", 600000, "华为现货");
        // Another user's quote; it must not appear, which is why the list holds 2.
        publishedMachine(token("13920000302"), "11112", 510000, "别家的");
        login("13920000301");
        ManageQuoteActivity screen = launch(ManageQuoteActivity.class);
        await(() -> screen.adapter.mData.size() == 2);
        // The Mate quote, published second, is row 0; its 600000 shows as "6000".
        assertEquals("华为 Mate 60 256G 雅川青", rowText(screen.srvMachine, 0, R.id.tv_name));
        assertEquals("6000", rowText(screen.srvMachine, 0, R.id.tv_price));
        assertEquals("国行黑", rowText(screen.srvMachine, 1, R.id.tv_status));

        type(screen, R.id.cdt_key, "Mate");
        click(screen, R.id.tv_search);
        await(() -> screen.adapter.mData.size() == 1);
        assertEquals(mate, screen.adapter.mData.get(0).getId());

        clickRow(screen.srvMachine, 0, R.id.tv_operate_shelf);
        // Record 1 is the Mate quote because it was the second one published; pulling it sets
        // enabled to "0".
        await(() -> "0".equals(server.records("machines").get(1).get("enabled").getAsString()));
        // Once pulled, the row's button offers put_shelf and the status icon is shown.
        await(() -> screen.getString(R.string.put_shelf).equals(rowText(screen.srvMachine, 0, R.id.tv_operate_shelf)));
        assertEquals(screen.getString(R.string.pull_shelf_success), toast());
        assertEquals(View.VISIBLE, row(screen.srvMachine, 0).findViewById(R.id.iv_status).getVisibility());
        clickRow(screen.srvMachine, 0, R.id.tv_operate_shelf);
        await(() -> "1".equals(server.records("machines").get(1).get("enabled").getAsString()));
        awaitToast(screen.getString(R.string.put_shelf_success));

        // After an earlier search, an empty keyword is accepted and brings both quotes back,
        // unlike the first search in the next test.
        type(screen, R.id.cdt_key, "");
        click(screen, R.id.tv_search);
        await(() -> screen.adapter.mData.size() == 2);
    }

    @Test
    public void anEmptyFirstSearchIsRefused() {
        login("13920000311");
        ManageQuoteActivity screen = launch(ManageQuoteActivity.class);
        // With no quotes, the empty view shows common_no_data.
        await(() -> screen.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.common_no_data), text(screen, R.id.tv_tip));
        click(screen, R.id.tv_search);
        assertEquals(screen.getString(R.string.search_tip), toast());
    }
}
