/*
 * Fills AuthActivity's three fields through fill, presses btn_auth, then reads the first users
 * record on the server to see whether certify changed and whether a _cert object was stored. A
 * valid submission finishes the screen, starts AuthResultActivity and posts a successful
 * AuthEvent. Local check failures, a missing login and a server refusal store no _cert.
 */
package com.melvenia.guokuai.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.AuthEvent;
import com.melvenia.guokuai.login.activity.LoginActivity;
import com.melvenia.guokuai.vip.activity.AuthActivity;
import com.melvenia.guokuai.vip.activity.AuthResultActivity;

import org.junit.Test;

/**
 * Real-name authentication. The form checks name, ID number and mobile, needs a login, and
 * the server stores the data (under review until the operator certifies).
 */
public class AuthJobTest extends JobTest {

    /**
     * Each call launches a new screen and types name, ID number and mobile into it.
     */
    private static AuthActivity fill(String name, String idNo, String mobile) {
        AuthActivity auth = launch(AuthActivity.class);
        type(auth, R.id.edt_name, name);
        type(auth, R.id.edt_id_no, idNo);
        type(auth, R.id.edt_mobile, mobile);
        return auth;
    }

    /**
     * Reads the first users record; it throws when no user was created, which is why the test
     * without a login checks the table with isEmpty.
     */
    private JsonObject user() {
        return server.records("users").get(0);
    }

    @Test
    public void submitsTheRealNameAndTheServerStoresItForReview() {
        login("13900200001");
        // The ID number ends in a lower-case x.
        AuthActivity auth = fill("张三", "11010519491231002x", "13900200001");
        // Events is created before the click so that it captures the AuthEvent the submission
        // posts.
        Events events = new Events();
        click(auth, R.id.btn_auth);
        await(auth::isFinishing);
        started(auth, AuthResultActivity.class);
        assertTrue(events.last(AuthEvent.class).isSuccess());
        // certify reads "1" after the submission, against "0" when the checks refuse it.
        assertEquals("1", user().get("certify").getAsString());
        JsonObject cert = user().getAsJsonObject("_cert");
        assertEquals("张三", cert.get("name").getAsString());
        // The server stores the ID number with its final letter in upper case.
        assertEquals("11010519491231002X", cert.get("cardNo").getAsString());
        assertEquals("13900200001", cert.get("phone").getAsString());
    }

    @Test
    public void checksNameIdNumberAndMobileBeforeSending() {
        login("13900200002");
        AuthActivity auth = fill("", "11010519491231002X", "13900200002");
        click(auth, R.id.btn_auth);
        assertEquals(auth.getString(R.string.hint_real_name), toast());

        type(auth, R.id.edt_name, "张三");
        // This number differs from the accepted one only in its last character and is refused with
        // correct_id_no.
        type(auth, R.id.edt_id_no, "110105194912310021");
        click(auth, R.id.btn_auth);
        assertEquals(auth.getString(R.string.correct_id_no), toast());

        type(auth, R.id.edt_id_no, "11010519491231002X");
        // Ten digits plus a trailing space make 11 characters and are still refused; ten digits
        // alone are refused as well.
        type(auth, R.id.edt_mobile, "1390020000 ");
        click(auth, R.id.btn_auth);
        assertEquals(auth.getString(R.string.hint_correct_mobile), toast());
        type(auth, R.id.edt_mobile, "1390020000");
        click(auth, R.id.btn_auth);
        assertEquals(auth.getString(R.string.hint_correct_mobile), toast());

        assertFalse(auth.isFinishing());
        assertFalse(user().has("_cert"));
        assertEquals("0", user().get("certify").getAsString());
    }

    @Test
    public void withoutLoginTheLoginScreenOpensAndNothingIsSent() {
        // A 15-character ID number passes the form here, so only the missing login stops the
        // request.
        AuthActivity auth = fill("张三", "110105491231002", "13900200003");
        clickStarts(auth, R.id.btn_auth, LoginActivity.class);
        // The users table stays empty: no login was made and nothing was sent.
        assertTrue(server.records("users").isEmpty());
    }

    @Test
    public void showsTheServersRefusal() {
        login("13900200004");
        // 11 characters pass the form's length check; the server wants a mobile number
        AuthActivity auth = fill("张三", "110105491231002", "23900200004");
        click(auth, R.id.btn_auth);
        // The server's refusal text is shown as a toast and the screen stays open.
        awaitToast("认证信息有误");
        assertFalse(auth.isFinishing());
        assertFalse(user().has("_cert"));
    }
}
