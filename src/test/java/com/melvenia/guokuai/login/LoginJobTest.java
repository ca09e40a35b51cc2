/*
 * Covers check-code sign-in through LoginActivity and the login helper. A valid code stores the
 * full user and posts a login event, while bad input is refused, either locally or by the server,
 * without storing anyone.
 */
package com.melvenia.guokuai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.login.activity.LoginActivity;

import org.junit.Test;

import app.util.CommonUtils;

public class LoginJobTest extends JobTest {

    @Test
    public void logsInWithTheCheckCodeAndStoresTheFullUser() {
        server.setUser(server.addUser("13800000001"), "company", "登录商行");
        // Created before login so it records the LoginEvent the sign-in posts.
        Events events = new Events();
        UserInfoBean user = login("13800000001");
        assertEquals(server.userId("13800000001"), user.getUserId());
        assertTrue(user.getToken().length() > 0);
        // the user info fetched with the new token is stored, not only the id and token
        assertEquals("13800000001", user.getMobileno());
        assertEquals("登录商行", user.getCompany());
        assertTrue(events.last(LoginEvent.class).isLogin());
    }

    @Test
    public void refusesAShortPhoneAndAnEmptyCode() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_mobile, "1380000");
        click(login, R.id.tv_get_code);
        assertEquals(login.getString(R.string.hint_correct_mobile), toast());
        type(login, R.id.edt_mobile, "13800000002");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.hint_check_code), toast());
        // The short phone was refused before any request, and pressing login without a code sends
        // none either, so the server never issued a code.
        assertNull(server.lastCode("13800000002"));
        assertNull(CommonUtils.loadUserInfo());
    }

    @Test
    public void showsTheServersRefusalOfAWrongCode() {
        LoginActivity login = loginScreenWithCodeSent("13800000003");
        // Picks whichever of two six-digit codes differs from the one the server sent, so the code
        // is wrong by construction.
        type(login, R.id.edt_code, "000000".equals(server.lastCode("13800000003")) ? "111111" : "000000");
        click(login, R.id.btn_login);
        // Any toast other than the code-sent notice is the server's refusal; its wording is left
        // unchecked.
        await(() -> toast() != null && !toast().equals(login.getString(R.string.check_code_sent)));
        assertNull(CommonUtils.loadUserInfo());
    }

    @Test
    public void registersANewPhoneWithTheInviteCode() {
        String inviter = server.addUser("13800000004");
        LoginActivity login = loginScreenWithCodeSent("13800000005");
        type(login, R.id.edt_code, server.lastCode("13800000005"));
        // The inviter's user id serves as the invite code and ends up as the new user's referee.
        type(login, R.id.edt_referee, inviter);
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals(inviter, record("users", CommonUtils.loadUserInfo().getUserId()).get("referee").getAsString());
    }
}
