/*
 * Drives the nearby merchant screen against the test server: merchants are registered with
 * province, city and district codes, and the logged-in user's codes choose the first listing. A
 * single test walks through the keyword search, the area picker, and following and unfollowing,
 * each step waiting on the merchant adapter or the server's "follows" records. Other tests check
 * that an empty keyword is refused and that opening a row depends on login and membership.
 */
package com.melvenia.guokuai.merchant;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.merchant.activity.NearbyMerchantActivity;

import org.junit.Test;

/** Nearby merchants, their filters, following, and opening one behind the VIP gate. */
public class NearbyMerchantJobTest extends JobTest {

    @Test
    public void listsTheCitysMerchantsFiltersByKeywordAndAreaAndFollows() {
        String gz1 = merchant("13910000001", "广州甲商行", "44", "4401", "440106");
        String sz = merchant("13910000002", "深圳乙商行", "44", "4403", "440304");
        merchant("13910000003", "广州丙回收", "44", "4401", "440103");
        // The user is placed in the same city as gz1 and the third merchant, so Shenzhen's shop is
        // left out of the first list.
        login("13910000009", "pid", "44", "cid", "4401", "did", "440106");

        NearbyMerchantActivity screen = launch(NearbyMerchantActivity.class);
        // Three rows: the user and the two Guangzhou merchants.
        await(() -> screen.merchantAdapter.mData.size() == 3);
        // the user's own city first; the user's own row (no company: masked phone) has no follow button
        assertEquals("139****0009", rowText(screen.srMerchant, 0, R.id.tv_name));
        assertEquals(View.GONE, row(screen.srMerchant, 0).findViewById(R.id.tv_follow).getVisibility());
        // Both Guangzhou merchants come after the user's own row, 丙 before 甲.
        assertEquals("广州丙回收", rowText(screen.srMerchant, 1, R.id.tv_name));
        assertEquals("广州甲商行", rowText(screen.srMerchant, 2, R.id.tv_name));
        assertEquals("交易提醒：请当面验货，谨防诈骗", text(screen, R.id.tv_remind));

        // "甲" matches only gz1; the other shop's name and the masked phone don't contain it.
        type(screen, R.id.cdt_key, "甲");
        click(screen, R.id.tv_search);
        await(() -> screen.merchantAdapter.mData.size() == 1);
        assertEquals(gz1, screen.merchantAdapter.mData.get(0).getId());

        // The keyword is cleared first so the area search is not narrowed by it as well.
        type(screen, R.id.cdt_key, "");
        click(screen, R.id.rl_area);
        // The area panel loads the regions; province row 0 is 广东省 and city row 2 is 深圳市.
        await(() -> screen.cityAdapter.mData.size() == 3);
        assertEquals("广东省", rowText(screen.rvProvince, 0, R.id.tv_name));
        assertEquals("深圳市", rowText(screen.rvCity, 2, R.id.tv_name));
        clickRow(screen.rvCity, 2, R.id.tv_name);
        click(screen, R.id.btn_search);
        // Both conditions are checked because the keyword result left a one-row list of gz1, which
        // a size check alone would accept at once.
        await(() -> screen.merchantAdapter.mData.size() == 1 && sz.equals(screen.merchantAdapter.mData.get(0).getId()));
        // The area label reports one picked area.
        assertEquals(screen.getString(R.string.area_count, "1"), text(screen, R.id.tv_area));

        // The first tap follows sz and sets the button to "followed"; the second tap on the same
        // button unfollows, removing the record and showing the cancel toast.
        clickRow(screen.srMerchant, 0, R.id.tv_follow);
        await(() -> server.records("follows").size() == 1);
        assertEquals(sz, server.records("follows").get(0).get("followId").getAsString());
        await(() -> screen.getString(R.string.followed).equals(rowText(screen.srMerchant, 0, R.id.tv_follow)));
        clickRow(screen.srMerchant, 0, R.id.tv_follow);
        await(() -> server.records("follows").isEmpty());
        assertEquals(screen.getString(R.string.cancel_follow_success), toast());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        merchant("13910000011", "广州甲商行", "44", "4401", "440106");
        NearbyMerchantActivity screen = launch(NearbyMerchantActivity.class);
        await(() -> screen.merchantAdapter.mData.size() == 1);
        click(screen, R.id.tv_search);
        assertEquals(screen.getString(R.string.search_tip), toast());
    }

    /** Logged out: login. Non-VIP: the card comes from the server. VIP: the listed card opens at once. */
    @Test
    public void openingAMerchantNeedsLoginAndNonMembersGetTheCardFromTheServer() {
        String shop = merchant("13910000021", "旧名商行", "44", "4401", "440106");
        NearbyMerchantActivity screen = launch(NearbyMerchantActivity.class);
        await(() -> screen.merchantAdapter.mData.size() == 1);
        // Tapping the row itself while logged out sends the user to login.
        clickRow(screen.srMerchant, 0, 0);
        started(screen, LoginActivity.class);

        // Login changes on the same screen without a relaunch, so the gate reads the login state
        // at each tap.
        login("13910000022");
        server.setUser(shop, "company", "新名商行");
        clickRow(screen.srMerchant, 0, 0);
        Intent detail = started(screen, MerchantDetailActivity.class);
        assertEquals("新名商行", detail.<MerchantBean>getParcelableExtra("user").getCompany());

        // A gold member gets the listed bean, with the old name and the same user id.
        login("13910000023", "isGold", "1");
        clickRow(screen.srMerchant, 0, 0);
        MerchantBean listed = started(screen, MerchantDetailActivity.class).getParcelableExtra("user");
        assertEquals("旧名商行", listed.getCompany());
        assertEquals(shop, listed.getUserId());
    }
}
