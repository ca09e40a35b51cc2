package com.melvenia.guokuai.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.invite.activity.InviteFriendActivity;
import com.melvenia.guokuai.invite.activity.InviteListActivity;
import com.melvenia.guokuai.invite.activity.MyIncomeActivity;
import com.melvenia.guokuai.invite.activity.WithdrawActivity;

import org.junit.Test;

import app.shared.core.widget.dialog.ActionSheetDialog;

/**
 * Invite friends (QR from the link, the server's invitation image, save, share), the
 * invited merchants, my commission income.
 */
public class InviteJobTest extends JobTest {

    @Test
    public void invitesWithAQrOfTheLinkAndSavesAndSharesTheServersImage() {
        // Extra arguments are field/value pairs set on the new user. Amounts are in hundredths, as
        // 2550 shows as +25.5 below, so 5000 − 1200 = 3800 is expected to show as 38.
        UserInfoBean user = login("13900001001", "totalRecomend", "3", "totalWithdrawlCommission", "5000", "totalWithdrawl", "1200");
        String id = user.getUserId();
        InviteFriendActivity invite = launch(InviteFriendActivity.class);
        assertEquals("3", text(invite, R.id.tv_invite_count));
        assertEquals("38", text(invite, R.id.tv_income));
        assertEquals(invite.getString(R.string.invite_code, id), text(invite, R.id.tv_invite_code));

        // The qrcode field appears only after the activity has talked to the server, so wait for
        // it before checking the stored link.
        await(() -> record("users", id).has("qrcode"));
        assertEquals("https://linkedme.cc/h5/feature/referee_code/" + id + "?referee_code=" + id,
                record("users", id).get("linkedUrl").getAsString());
        // The QR bitmap must already be set on the image view by now.
        assertNotNull(((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());

        // Share opens an action sheet whose first item is WeChat; the friends-circle item is then
        // picked.
        click(invite, R.id.btn_share);
        ActionSheetDialog share = (ActionSheetDialog) dialog();
        assertEquals(invite.getString(R.string.share_to_wechat), share.tvTitle.getText().toString());
        assertEquals(invite.getString(R.string.share_weixin), ((TextView) share.llItems.getChildAt(0)).getText().toString());
        sheetItem(invite.getString(R.string.share_circle));

        // Storage permission is granted first so that saving reaches the success toast.
        grant(STORAGE);
        click(invite, R.id.btn_save);
        awaitToast(invite.getString(R.string.save_success));

        // Each of the three entries starts its own screen.
        clickStarts(invite, R.id.ll_invite, InviteListActivity.class);
        clickStarts(invite, R.id.ll_income, MyIncomeActivity.class);
        clickStarts(invite, R.id.tv_withdraw, WithdrawActivity.class);
    }

    @Test
    public void listsTheInvitedMerchantsAndDialsThem() {
        UserInfoBean user = login("13900001002");
        InviteListActivity empty = launch(InviteListActivity.class);
        // With no invited users, the empty view shows with the no-data tip.
        await(() -> empty.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.common_no_data), text(empty, R.id.tv_tip));

        // A second user whose referee is the logged-in user becomes the one row of a fresh list.
        String invited = server.addUser("13900001003");
        server.setUser(invited, "referee", user.getUserId(), "company", "丙商行");
        InviteListActivity list = launch(InviteListActivity.class);
        await(() -> list.adapter.mData.size() == 1);
        assertEquals("丙商行", rowText(list.srvInvite, 0, R.id.tv_name));
        assertEquals(list.getString(R.string.user_id, invited), rowText(list.srvInvite, 0, R.id.tv_id));
        // Clicking the row starts a dial intent for the merchant's phone number.
        clickRow(list.srvInvite, 0, 0);
        assertEquals("tel:13900001003", nextStarted(list).getDataString());
    }

    @Test
    public void listsCommissionIncome() {
        UserInfoBean user = login("13900001004");
        String invited = server.addUser("13900001005");
        server.setUser(invited, "company", "丁回收");
        // Credits 2550 hundredths from the invited user, expected as "+25.5" with that user's
        // company and the given item text.
        server.credit(user.getUserId(), invited, 2550, "邀请奖励");
        MyIncomeActivity income = launch(MyIncomeActivity.class);
        await(() -> income.adapter.mData.size() == 1);
        assertEquals("+25.5", rowText(income.srvIncome, 0, R.id.tv_income));
        assertEquals("丁回收", rowText(income.srvIncome, 0, R.id.tv_name));
        assertEquals("邀请奖励", rowText(income.srvIncome, 0, R.id.tv_item));
        // Once a row is present, the empty view stays hidden.
        assertTrue(income.llEmpty.getVisibility() != View.VISIBLE);
    }
}
