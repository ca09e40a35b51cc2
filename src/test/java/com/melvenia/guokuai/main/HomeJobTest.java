/*
 * Checks HomeFragment inside a freshly launched MainActivity against seeded server data. Banners,
 * function icons, brand chips, the trade reminder and the system parameters behind the service
 * number load asynchronously, so each test waits for the field it needs. Entry points are gated by
 * login and then by a stored region, and each gate is shown by the activity the click starts.
 */
package com.melvenia.guokuai.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.invite.activity.InviteFriendActivity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.main.fragment.HomeFragment;
import com.melvenia.guokuai.merchant.activity.NearbyMerchantActivity;
import com.melvenia.guokuai.resource.activity.ResourceActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import app.util.SpUtils;

/** The home page (banners, brand chips, trade reminder, customer service, quick entries and their gates). */
public class HomeJobTest extends JobTest {

    @Test
    public void showsBannersBrandChipsAndTheTradeReminder() {
        MainActivity main = main();
        HomeFragment home = main.homeFragment;
        // The three parts load separately; all must be in before anything is read.
        await(() -> home.funcBeans != null && home.llCategory.getChildCount() == 2 && home.tvRemind.length() > 0);
        // Icon paths are prefixed with the server's base address.
        assertEquals(server.baseUrl() + "/oss/seed/blank.png", home.funcBeans.get(0).getIcon());
        assertEquals(1, home.cbBanner.datas.size());
        assertEquals("交易提醒：请当面验货，谨防诈骗", home.tvRemind.getText().toString());
        // Chip 1 is the brand chip under test; its label is passed to the resource search as the
        // keyword.
        TextView chip = (TextView) home.llCategory.getChildAt(1);
        assertEquals("华为", chip.getText().toString());
        chip.performClick();
        assertEquals("华为", started(main, ResourceActivity.class).getStringExtra("keyword"));
    }

    @Test
    public void showsTheCachedBannersWhileOffline() {
        HomeFragment first = main().homeFragment;
        await(() -> first.funcBeans != null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second main screen must fall back to the banners the first
        // load cached in preferences.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        HomeFragment offline = main().homeFragment;
        assertEquals(1, offline.cbBanner.datas.size());
        assertTrue(SpUtils.getString(app(), "home_banner").contains("/oss/seed/blank.png"));
    }

    @Test
    public void callsCustomerService() {
        MainActivity main = main();
        click(main, R.id.iv_contact_cs);
        // The first tap starts loading the system parameters; the dial intent follows once they
        // arrive.
        await(() -> main.homeFragment.sysParam != null);
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-12345678", dial.getData().toString());
        // A second tap uses the parameters already loaded and dials the same number.
        click(main, R.id.iv_contact_cs);
        assertEquals("tel:020-12345678", nextStarted(main).getData().toString());
    }

    @Test
    public void nearbyEntriesNeedLoginThenARegionAndInviteNeedsLogin() {
        MainActivity guest = main();
        clickStarts(guest, R.id.tv_nearby_resource, LoginActivity.class);
        clickStarts(guest, R.id.iv_invite, LoginActivity.class);

        UserInfoBean user = login("13800001301");
        MainActivity main = main();
        click(main, R.id.tv_nearby_merchant);
        // Logged in without a region, the merchant entry asks first and opens region setup only
        // after confirming.
        confirmDialog(main.getString(R.string.nearby_merchant_region_tips));
        started(main, SetRegionActivity.class);
        clickStarts(main, R.id.iv_invite, InviteFriendActivity.class);

        // set on the server after log-in: the main screen's user refresh brings it
        server.setUser(user.getUserId(), "pid", "44", "cid", "4401", "did", "440106");
        MainActivity placed = main();
        // With a region set, nearby resources open with type 3.
        assertEquals(3, clickStarts(placed, R.id.tv_nearby_resource, ResourceActivity.class).getIntExtra("type", 0));
        clickStarts(placed, R.id.tv_nearby_merchant, NearbyMerchantActivity.class);
    }
}
