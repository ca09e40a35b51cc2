/*
 * Seeds posts on the test server for several users, opens the resource or buying list and checks
 * what each filter panel and row action leaves in the srvMsg list. Picks in a panel take effect
 * only through btn_search, and btn_reset clears them and reloads the full list. Header labels such
 * as "品牌(1)" and "地区(1)" count the applied picks. Rows are read through rowText, with first
 * reading the content line of row 0.
 */
package com.melvenia.guokuai.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.resource.activity.ResourceActivity;

import org.junit.Test;

/** The resource / buying list with brand and model, capacity, area and keyword filters. */
public class ResourceListJobTest extends JobTest {

    /**
     * Used once a filter has narrowed the list, so row 0 is the one row the test expects.
     */
    static String first(ResourceActivity list) {
        return rowText(list.srvMsg, 0, R.id.tv_content);
    }

    @Test
    public void filtersByModelCapacityAreaAndKeyword() {
        // The first poster gets a province, a city and a company name; the keyword check later
        // reads that company back from the row.
        String gz = token("13800300001"), sh = token("13800300002");
        server.setUser(server.userId("13800300001"), "pid", "44", "cid", "4401", "did", "440106", "company", "广州回收");
        server.setUser(server.userId("13800300002"), "pid", "31", "cid", "3101", "did", "310104");
        liveStructuredPost(gz, "1", "1", "101", "1");
        liveStructuredPost(gz, "1", "2", "201", "3");
        liveStructuredPost(sh, "1", "2", "202", "2");
        liveStructuredPost(sh, "2", "1", "102", "4");
        // free-form, by a user with no region: no brand, model, capacity or area filter picks it
        livePost(token("13800300006"), "1", "另有笔记本电脑三十台待出", "");
        ResourceActivity list = launch(ResourceActivity.class, new Intent().putExtra("type", ResourceActivity.RESOURCE));
        // Five posts are seeded but the resource list shows four rows; each filter count below is
        // measured against these four.
        await(() -> rows(list.srvMsg) == 4);

        // Brand and model are picked in the brand panel, but the list does not change until
        // btn_search applies them.
        click(list, R.id.rl_brand);
        await(() -> list.llBrand.isShown());
        clickText(list.rvBrand, "华为");
        clickText(list.rvModel, "Mate 50");
        click(list, R.id.btn_search);
        await(() -> rows(list.srvMsg) == 1);
        assertEquals("华为 Mate 50 512G  2台", first(list));
        assertEquals("品牌(1)", text(list, R.id.tv_brand));

        // Reopening the brand panel and resetting clears the brand pick and restores all four rows
        // before capacity is tried on its own.
        click(list, R.id.rl_brand);
        click(list, R.id.btn_reset);
        await(() -> rows(list.srvMsg) == 4);
        click(list, R.id.rl_capacity);
        await(() -> list.rvCapacity.isShown());
        clickText(list.rvCapacity, "256G");
        click(list, R.id.btn_search);
        await(() -> rows(list.srvMsg) == 1);
        assertEquals("华为 P60 256G  2台", first(list));

        click(list, R.id.rl_capacity);
        click(list, R.id.btn_reset);
        click(list, R.id.rl_area);
        await(() -> list.llArea.isShown());
        clickText(list.rvProvince, "广东省");
        // "不限城市" keeps the province pick without narrowing to a city, and the area header then
        // counts one pick.
        clickText(list.rvCity, "不限城市");
        click(list, R.id.btn_search);
        await(() -> rows(list.srvMsg) == 2);
        assertEquals("地区(1)", text(list, R.id.tv_area));

        // The keyword runs on top of the area filter still in force, narrowing its two rows to
        // one.
        type(list, R.id.cdt_key, "iphone");
        click(list, R.id.tv_search);
        await(() -> rows(list.srvMsg) == 1);
        assertEquals("苹果 iPhone 13 128G  2台", first(list));
        // The row's name line shows the poster's company.
        assertEquals("广州回收", rowText(list.srvMsg, 0, R.id.tv_name));
    }

