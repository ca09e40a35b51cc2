/*
 * Drives the withdrawal screen end to end against the in-process backend. Each test seeds a user
 * whose earnings come from a server credit, logs in, launches WithdrawActivity, then checks both
 * the widgets and the records the server kept. The openid passed at login decides which panel
 * shows, bind or withdraw. Amounts are typed in yuan and asserted on the server in cents.
 */
package com.melvenia.guokuai.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.invite.activity.WithdrawActivity;
import com.melvenia.guokuai.invite.activity.WithdrawResultActivity;

import org.junit.Test;

/**
 * Withdraw commission to WeChat. Binding goes through WeChat sign-in, whose stand-in is never
 * signed in, so the app can't bind; a bound account is the server's state, set here by the
 * operator as for the other gates.
 */
public class WithdrawJobTest extends JobTest {

    /** A user whose invitations earned 50 yuan, logged in; bound to WeChat when openid is given. */
    private UserInfoBean earner(String phone, String openid) {
        String id = server.addUser(phone);
        // The invited user needs a phone distinct from the earner's: for 13900001101, substring(1,
        // 10) is 390000110, giving 13900001109.
        String invited = server.addUser("1" + phone.substring(1, 10) + "9");
        // 5000 cents is the 50 yuan the screen later shows as the current commission.
        server.credit(id, invited, 5000, "邀请奖励");
        return login(phone, "openid", openid);
    }

    @Test
    public void bindingWechatIsRefusedWithoutWechat() {
        UserInfoBean user = earner("13900001101", "");
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        assertEquals(View.VISIBLE, withdraw.llUnbind.getVisibility());
        assertEquals(View.GONE, withdraw.llWithdraw.getVisibility());
        click(withdraw, R.id.btn_bind);
        assertEquals(withdraw.getString(R.string.uninstall_wechat), toast());
        // The refused bind must leave the server record's openid as it was set at login.
        assertEquals("", record("users", user.getUserId()).get("openid").getAsString());
    }

    @Test
    public void withdrawsToTheBoundWechat() {
        UserInfoBean user = earner("13900001102", "wx-bound");
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        assertEquals(View.VISIBLE, withdraw.llWithdraw.getVisibility());
        assertEquals("50", text(withdraw, R.id.tv_current_commission));
        type(withdraw, R.id.edt_amount, "12.5");
        click(withdraw, R.id.btn_withdraw);
        await(() -> server.records("withdrawals").size() == 1);
        JsonObject record = server.records("withdrawals").get(0);
        // 12.5 yuan typed becomes 1250 cents on the server, and the same 1250 is added to the
        // user's total withdrawn.
        assertEquals("1250", record.get("amount").getAsString());
        assertEquals("2", record.get("channel").getAsString());
        // The result screen is launched with the exact intent the withdraw screen started, so it
        // shows the amount passed along.
        WithdrawResultActivity done = launch(WithdrawResultActivity.class, started(withdraw, WithdrawResultActivity.class));
        assertEquals("¥12.5", text(done, R.id.tv_amount));
        assertEquals("1250", record("users", user.getUserId()).get("totalWithdrawl").getAsString());
    }

    @Test
    public void amountsInYuanBecomeExactCents() {
        String id = server.addUser("13900001104");
        // 107 cents is a balance of 1.07 yuan, which withdraw-all fills in; 1.05 typed must then
        // reach the server as exactly 105.
        server.credit(id, server.addUser("13900001149"), 107, "邀请奖励");
        login("13900001104", "openid", "wx-bound");
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        click(withdraw, R.id.tv_withdraw_all);
        assertEquals("1.07", text(withdraw, R.id.edt_amount));
        type(withdraw, R.id.edt_amount, "1.05");
        click(withdraw, R.id.btn_withdraw);
        await(() -> server.records("withdrawals").size() == 1);
        assertEquals("105", server.records("withdrawals").get(0).get("amount").getAsString());
    }

    @Test
    public void amountIsCappedAtTheBalanceAtLeastOneYuanAndTheServersRefusalShown() {
        UserInfoBean user = earner("13900001103", "wx-bound");
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        type(withdraw, R.id.edt_amount, "80");
        // Typing 80 against a 50 yuan balance is clamped in the field itself.
        assertEquals("50", text(withdraw, R.id.edt_amount));
        type(withdraw, R.id.edt_amount, "0.5");
        click(withdraw, R.id.btn_withdraw);
        // 0.5 is under the one-yuan minimum, so the screen refuses it locally and sends nothing.
        assertEquals(withdraw.getString(R.string.withdraw_limit), toast());

        // meanwhile the balance was paid out elsewhere: the server refuses
        server.setUser(user.getUserId(), "totalWithdrawl", "4500");
        // With 4500 of 5000 cents already withdrawn, only 5 yuan remain on the server. The screen
        // still holds the 50 yuan it loaded, so 20 passes the local checks and reaches the server.
        type(withdraw, R.id.edt_amount, "20");
        click(withdraw, R.id.btn_withdraw);
        // The server's refusal arrives in a dialog asynchronously, so the wait polls for that
        // exact content.
        await(() -> dialogView(R.id.tv_content) != null && "可提现余额不足".equals(((TextView) dialogView(R.id.tv_content)).getText().toString()));
        assertEquals(withdraw.getString(R.string.withdraw_fail), ((TextView) dialogView(R.id.tv_title)).getText().toString());
        // Neither the locally refused 0.5 nor the server-refused 20 left a withdrawal record.
        assertTrue(server.records("withdrawals").isEmpty());
    }
}
