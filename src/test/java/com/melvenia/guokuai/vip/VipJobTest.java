package com.melvenia.guokuai.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.vip.activity.OpenVipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.CommonUtils;

/**
 * V1: the VIP screen lists the server's prices, orders through the server, pays through the
 * billing stand-in (never paid) and shows only the membership the server's user info holds.
 */
public class VipJobTest extends JobTest {

    static OpenVipActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVipActivity.class).putExtra("type", type);
        OpenVipActivity activity = launch(OpenVipActivity.class, intent);
        await(() -> activity.goldAdapter.getItemCount() == 2 && activity.diamondAdapter.getItemCount() == 1);
        return activity;
    }

    static void clickItem(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static List<JsonObject> vipOrders(backend.BackendServer server) {
        List<JsonObject> orders = server.records("orders");
        orders.removeIf(o -> !o.get("kind").getAsString().equals("vip"));
        return orders;
    }

    @Test
    public void wechatPaymentOfAGoldPackageIsNotPaidSoNoMembershipIsGranted() {
        login("13900100001");
        OpenVipActivity vip = open(OpenVipActivity.GOLD_VIP);
        clickItem(vip.srvGoldVip, 1);
        assertTrue(vip.srvGoldVip.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(vip.srvGoldVip.findViewHolderForAdapterPosition(0).itemView.isSelected());
        click(vip, R.id.btn_open);
        assertEquals("198", ((android.widget.TextView) vip.payTypeView.findViewById(R.id.tv_amount)).getText().toString());
        vip.payTypeView.findViewById(R.id.btn_pay).performClick();
        await(() -> vip.getString(R.string.pay_fail).equals(toast()));

        List<JsonObject> orders = vipOrders(server);
        assertEquals(1, orders.size());
        assertEquals("2", orders.get(0).get("configId").getAsString());
        assertEquals("2", orders.get(0).get("payChannel").getAsString());
        assertEquals("0", orders.get(0).get("status").getAsString());
        assertEquals("0", server.records("users").get(0).get("isGold").getAsString());
        assertEquals("", text(vip, R.id.tv_gold_vip_time));
        assertFalse(vip.isFinishing());
    }

    @Test
    public void alipayPaymentOfADiamondPackageIsNotPaidEither() {
        login("13900100002");
        OpenVipActivity vip = open(OpenVipActivity.DIAMOND_VIP);
        assertTrue(vip.tvDiamondVip.isSelected());
        assertEquals(View.VISIBLE, vip.srvDiamondVip.getVisibility());
        clickItem(vip.srvDiamondVip, 0);
        click(vip, R.id.btn_open);
        vip.payTypeView.findViewById(R.id.ll_alipay).performClick();
        vip.payTypeView.findViewById(R.id.btn_pay).performClick();
        await(() -> vip.getString(R.string.pay_fail).equals(toast()));

        List<JsonObject> orders = vipOrders(server);
        assertEquals("3", orders.get(0).get("configId").getAsString());
        assertEquals("1", orders.get(0).get("payChannel").getAsString());
        assertEquals("0", orders.get(0).get("status").getAsString());
        assertEquals("0", server.records("users").get(0).get("isDiamond").getAsString());
    }

    @Test
    public void openingWithoutAPickedPackageAsksForOne() {
        login("13900100003");
        OpenVipActivity vip = open(OpenVipActivity.GOLD_VIP);
        click(vip, R.id.ll_diamond_vip);
        clickItem(vip.srvDiamondVip, 0);
        click(vip, R.id.ll_gold_vip);
        click(vip, R.id.btn_open);
        assertEquals(vip.getString(R.string.hint_select_vip), toast());
        assertTrue(vipOrders(server).isEmpty());
    }

    @Test
    public void withoutLoginNoPriceListIsAsked() {
        OpenVipActivity vip = launch(OpenVipActivity.class);
        click(vip, R.id.btn_open);
        assertEquals(vip.getString(R.string.hint_select_vip), toast());
        assertEquals(null, CommonUtils.loadUserInfo());
        assertTrue(server.records("orders").isEmpty());
    }
}
