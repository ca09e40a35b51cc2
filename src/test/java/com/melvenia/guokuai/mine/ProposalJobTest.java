/*
 * Tests the feedback screen: a type chosen from mutually exclusive labels and the entered text are
 * sent to the test server and checked in its "feedback" records. A second test checks that blank
 * text is refused and that a submission rejected for lack of a login can be sent again from the
 * same screen.
 */
package com.melvenia.guokuai.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.mine.activity.ProposalActivity;

import org.junit.Test;

/**
 * Send feedback: the chosen type and the text reach the server.
 */
public class ProposalJobTest extends JobTest {

    @Test
    public void sendsFeedbackOfTheChosenType() {
        login("13900000701");
        ProposalActivity proposal = launch(ProposalActivity.class);
        // The opinion type is preselected.
        assertTrue(proposal.findViewById(R.id.tv_opinion).isSelected());
        // Selecting fault clears opinion, so only one type is selected at a time.
        click(proposal, R.id.tv_fault);
        assertTrue(proposal.findViewById(R.id.tv_fault).isSelected());
        assertFalse(proposal.findViewById(R.id.tv_opinion).isSelected());
        type(proposal, R.id.edt_content, " 发布后闪退 ");
        click(proposal, R.id.btn_submit);
        await(() -> server.records("feedback").size() == 1);
        // The body is the type label, a dash and the trimmed text; the padding spaces are dropped.
        assertEquals(text(proposal, R.id.tv_fault) + "-发布后闪退", server.records("feedback").get(0).get("body").getAsString());
        awaitToast(proposal.getString(R.string.submit_success));
        assertTrue(proposal.isFinishing());
    }

    @Test
    public void refusesEmptyTextAndCanSendAgainAfterARefusal() {
        ProposalActivity proposal = launch(ProposalActivity.class);
        // Text of only spaces is refused like empty text.
        type(proposal, R.id.edt_content, "   ");
        click(proposal, R.id.btn_submit);
        assertEquals(proposal.getString(R.string.hint_question_des), toast());

        // nobody is logged in: the server refuses, the screen stays
        type(proposal, R.id.edt_content, "希望增加夜间模式");
        click(proposal, R.id.btn_submit);
        // Without a login the server rejects the request; the screen shows the expiry toast and
        // stays open for another try.
        awaitToast("登录已失效，请重新登录");
        assertFalse(proposal.isFinishing());

        login("13900000702");
        // The entered text is still in place, so after logging in the same tap sends it.
        click(proposal, R.id.btn_submit);
        await(() -> server.records("feedback").size() == 1);
    }
}
