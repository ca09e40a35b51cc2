/*
 * Tests the Mine tab of the main screen: the profile summary built from the logged-in user, the
 * agent entry and the guarantee row, and where each entry leads with and without a login. The
 * agent entry depends on a server answer, so the tests either wait for it to show or pump the main
 * looper long enough for a reply to arrive before checking that it stays hidden.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.login.activity.SetRegionActivity;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.mine.activity.AgentActivity;
import com.melvenia.guokuai.mine.activity.ContactCSActivity;
import com.melvenia.guokuai.mine.activity.ProposalActivity;
import com.melvenia.guokuai.mine.activity.SetActivity;
import com.melvenia.guokuai.mine.fragment.MineFragment;

import org.junit.Test;

import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The Mine tab: the profile summary, the agent / certified badge, the agent entry only when
 * the server says so, and the entries behind the login gate.
 */
public class MineJobTest extends JobTest {

    @Test
    public void showsTheProfileBadgeAndAgentEntryOfAnAgent() {
        // agentamount 25000 is shown as a guarantee of 25000 / 10000 = "2.5".
        UserInfoBean user = login("13900000601", "company", "甲商行", "isAgent", "1", "agentamount", "25000",
                "pid", "44", "cid", "4401", "did", "440106");
        MainActivity main = mineTab();
        MineFragment mine = main.mineFragment;
        // The agent entry appears only once the server answers, so the test waits for it first.
        await(() -> mine.llAgent.getVisibility() == View.VISIBLE);
        assertEquals("甲商行", mine.tvName.getText().toString());
        // The phone is masked as the first three digits, four stars and the last four.
        assertEquals("139****0601", mine.tvMobile.getText().toString());
        assertEquals(main.getString(R.string.user_id, user.getUserId()), mine.tvId.getText().toString());
        assertEquals(main.getString(R.string.invite_code, user.getUserId()), mine.tvInviteCode.getText().toString());
        // The three region codes are shown as names joined by spaces.
        assertEquals("广东省 广州市 天河区", mine.tvRegion.getText().toString());
        assertEquals(View.VISIBLE, mine.llGuarantee.getVisibility());
        assertEquals(main.getString(R.string.guarantee_amount, "2.5"), mine.tvGuaranteeAmount.getText().toString());

        clickStarts(main, R.id.ll_agent, AgentActivity.class);
        // with a region set, the region row offers the service hot line
        click(main, R.id.ll_region);
        // The hot-line dialog opens asynchronously; dialogView looks up a view in the showing
        // dialog.
        await(() -> dialogView(R.id.tv_mobile) != null);
        assertEquals("020-12345678", ((TextView) dialogView(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void guestsGoToLoginAndAPlainMerchantHasNoAgentEntry() {
        MainActivity guest = mineTab();
        assertEquals(guest.getString(R.string.click_login), guest.mineFragment.tvName.getText().toString());
        // Proposal and invite need a login; settings and contact open for guests.
        clickStarts(guest, R.id.tv_proposal, LoginActivity.class);
        clickStarts(guest, R.id.ll_invite, LoginActivity.class);
        clickStarts(guest, R.id.iv_set, SetActivity.class);
        clickStarts(guest, R.id.tv_contact_cs, ContactCSActivity.class);

        login("13900000602");
        MainActivity main = mineTab();
        MineFragment mine = main.mineFragment;
        // With no company the name row falls back to the masked phone.
        await(() -> "139****0602".equals(mine.tvName.getText().toString()));
        // let the agent flag's answer arrive
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The paused looper is polled and run for about one second so a late reply would be
        // applied before the hidden state is checked; Math.max keeps each wait at least 1 ms.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; looper.idle()) {
            looper.poll(Math.max(1, end - System.currentTimeMillis()));
        }
        // A plain merchant gets neither the agent entry nor the guarantee row.
        assertEquals(View.GONE, mine.llAgent.getVisibility());
        assertEquals(View.GONE, mine.llGuarantee.getVisibility());
        clickStarts(main, R.id.tv_proposal, ProposalActivity.class);
        // With no region set, the region row opens region setup instead of the hot-line dialog.
        clickStarts(main, R.id.ll_region, SetRegionActivity.class);
    }
}
