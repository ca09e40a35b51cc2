/*
 * Follows a buyer from quotes by variant and city down to a seller's card, and checks the audit
 * setting and the login and keyword guards. Sellers are seeded with merchant and publishedMachine,
 * and their contacts through the user/saveUserContact API; a different user then logs in. Each
 * screen is launched with the intent the previous screen started, so the extras it sets are what
 * the next screen reads. For the audit tests, the android_audit system parameter is set on the
 * server for a user id and loaded after login, before the seller's card opens.
 */
package com.melvenia.guokuai.newMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.common.adapter.CommonFragmentAdapter;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.newMachine.activity.MachineQuoteActivity;
import com.melvenia.guokuai.newMachine.activity.NMMerchantDetailActivity;
import com.melvenia.guokuai.newMachine.activity.QuoteListActivity;
import com.melvenia.guokuai.newMachine.activity.SearchQuoteActivity;
import com.melvenia.guokuai.newMachine.fragment.AllMachineFragment;

import org.junit.Test;

/**
 * Quotes by variant and city, the keyword search, one variant's quote list with the seller's
 * contacts, and the seller's machines by kind or brand. These screens open through their own start.
 */
public class QuoteBrowseJobTest extends JobTest {

    @Test
    public void browsesAVariantInACityCallsAndOpensTheSeller() {
        // Two sellers in cities 4401 and 4403 both quote 11111, so the city list holds two
        // entries.
        String gz = merchant("13920000601", "广州新机", "44", "4401", "440106");
        merchant("13920000602", "深圳新机", "44", "4403", "440304");
        String tGz = token("13920000601");
        // This contact shows in the quote list's phone popup as "王经理:13920000609".
        api("user/saveUserContact", tGz, "{\"housenum\":\"A101\",\"userContacts\":[{\"contactname\":\"王经理\",\"mobileno\":\"13920000609\"}]}");
        publishedMachine(tGz, "11111", 500000, "广州货");
        publishedMachine(tGz, "12111", 600000, "华为货");
        publishedMachine(token("13920000602"), "11111", 490000, "深圳货");
        login("13920000603");

        MachineQuoteActivity quotes = launch(MachineQuoteActivity.class);
        // Wait for both the default colour and the city list before reading them.
        await(() -> quotes.color != null && quotes.cityAdapter.mData.size() == 2);
        assertEquals("128G 黑色", text(quotes, R.id.tv_color).trim());
        assertEquals("广州", rowText(quotes.rvCity, 0, R.id.tv_name));
        // Choosing a city deselects the national option.
        clickRow(quotes.rvCity, 0, R.id.tv_name);
        assertFalse(quotes.tvNational.isSelected());
        // The intent carries the model and colour as the title, the colour id, and the chosen city
        // id in city_ids.
        Intent list = clickStarts(quotes, R.id.btn_search, QuoteListActivity.class);
        assertEquals("iPhone 15 128G 黑色", list.getStringExtra("title"));
        assertEquals("11111", list.getStringExtra("color_id"));
        assertEquals("4401", list.getStringExtra("city_ids"));

        QuoteListActivity quoteList = launch(QuoteListActivity.class, list);
        // Only the Guangzhou 11111 quote remains: the Shenzhen one is outside the city and the
        // Huawei one is a different colour.
        await(() -> quoteList.adapter.mData.size() == 1);
        assertEquals("广州货", rowText(quoteList.rvMerchant, 0, R.id.tv_status));
        assertEquals("5000", rowText(quoteList.rvMerchant, 0, R.id.tv_price));
        // The seller's name cell includes the door number saved above.
        assertTrue(rowText(quoteList.rvMerchant, 0, R.id.tv_name).contains("A101"));

        clickRow(quoteList.rvMerchant, 0, R.id.iv_tel);
        // The phone popup is read through Robolectric's latest popup window.
        await(() -> shadowOf(app()).getLatestPopupWindow() != null);
        LinearLayout numbers = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_mobile);
        // The label reads name:number, but the dial URI carries only the number.
        assertEquals("王经理:13920000609", ((TextView) numbers.getChildAt(0)).getText().toString());
        numbers.getChildAt(0).performClick();
        assertEquals("tel:13920000609", nextStarted(quoteList).getDataString());

        clickRow(quoteList.rvMerchant, 0, R.id.ll_root);
        Intent seller = started(quoteList, NMMerchantDetailActivity.class);
        // The seller travels as a MerchantBean in the "user" extra.
        assertEquals(gz, seller.<MerchantBean>getParcelableExtra("user").getUserId());

