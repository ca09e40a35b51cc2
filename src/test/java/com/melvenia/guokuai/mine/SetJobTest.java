package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
 * A2 settings (cache, version, update check, protocol pages), A3 log out and cancel the account,
 * A4 my referee or the customer-service number.
 */
public class SetJobTest extends AccountTest {

    @Test
    public void showsCacheVersionChecksForUpdatesAndOpensTheProtocols() throws Exception {
        SetActivity set = open(mineTab(), R.id.iv_set, SetActivity.class);
        assertEquals("V" + CommonUtils.getAppVersionName(set), text(set, R.id.tv_version));
        assertEquals(View.GONE, set.llReferee.getVisibility());
        await(() -> text(set, R.id.tv_cache).endsWith("M"));
        click(set, R.id.ll_cache);
        await(() -> text(set, R.id.tv_cache).equals("0M"));

        grantStorage();
        click(set, R.id.ll_check_update);
        await(() -> set.getString(R.string.no_update).equals(toast()));
        System.setProperty(UpdateAgent.PROPERTY_VERSION, "99.0");
        try {
            click(set, R.id.ll_check_update);
            await(() -> "99.0".equals(UpdateAgent.startedVersion));
        } finally {
            System.clearProperty(UpdateAgent.PROPERTY_VERSION);
            UpdateAgent.startedVersion = null;
        }

        click(set, R.id.tv_user_protocol);
        assertEquals(HostConfig.baseUrl + "/ai_user_protocol.html", started(set, H5Activity.class).getStringExtra("url"));
        click(set, R.id.tv_privacy_policies);
        assertEquals(HostConfig.baseUrl + "/ai_privacy_policies.html", started(set, H5Activity.class).getStringExtra("url"));
        assertEquals(200, get("/ai_privacy_policies.html"));
    }

    @Test
    public void logsOut() {
        login("13900000611");
        MainActivity main = mineTab();
        click(open(main, R.id.iv_set, SetActivity.class), R.id.btn_logout);
        assertNull(CommonUtils.loadUserInfo());
        started(main, LoginActivity.class);
        assertEquals(main.getString(R.string.click_login), main.mineFragment.tvName.getText().toString());
    }

    @Test
    public void cancelsTheAccountAfterConfirming() {
        login("13900000612");
        SetActivity set = open(mineTab(), R.id.iv_set, SetActivity.class);
        click(set, R.id.btn_logoff);
        assertEquals(set.getString(R.string.logoff_tips), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        clickInDialog(R.id.btn_confirm);
        assertNull(CommonUtils.loadUserInfo());
        // logged out, the button leads to login
        click(set, R.id.btn_logoff);
        started(set, LoginActivity.class);
    }

    @Test
    public void opensTheRefereeOrDialsCustomerService() {
        String referee = server.addUser("13900000616");
        server.setUser(referee, "company", "荐商行");
        login("13900000613", "referee", referee);
        SetActivity set = open(mineTab(), R.id.iv_set, SetActivity.class);
        assertEquals(referee, text(set, R.id.tv_referee));
        click(set, R.id.ll_referee);
        Intent[] detail = new Intent[1];
        await(() -> (detail[0] = nextStarted(set)) != null);
        assertEquals(MerchantDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        MerchantBean merchant = detail[0].getParcelableExtra("user");
        assertEquals(referee, merchant.getUserId());
        assertEquals("荐商行", merchant.getCompany());

        login("13900000614");
        SetActivity noReferee = open(mineTab(), R.id.iv_set, SetActivity.class);
        await(() -> text(noReferee, R.id.tv_referee).equals("020-12345678"));
        click(noReferee, R.id.ll_referee);
        assertEquals("tel:020-12345678", nextStarted(noReferee).getDataString());
    }
}
