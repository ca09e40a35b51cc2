/*
 * Drives the follow list screen against the test server provided by JobTest: merchants and follows
 * are created through the API before login, then the screen is launched and each check waits for
 * its asynchronous state. The tests cover the list's order, unfollowing from a row and from an
 * opened merchant card, the membership gate on opening a row, and the empty state. The server's
 * "follows" records are the shared state that every follow or unfollow is checked against.
 */
package com.melvenia.guokuai.merchant;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.MerchantBean;
import com.melvenia.guokuai.merchant.activity.MerchantDetailActivity;
import com.melvenia.guokuai.mine.activity.MyFollowActivity;

import org.junit.Test;

/** My follows: the list, unfollowing, and opening a merchant behind the VIP gate. */
public class MyFollowJobTest extends JobTest {

    @Test
    public void listsUnfollowsAndOpensFollowedMerchants() {
        String a = merchant("13910000201", "甲商行", "44", "4401", "440106");
        String b = merchant("13910000202", "乙商行", "44", "4403", "440304");
        String token = token("13910000203");
        api("user/addUserCollect", token, "{\"userId\":\"" + a + "\"}");
        api("user/addUserCollect", token, "{\"userId\":\"" + b + "\"}");
        login("13910000203");
        MyFollowActivity screen = launch(MyFollowActivity.class);
        // Rows arrive asynchronously, so the test waits for both follows before reading any row.
        await(() -> screen.adapter.mData.size() == 2);
        // b was followed after a yet sits at row 0, so the list puts the latest follow first.
        assertEquals("乙商行", rowText(screen.srvFollow, 0, R.id.tv_name));
        assertEquals(screen.getString(R.string.followed), rowText(screen.srvFollow, 0, R.id.tv_follow));

        // Tapping "followed" on row 0 removes b's follow, which leaves a's record as the only one.
        clickRow(screen.srvFollow, 0, R.id.tv_follow);
        await(() -> server.records("follows").size() == 1);
        assertEquals(a, server.records("follows").get(0).get("followId").getAsString());
        // The row stays in the list and only its button text flips back once the server answers.
        await(() -> screen.getString(R.string.follow).equals(rowText(screen.srvFollow, 0, R.id.tv_follow)));

        // not a member: the card comes from the server
        server.setUser(a, "company", "甲商行新名");
        // View id 0 taps the row itself; row 1 is a, and the renamed company in the extra shows
        // the card was fetched fresh rather than taken from the list.
        clickRow(screen.srvFollow, 1, 0);
        Intent detail = started(screen, MerchantDetailActivity.class);
        assertEquals("甲商行新名", detail.<MerchantBean>getParcelableExtra("user").getCompany());

        // unfollowing on the card updates the list
        MerchantDetailActivity card = launch(MerchantDetailActivity.class, detail);
        click(card, R.id.tv_follow);
        await(() -> server.records("follows").isEmpty());
        // The list screen picks up the card's unfollow and updates a's row without a reload.
        await(() -> screen.getString(R.string.follow).equals(rowText(screen.srvFollow, 1, R.id.tv_follow)));
    }

    @Test
    public void aMemberOpensTheListedCardDirectly() {
        String a = merchant("13910000211", "甲商行", "44", "4401", "440106");
        api("user/addUserCollect", token("13910000212"), "{\"userId\":\"" + a + "\"}");
        login("13910000212", "isDiamond", "1");
        MyFollowActivity screen = launch(MyFollowActivity.class);
        await(() -> screen.adapter.mData.size() == 1);
        // The rename comes after the list loaded, so a card that still says "甲商行" must be the
        // listed bean, not a server fetch.
        server.setUser(a, "company", "甲商行新名");
        clickRow(screen.srvFollow, 0, 0);
        MerchantBean listed = nextStarted(screen).getParcelableExtra("user");
        assertEquals("甲商行", listed.getCompany());
        assertEquals(a, listed.getUserId());
    }

    @Test
    public void showsNoDataWithoutFollows() {
        login("13910000221");
        MyFollowActivity screen = launch(MyFollowActivity.class);
        // No follows were created, so the empty panel shows with the common no-data tip.
        await(() -> screen.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.common_no_data), text(screen, R.id.tv_tip));
    }
}