        NMMerchantDetailActivity card = launch(NMMerchantDetailActivity.class, seller);
        assertEquals("广州新机", text(card, R.id.tv_company));
        assertEquals(card.getString(R.string.door_num) + "：A101", text(card, R.id.tv_door_num));
        // Page 0 of the card's pager is the fragment listing all of the seller's machines, two
        // here.
        AllMachineFragment machines = (AllMachineFragment) ((CommonFragmentAdapter) card.vpNewMachine.getAdapter()).getItem(0);
        await(() -> machines.adapter.mData.size() == 2);
        click(card, R.id.tv_model);
        // The brand list holds three rows with "不限品牌" first; row 2 selects 华为, and the list
        // narrows to the 12111 quote.
        await(() -> card.brandAdapter.mData.size() == 3);
        assertEquals("不限品牌", rowText(card.rvBrand, 0, R.id.tv_name));
        clickRow(card.rvBrand, 2, R.id.tv_name);
        assertEquals("手机-华为", text(card, R.id.tv_model));
        await(() -> machines.adapter.mData.size() == 1 && "12111".equals(machines.adapter.mData.get(0).getVcolorId()));
    }

    /** The android_audit setting lists the user: the seller's phone and WeChat are hidden, calling stays. */
    @Test
    public void theAuditSettingHidesTheSellersContact() {
        String seller = merchant("13920000631", "广州新机", "44", "4401", "440106");
        // The user's own id is the parameter's list value; loadAuditSetting reads it after login.
        server.setSysParam("android_audit", "0", server.addUser("13920000632"));
        login("13920000632");
        loadAuditSetting();
        NMMerchantDetailActivity card = launch(NMMerchantDetailActivity.class, userExtra(seller).putExtra("door_num", "A1"));
        assertEquals(View.GONE, card.tvMobile.getVisibility());
        assertEquals(View.GONE, card.tvWechat.getVisibility());
        // Although phone and WeChat are hidden, the call row stays and dials the seller's number.
        assertEquals(View.VISIBLE, card.llCall.getVisibility());
        click(card, R.id.iv_call);
        assertEquals("tel:13920000631", nextStarted(card).getDataString());
    }

    /** An id that merely contains the user's id doesn't list the user. */
    @Test
    public void theAuditSettingListsWholeIdsOnly() {
        String seller = merchant("13920000633", "广州新机", "44", "4401", "440106");
        // Appending "0" makes an id that contains the user's id without being equal to it, so the
        // card shows the mobile number and hides the call row, the reverse of the test above.
        server.setSysParam("android_audit", "0", server.addUser("13920000634") + "0");
        login("13920000634");
        loadAuditSetting();
        NMMerchantDetailActivity card = launch(NMMerchantDetailActivity.class, userExtra(seller).putExtra("door_num", "A1"));
        assertEquals(View.VISIBLE, card.tvMobile.getVisibility());
        assertEquals(View.GONE, card.llCall.getVisibility());
    }

    @Test
    public void theQuoteSearchNeedsLoginAndAKeyword() {
        publishedMachine(token("13920000611"), "12111", 600000, "华为货");
        // Launched without logging in, a search sends the user to LoginActivity.
        SearchQuoteActivity search = launch(SearchQuoteActivity.class);
        type(search, R.id.cdt_key, "Mate");
        clickStarts(search, R.id.tv_search, LoginActivity.class);

        login("13920000612");
        // Once logged in, an empty keyword gets search_tip.
        type(search, R.id.cdt_key, "");
        click(search, R.id.tv_search);
        assertEquals(search.getString(R.string.search_tip), toast());
        type(search, R.id.cdt_key, "Mate");
        click(search, R.id.tv_search);
        await(() -> search.adapter.mData.size() == 1);
        // Search rows show the model without the brand, unlike the manage list.
        assertEquals("Mate 60 256G 雅川青", rowText(search.srvMachine, 0, R.id.tv_model));
        clickRow(search.srvMachine, 0, R.id.ll_root);
        assertEquals("12111", started(search, QuoteListActivity.class).getStringExtra("color_id"));
    }

    /** The quote list needs login; "national" clears the chosen cities; the search box opens the search. */
    @Test
    public void quotesNeedLoginAndNationalClearsTheCities() {
        merchant("13920000621", "广州新机", "44", "4401", "440106");
        publishedMachine(token("13920000621"), "11111", 500000, "货");
        MachineQuoteActivity quotes = launch(MachineQuoteActivity.class);
        await(() -> quotes.color != null && quotes.cityAdapter.mData.size() == 1);
        // Without login, the search button leads to LoginActivity.
        clickStarts(quotes, R.id.btn_search, LoginActivity.class);
        clickRow(quotes.rvCity, 0, R.id.tv_name);
        // Choosing national empties the selected cities.
        click(quotes, R.id.tv_national);
        assertTrue(quotes.tvNational.isSelected());
        assertTrue(quotes.cityAdapter.getSelectedCities().isEmpty());
        clickStarts(quotes, R.id.rl_search, SearchQuoteActivity.class);
    }
}
