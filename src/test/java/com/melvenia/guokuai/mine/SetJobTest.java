/*
 * Tests the settings screen and the account actions reached from it. Cache size and clearing are
 * checked against a Fresco disk-cache entry, and the update check is switched by a system property
 * that UpdateAgent reads and cleared in a finally block. The protocol pages are opened in
 * H5Activity and fetched. Logout and account cancellation are checked through the stored user, and
 * the referee row either opens the referee's card or dials the service number.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.mine.activity.SetActivity;
import com.melvenia.guokuai.update.UpdateAgent;

import org.junit.Test;

import app.network.api.HostConfig;
import app.util.CommonUtils;

/**
 * Settings (cache, version, update check, protocol pages), log out and cancel the account,
 * my referee or the customer-service number.
 */
public class SetJobTest extends JobTest {

    @Test
    public void showsCacheVersionChecksForUpdatesAndOpensTheProtocols() throws Exception {
        // a 1 MB entry in Fresco's main disk cache, whose folder the small-image cache shares
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("big"), out -> out.write(new byte[1024 * 1024]));
        SetActivity set = launch(SetActivity.class);
        assertEquals("V" + CommonUtils.getAppVersionName(set), text(set, R.id.tv_version));
        // With nobody logged in the referee row is hidden.
        assertEquals(View.GONE, set.llReferee.getVisibility());
        await(() -> text(set, R.id.tv_cache).equals("1M"));
        click(set, R.id.ll_cache);
        await(() -> text(set, R.id.tv_cache).equals("0M"));

        grant(STORAGE);
        click(set, R.id.ll_check_update);
        // By default no newer version exists.
        awaitToast(set.getString(R.string.no_update));
        // The property makes UpdateAgent see version 99.0, which it records in startedVersion when
        // it starts; both are reset in finally so later tests see the default.
        System.setProperty(UpdateAgent.PROPERTY_VERSION, "99.0");
        try {
            click(set, R.id.ll_check_update);
            await(() -> "99.0".equals(UpdateAgent.startedVersion));
        } finally {
            System.clearProperty(UpdateAgent.PROPERTY_VERSION);
            UpdateAgent.startedVersion = null;
        }

        // Both protocol URLs are built on HostConfig.baseUrl.
        assertEquals(HostConfig.baseUrl + "/ai_user_protocol.html",
                clickStarts(set, R.id.tv_user_protocol, H5Activity.class).getStringExtra("url"));
        String privacy = clickStarts(set, R.id.tv_privacy_policies, H5Activity.class).getStringExtra("url");
        assertEquals(HostConfig.baseUrl + "/ai_privacy_policies.html", privacy);
        // the page is served (fetch fails otherwise)
        fetch(privacy);
    }

    @Test
    public void logsOut() {
        login("13900000611");
        MainActivity main = mineTab();
        // Logging out clears the stored user, sends the main screen to login and resets the Mine
        // tab's name.
        click(open(main, R.id.iv_set, SetActivity.class), R.id.btn_logout);
        assertNull(CommonUtils.loadUserInfo());
        started(main, LoginActivity.class);
        assertEquals(main.getString(R.string.click_login), main.mineFragment.tvName.getText().toString());
    }

    @Test
    public void cancelsTheAccountAfterConfirming() {
        login("13900000612");
        // the main screen clears the stored user on the logout event
        SetActivity set = open(mineTab(), R.id.iv_set, SetActivity.class);
        click(set, R.id.btn_logoff);
        // Cancelling the account waits for the confirm dialog showing the logoff tips.
        confirmDialog(set.getString(R.string.logoff_tips));
        assertNull(CommonUtils.loadUserInfo());
        // logged out, the button leads to login
        clickStarts(set, R.id.btn_logoff, LoginActivity.class);
    }

    @Test
    public void opensTheRefereeOrDialsCustomerService() {
        String referee = server.addUser("13900000616");
        server.setUser(referee, "company", "荐商行");
        login("13900000613", "referee", referee);
        SetActivity set = launch(SetActivity.class);
        // The referee row shows the referee's user id; tapping it opens their card with the
        // server's company.
        assertEquals(referee, text(set, R.id.tv_referee));
        MerchantBean merchant = clickStarts(set, R.id.ll_referee, MerchantDetailActivity.class).getParcelableExtra("user");
        assertEquals(referee, merchant.getUserId());
        assertEquals("荐商行", merchant.getCompany());

        login("13900000614");
        SetActivity noReferee = launch(SetActivity.class);
        // With no referee the row fills with the service number once the parameters load, and
        // tapping it dials that number.
        await(() -> text(noReferee, R.id.tv_referee).equals("020-12345678"));
        click(noReferee, R.id.ll_referee);
        assertEquals("tel:020-12345678", nextStarted(noReferee).getDataString());
    }
}
