/*
 * Tests the agent application form and the agent income screen against the test server. An
 * application takes its district either from the logged-in user's stored codes or from a
 * three-step popup (province, city, district), checks the mobile number, and is recorded in the
 * server's "agentApplies" records. The income screen reads totals and per-merchant entries that
 * the server credits to the agent.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.main.activity.ApplyAgentActivity;
import com.melvenia.guokuai.mine.activity.AgentActivity;

import org.junit.Test;

/**
 * Apply to be a district agent (province / city / district pickers) and the agent's income.
 */
public class AgentJobTest extends JobTest {

    @Test
    public void appliesForTheStoredDistrict() {
        // The stored district code 440106 is what the application must send.
        login("13900000901", "pid", "44", "cid", "4401", "did", "440106");
        // The form opens from the main screen's join entry and fills the mobile with the login
        // phone.
        ApplyAgentActivity apply = open(main(), R.id.tv_merchants_join, ApplyAgentActivity.class);
        assertEquals("13900000901", text(apply, R.id.edt_mobile));
        click(apply, R.id.sdv_apply);
        await(() -> server.records("agentApplies").size() == 1);
        JsonObject record = server.records("agentApplies").get(0);
        assertEquals("440106", record.get("did").getAsString());
        assertEquals("13900000901", record.get("mobileno").getAsString());
        awaitToast(apply.getString(R.string.apply_success));
    }

    @Test
    public void needsADistrictPickedInThePopupAndAFullMobile() {
        // No one is logged in and no district is stored, so submitting first asks for a district.
        ApplyAgentActivity apply = launch(ApplyAgentActivity.class);
        click(apply, R.id.sdv_apply);
        assertEquals(apply.getString(R.string.select_district), toast());

        click(apply, R.id.tv_region);
        // The popup is built once the regions load, so the test waits until it is showing.
        await(() -> apply.popupWindow != null && apply.popupWindow.isShowing());
        // Each tap moves the popup one level down; after the district pick the region text joins
        // the three names and the popup closes.
        clickText(apply.popupView, "浙江省");
        clickText(apply.popupView, "杭州市");
        clickText(apply.popupView, "西湖区");
        assertEquals("浙江省杭州市西湖区", text(apply, R.id.tv_region));
        assertFalse(apply.popupWindow.isShowing());

        // Ten digits are refused with the mobile hint; the eleven-digit number is accepted.
        type(apply, R.id.edt_mobile, "1390000090");
        click(apply, R.id.sdv_apply);
        assertEquals(apply.getString(R.string.hint_agent_mobile), toast());
        type(apply, R.id.edt_mobile, "13900000902");
        click(apply, R.id.sdv_apply);
        await(() -> server.records("agentApplies").size() == 1);
        // 330106 is the code carried by the district picked in the popup.
        assertEquals("330106", server.records("agentApplies").get(0).get("did").getAsString());
    }

    @Test
    public void agentSeesTheirDistrictIncome() {
        UserInfoBean agent = login("13900000903", "isAgent", "1");
        String merchant = server.addUser("13900000904");
        server.setUser(merchant, "company", "乙回收");
        // The credit of 12345 is stored in hundredths and shown as 12345 / 100 = "123.45".
        server.creditAgent(agent.getUserId(), merchant, 12345, "会员分润");

        AgentActivity screen = launch(AgentActivity.class);
        await(() -> text(screen, R.id.tv_total_income).equals("123.45"));
        assertEquals("123.45", text(screen, R.id.tv_this_month_income));
        // The only credit counts toward this month, so last month shows "0".
        assertEquals("0", text(screen, R.id.tv_last_month_income));
        RecyclerView list = screen.srvIncome;
        await(() -> screen.adapter.mData.size() == 1);
        assertEquals("乙回收", rowText(list, 0, R.id.tv_name));
        assertEquals("会员分润", rowText(list, 0, R.id.tv_item));
        // Income rows show the merchant's company, the item label and the amount prefixed with
        // "+".
        assertEquals("+123.45", rowText(list, 0, R.id.tv_income));
    }
}
