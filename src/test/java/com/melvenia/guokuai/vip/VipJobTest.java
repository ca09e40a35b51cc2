/*
 * Opens OpenVipActivity with a gold or diamond type, and open waits for the server's price lists
 * (two gold packages, one diamond) to fill both adapters. The tests pick a package row, press
 * btn_open to show the pay popup and pay through one of its options. The resulting orders are read
 * from the server's orders table, filtered to kind "vip". Membership is read back from the users
 * record and the two time labels.
 */
package com.melvenia.guokuai.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.vip.activity.OpenVipActivity;

import org.junit.Test;

import java.util.List;

import app.util.CommonUtils;
import app.util.DateUtils;

/**
 * The VIP screen lists the server's prices, orders through the server, pays through the
 * billing stand-in (never paid) and shows only the membership the server's user info holds.
 */
public class VipJobTest extends JobTest {

    /**
     * Both adapters are filled from the server, so open waits for the counts 2 and 1 before
     * returning.
     */
    private static OpenVipActivity open(int type) {
        OpenVipActivity activity = launch(OpenVipActivity.class, new Intent(app(), OpenVipActivity.class).putExtra("type", type));
        await(() -> activity.goldAdapter.getItemCount() == 2 && activity.diamondAdapter.getItemCount() == 1);
        return activity;
    }

    private List<JsonObject> vipOrders() {
        List<JsonObject> orders = server.records("orders");
        // removeIf filters the list records returned in place; a row without a kind field throws a
        // NullPointerException.
        orders.removeIf(o -> !o.get("kind").getAsString().equals("vip"));
        return orders;
    }

    /** Reached from the start: a user who never paid is offered the first charge, whose image opens the diamond prices. */
    @Test
    public void theFirstChargeOfferOnTheMainScreenOpensTheVipScreen() {
        login("13900100005");
        MainActivity main = launch(MainActivity.class);
        // The first-charge dialog appears asynchronously after the main screen loads.
        await(() -> dialogView(R.id.sdv_img) != null);
        clickDialog(R.id.sdv_img);
        Intent opened = started(main, OpenVipActivity.class);
        // The offer opens the screen on the diamond tab.
        assertEquals(OpenVipActivity.DIAMOND_VIP, opened.getIntExtra("type", 0));
        OpenVipActivity vip = launch(OpenVipActivity.class, opened);
        await(() -> vip.diamondAdapter.getItemCount() == 1);
        assertTrue(vip.tvDiamondVip.isSelected());
        assertEquals("498", rowText(vip.srvDiamondVip, 0, R.id.tv_amount));
    }

    /** Gold through WeChat, diamond through Alipay: each order stays unpaid, so no membership is granted. */
    @Test
    public void paymentThroughEitherChannelIsNotPaidSoNoMembershipIsGranted() {
        login("13900100001");
        OpenVipActivity vip = open(OpenVipActivity.DIAMOND_VIP);
        assertTrue(vip.tvDiamondVip.isSelected());
        assertEquals(View.VISIBLE, vip.srvDiamondVip.getVisibility());

        click(vip, R.id.ll_gold_vip);
        // Tapping row 1 moves the selection from row 0 to row 1 in the gold list.
        clickRow(vip.srvGoldVip, 1, 0);
        assertTrue(row(vip.srvGoldVip, 1).isSelected());
        assertFalse(row(vip.srvGoldVip, 0).isSelected());
        click(vip, R.id.btn_open);
        // The pay popup shows the picked gold package's amount, 198.
        assertEquals("198", ((TextView) vip.payTypeView.findViewById(R.id.tv_amount)).getText().toString());
        vip.payTypeView.findViewById(R.id.btn_pay).performClick();
        awaitToast(vip.getString(R.string.pay_fail));
        // The gold payment created exactly one vip order before the diamond payment starts.
        assertEquals(1, vipOrders().size());

        click(vip, R.id.ll_diamond_vip);
        clickRow(vip.srvDiamondVip, 0, 0);
        click(vip, R.id.btn_open);
        // ll_alipay is tapped before paying, so this order records a different channel from the
        // first.
        vip.payTypeView.findViewById(R.id.ll_alipay).performClick();
        vip.payTypeView.findViewById(R.id.btn_pay).performClick();
        await(() -> vipOrders().size() == 2);
        awaitToast(vip.getString(R.string.pay_fail));

        List<JsonObject> orders = vipOrders();
        // Expected values per order: the gold order has configId "2" and payChannel "2", and the
        // diamond order has configId "3" and payChannel "1".
        String[][] configAndChannel = {{"2", "2"}, {"3", "1"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(configAndChannel[i][0], orders.get(i).get("configId").getAsString());
            assertEquals(configAndChannel[i][1], orders.get(i).get("payChannel").getAsString());
            assertEquals("0", orders.get(i).get("status").getAsString());
        }
        // Unpaid orders leave both membership flags at "0" and the gold time label empty.
        assertEquals("0", server.records("users").get(0).get("isGold").getAsString());
        assertEquals("0", server.records("users").get(0).get("isDiamond").getAsString());
        assertEquals("", text(vip, R.id.tv_gold_vip_time));
        assertFalse(vip.isFinishing());
    }

    @Test
    public void showsTheMembershipTheServerHoldsAndTheProtocol() {
        // The end time is given in epoch milliseconds, and the label must show it formatted
        // through DateUtils.
        long end = 1893456000000L;
        login("13900100004", "isGold", "1", "mbr1EndTime", String.valueOf(end), "company", "示例回收行");
        OpenVipActivity vip = open(OpenVipActivity.GOLD_VIP);
        // The user's company is shown as the screen title.
        assertEquals("示例回收行", text(vip, R.id.tv_title));
        assertEquals(vip.getString(R.string.gold_vip_open, DateUtils.getInstance().formatDate(end)), text(vip, R.id.tv_gold_vip_time));
        assertEquals("", text(vip, R.id.tv_diamond_vip_time));

        Spanned tips = (Spanned) vip.tvVipServiceProtocol.getText();
        // The protocol text holds a ClickableSpan; clicking the first one opens H5Activity on the
        // server's protocol page.
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(vip.tvVipServiceProtocol);
        assertEquals(server.baseUrl() + "/vip_service_protocol.html", started(vip, H5Activity.class).getStringExtra("url"));
    }

    @Test
    public void openingWithoutAPickedPackageAsksForOne() {
        login("13900100003");
        OpenVipActivity vip = open(OpenVipActivity.GOLD_VIP);
        // A package picked on the diamond tab does not count once the gold tab is shown again.
        click(vip, R.id.ll_diamond_vip);
        clickRow(vip.srvDiamondVip, 0, 0);
        click(vip, R.id.ll_gold_vip);
        click(vip, R.id.btn_open);
        assertEquals(vip.getString(R.string.hint_select_vip), toast());
        assertTrue(vipOrders().isEmpty());
    }

    @Test
    public void withoutLoginNoPriceListIsAsked() {
        // Without a login no price list is loaded, so open asks for a package, loadUserInfo
        // returns null and no order is created.
        OpenVipActivity vip = launch(OpenVipActivity.class);
        click(vip, R.id.btn_open);
        assertEquals(vip.getString(R.string.hint_select_vip), toast());
        assertEquals(null, CommonUtils.loadUserInfo());
        assertTrue(server.records("orders").isEmpty());
    }
}
