package com.melvenia.guokuai.vip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.common.activity.H5Activity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.vip.activity.OpenVipActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.SpUtils;

/**
 * V1: the membership the VIP screen shows is the one in the server's user info, as the main
 * screen refreshes the stored user after log-in.
 */
public class VipMembershipTest extends JobTest {

    /** MainActivity keeps the server's android_audit setting in a static field. */
    @After
    public void forgetAudit() {
        CommonUtils.sysParam = null;
    }

    @Test
    public void showsTheMembershipTheServerHoldsAndTheProtocol() {
        long end = 1893456000000L;
        server.setUser(server.addUser("13900100004"), "isGold", "1", "mbr1EndTime", String.valueOf(end), "company", "示例回收行");
        login("13900100004");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "last_ip_notice_id", "1");
        launch(MainActivity.class);
        await(() -> CommonUtils.loadUserInfo().getMobileno() != null);

        OpenVipActivity vip = VipJobTest.open(OpenVipActivity.GOLD_VIP);
        assertEquals("示例回收行", text(vip, R.id.tv_title));
        assertEquals(vip.getString(R.string.gold_vip_open, DateUtils.getInstance().formatDate(end)), text(vip, R.id.tv_gold_vip_time));
        assertEquals("", text(vip, R.id.tv_diamond_vip_time));

        Spanned tips = (Spanned) vip.tvVipServiceProtocol.getText();
        tips.getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(vip.tvVipServiceProtocol);
        Intent page = nextStarted(vip);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/vip_service_protocol.html", page.getStringExtra("url"));
    }
}
