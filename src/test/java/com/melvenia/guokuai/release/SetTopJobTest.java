/*
 * Opens SetTopActivity for a post, which creates an order on the server once the fee is shown, and
 * follows that order through the pay popup's options. In the first test the order stays unpaid,
 * and neither MySetTopActivity nor the feed's pin flag shows a pin. The second test sets the
 * order's status to "1" directly in BackendServer's tables, and both then show the pin.
 * markFirstOrderPaid must run only after the order exists.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.main.fragment.ResourceFragment;
import com.melvenia.guokuai.mine.activity.MySetTopActivity;
import com.melvenia.guokuai.release.activity.SetTopActivity;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Pinning a post (paid; the billing stand-ins never pay) and my pinned orders. */
public class SetTopJobTest extends JobTest {

    @Test
    public void ordersAPinButTheUnpaidOrderGrantsNothing() {
        String post = livePost(login("13800700001").getToken(), "1", "要置顶的", "");
        SetTopActivity pin = launch(SetTopActivity.class, new Intent().putExtra("id", post));
        // The fee arrives asynchronously, so the test waits for a non-empty label.
        await(() -> text(pin, R.id.tv_set_top_fee).length() > 0);
        assertEquals("\u00A55", text(pin, R.id.tv_set_top_fee));
        // Opening the screen already created the order, linked to the post through blogseq.
        JsonObject order = server.records("orders").get(0);
        assertEquals(post, order.get("blogseq").getAsString());

        click(pin, R.id.btn_set_top);
        assertEquals("5", ((android.widget.TextView) pin.popupView.findViewById(R.id.tv_amount)).getText().toString());
        pin.popupView.findViewById(R.id.btn_pay).performClick();
        awaitToast(pin.getString(R.string.pay_fail));
        // Paying with no option tapped records payChannel "2"; after ll_alipay is tapped it
        // becomes "1".
        assertEquals("2", server.records("orders").get(0).get("payChannel").getAsString());

        click(pin, R.id.btn_set_top);
        pin.popupView.findViewById(R.id.ll_alipay).performClick();
        pin.popupView.findViewById(R.id.btn_pay).performClick();
        // The channel update reaches the server asynchronously, hence the await before the toast.
        await(() -> "1".equals(server.records("orders").get(0).get("payChannel").getAsString()));
        awaitToast(pin.getString(R.string.pay_fail));
        // The unpaid order keeps status "0" and the pin screen stays open.
        assertEquals("0", server.records("orders").get(0).get("status").getAsString());
        assertFalse(pin.isFinishing());

        MySetTopActivity mine = launch(MySetTopActivity.class);
        // With no paid order, the pinned list shows its empty view with common_no_data.
        await(() -> mine.llEmpty.isShown());
        assertEquals(mine.getString(R.string.common_no_data), text(mine, R.id.tv_tip));
        Host feed = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_SECOND));
        SuperRecyclerView list = feed.findViewById(R.id.srv_msg);
        await(() -> rows(list) == 1);
        assertFalse(row(list, 0).findViewById(R.id.iv_set_top_flag).isShown());
    }

    /**
     * Billing always answers unpaid; as the one exception, this test marks the order paid in the
     * backend stand-in's state itself.
     */
    @SuppressWarnings("unchecked")
    private void markFirstOrderPaid() throws ReflectiveOperationException {
        // Reflection reads BackendServer's private tables field, a map from table name to its
        // rows.
        Field tables = BackendServer.class.getDeclaredField("tables");
        tables.setAccessible(true);
        // The server's monitor is held while the first orders row is edited, so the change does
        // not interleave with code that synchronizes on the server.
        synchronized (server) {
            ((Map<String, List<JsonObject>>) tables.get(server)).get("orders").get(0).addProperty("status", "1");
        }
    }

    @Test
    public void listsAPinTheBackOfficeConfirmed() throws ReflectiveOperationException {
        String token = login("13800700002").getToken();
        // This post's type shows as my_buying in the pinned row.
        String post = liveStructuredPost(token, "2", "1", "101", "2");
        SetTopActivity pin = launch(SetTopActivity.class, new Intent().putExtra("id", post));
        // The order appears only once the screen has loaded, and get(0) on an empty orders list
        // would throw.
        await(() -> server.records("orders").size() == 1);
        markFirstOrderPaid();
        MySetTopActivity mine = launch(MySetTopActivity.class);
        await(() -> rows(mine.srvSetTop) == 1);
        assertEquals(mine.getString(R.string.my_buying), rowText(mine.srvSetTop, 0, R.id.tv_type));
        assertEquals("苹果 iPhone 13 256G  2台", rowText(mine.srvSetTop, 0, R.id.tv_content));
        // The pinned time is shown as a range containing "~".
        assertTrue(rowText(mine.srvSetTop, 0, R.id.tv_set_top_time).contains("~"));
        Host feed = host(ResourceFragment.newInstance(null, ResourceFragment.TYPE_FIRST));
        SuperRecyclerView list = feed.findViewById(R.id.srv_msg);
        await(() -> rows(list) == 1);
        // Once the order reads paid, the feed row shows the pin flag.
        assertTrue(row(list, 0).findViewById(R.id.iv_set_top_flag).isShown());
    }
}
