/*
 * Checks that MetalQuoteActivity fills its list with the server's two quotes, colouring each
 * price, and that it shows a toast and keeps the list empty when the server cannot be reached.
 * cell() reads one TextView by id from a given row.
 */
package com.melvenia.guokuai.quote;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.activity.MetalQuoteActivity;

import org.junit.Test;

/**
 * The precious-metal quotes come from the GET call on the backup host and show with their
 * up/down colours.
 */
public class MetalQuoteJobTest extends JobTest {

    private static TextView cell(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    @Test
    public void showsTheServersQuotesWithTheirColours() {
        MetalQuoteActivity quotes = launch(MetalQuoteActivity.class);
        // The request is asynchronous, so the test waits until the adapter holds both items before
        // reading the rows.
        await(() -> quotes.adapter.getItemCount() == 2);
        RecyclerView list = quotes.findViewById(R.id.srv_metal_quote);
        assertEquals("黄金", cell(list, 0, R.id.tv_goods_name).getText().toString());
        assertEquals("455.20", cell(list, 0, R.id.tv_buyback_price).getText().toString());
        assertEquals("468.00", cell(list, 0, R.id.tv_sell_price).getText().toString());
        // Row 0 shows its buyback price in color_fa3932 and its sell price in color_2bba56, while
        // row 1's buyback price is color_2bba56. The colour therefore follows each row's data, not
        // its column.
        assertEquals(quotes.getColor(R.color.color_fa3932), cell(list, 0, R.id.tv_buyback_price).getCurrentTextColor());
        assertEquals(quotes.getColor(R.color.color_2bba56), cell(list, 0, R.id.tv_sell_price).getCurrentTextColor());
        assertEquals("白银", cell(list, 1, R.id.tv_goods_name).getText().toString());
        assertEquals(quotes.getColor(R.color.color_2bba56), cell(list, 1, R.id.tv_buyback_price).getCurrentTextColor());
    }

    @Test
    public void showsWhyTheQuotesDidNotLoad() {
        // The server is stopped before launch, so the request fails. The test waits for any toast,
        // then expects the adapter to have stayed empty.
        server.stop();
        MetalQuoteActivity quotes = launch(MetalQuoteActivity.class);
        await(() -> toast() != null);
        assertEquals(0, quotes.adapter.getItemCount());
    }
}