    @Test
    public void showsTheTradeReminderAndBackDropsUnappliedPicks() {
        String token = token("13800300003");
        liveStructuredPost(token, "1", "1", "101", "1");
        liveStructuredPost(token, "1", "2", "202", "2");
        ResourceActivity list = launch(ResourceActivity.class, new Intent().putExtra("type", ResourceActivity.RESOURCE));
        await(() -> rows(list.srvMsg) == 2 && list.tvRemind.isShown());
        assertEquals("交易提醒：请当面验货，谨防诈骗", text(list, R.id.tv_remind));
        // A keyword made only of spaces is refused with search_tip.
        type(list, R.id.cdt_key, "  ");
        click(list, R.id.tv_search);
        assertEquals(list.getString(R.string.search_tip), toast());

        click(list, R.id.rl_brand);
        await(() -> list.llBrand.isShown());
        clickText(list.rvBrand, "华为");
        // "不限型号" keeps the brand but leaves the model open, so every post of that brand passes.
        clickText(list.rvModel, "不限型号");
        click(list, R.id.btn_search);
        await(() -> rows(list.srvMsg) == 1);
        assertEquals("华为 P60 256G  2台", first(list));

        click(list, R.id.rl_brand);
        clickText(list.rvBrand, "苹果");
        clickText(list.rvModel, "iPhone 13");
        // Back with the panel open closes it and drops the picks made since the last search. The
        // header still counts the earlier pick, and reopening shows "不限型号" selected again instead
        // of the dropped model.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(list.llSearchView.isShown());
        assertEquals("品牌(1)", text(list, R.id.tv_brand));
        click(list, R.id.rl_brand);
        assertFalse(find(list.rvModel, "iPhone 13").isSelected());
        clickText(list.rvBrand, "华为");
        assertTrue(find(list.rvModel, "不限型号").isSelected());

        // Reset clears the header label to "品牌" and brings back both rows.
        click(list, R.id.btn_reset);
        await(() -> rows(list.srvMsg) == 2);
        assertEquals("品牌", text(list, R.id.tv_brand));
    }

    @Test
    public void actsOnRowsOfTheList() {
        String other = token("13800300004");
        server.setUser(server.userId("13800300004"), "company", "同行");
        livePost(other, "2", "别人求购", "");
        // The logged-in user's own post sits in row 0 and the other user's post in row 1; the
        // delete below works on row 0.
        String mine = livePost(login("13800300005").getToken(), "2", "我的求购", "");
        ResourceActivity list = launch(ResourceActivity.class, new Intent().putExtra("type", ResourceActivity.BUYING));
        await(() -> rows(list.srvMsg) == 2);
        assertEquals(list.getString(R.string.buying), text(list, R.id.tv_title));

        // The follow label changes to followed only after the server answers, hence the await.
        clickRow(list.srvMsg, 1, R.id.tv_follow);
        await(() -> rowText(list.srvMsg, 1, R.id.tv_follow).equals(list.getString(R.string.followed)));
        // Viewing the contact starts MerchantDetailActivity with a MerchantBean extra named user
        // that carries the poster's company.
        clickRow(list.srvMsg, 1, R.id.tv_view_contact);
        assertEquals("同行", started(list, MerchantDetailActivity.class).<MerchantBean>getParcelableExtra("user").getCompany());
        // The one-key action copies the row's content to the clipboard.
        clickRow(list.srvMsg, 1, R.id.tv_one_key_download);
        assertEquals("别人求购", clip());

        // Delete asks for confirmation; afterwards the row leaves the list and the server keeps
        // the record, marked with _hidden.
        clickRow(list.srvMsg, 0, R.id.tv_delete);
        confirmDialog(list.getString(R.string.confirm_delete_tips));
        await(() -> rows(list.srvMsg) == 1);
        assertTrue(record("posts", mine).has("_hidden"));
    }
}
