package com.melvenia.guokuai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvenia.guokuai.JobTest;
import com.melvenia.guokuai.R;
import com.melvenia.guokuai.bean.LoginEvent;
import com.melvenia.guokuai.bean.UserInfoBean;
import com.melvenia.guokuai.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import app.util.CommonUtils;

public class LoginJobTest extends JobTest {
    private LoginEvent received;

    @Subscribe
    public void onLogin(LoginEvent event) {
        received = event;
    }

    @Test
    public void logsInWithTheCheckCodeAndStoresTheUser() {
        EventBus.getDefault().register(this);
        UserInfoBean user = login("13800000001");
        EventBus.getDefault().unregister(this);
        assertEquals(server.userId("13800000001"), user.getUserId());
        assertTrue(user.getToken().length() > 0);
        assertTrue(received.isLogin());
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
        assertNull(server.lastCode("13800000002"));
        assertNull(CommonUtils.loadUserInfo());
    }

    @Test
    public void showsTheServersRefusalOfAWrongCode() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_mobile, "13800000003");
        click(login, R.id.tv_get_code);
        await(() -> server.lastCode("13800000003") != null);
        type(login, R.id.edt_code, "000000".equals(server.lastCode("13800000003")) ? "111111" : "000000");
        click(login, R.id.btn_login);
        await(() -> toast() != null && !toast().equals(login.getString(R.string.check_code_sent)));
        assertNull(CommonUtils.loadUserInfo());
    }

    @Test
    public void registersANewPhoneWithTheInviteCode() {
        String inviter = server.addUser("13800000004");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_mobile, "13800000005");
        click(login, R.id.tv_get_code);
        await(() -> server.lastCode("13800000005") != null);
        type(login, R.id.edt_code, server.lastCode("13800000005"));
        type(login, R.id.edt_referee, inviter);
        click(login, R.id.btn_login);
        await(() -> CommonUtils.loadUserInfo() != null);
        String userId = CommonUtils.loadUserInfo().getUserId();
        for (com.google.gson.JsonObject u : server.records("users")) {
            if (u.get("userId").getAsString().equals(userId)) {
                assertEquals(inviter, u.get("referee").getAsString());
                return;
            }
        }
        throw new AssertionError("no such user on the server");
    }
}
