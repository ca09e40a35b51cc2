package com.melvenia.guokuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.network.api.ApiService;
import app.network.api.ErrorCode;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;
import retrofit2.Response;

/** The rules every request rests on: the reply codes of ResponseCallback and the device fields. */
public class NetworkRulesTest extends JobTest {
    private LogoutEvent logout;
    private Integer errorCode;
    private ObjModeBean<UserInfoBean> success;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logout = event;
    }

    private void getUserInfo(String token) {
        ApiService api = RetrofitFactory.createService(ApiService.class);
        api.getUserInfo("application/json", token, new Request<>(token, new HashMap<String, String>()))
                .enqueue(new ResponseCallback<ObjModeBean<UserInfoBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        errorCode = code;
                    }

                    @Override
                    public void onSuccess(Response<ObjModeBean<UserInfoBean>> response) {
                        success = response.body();
                    }
                });
    }

    @Test
    public void anUnknownTokenIsRefusedWith401AndLogsTheUserOut() {
        EventBus.getDefault().register(this);
        getUserInfo("no-such-token");
        await(() -> errorCode != null);
        EventBus.getDefault().unregister(this);
        assertEquals(401, (int) errorCode);
        assertTrue(logout.isLogout());
    }

    @Test
    public void aKnownTokenGetsTheUser() {
        UserInfoBean user = login("13900000001");
        getUserInfo(user.getToken());
        await(() -> success != null);
        assertEquals("13900000001", success.getData().getMobileno());
    }

    @Test
    public void aReplyThatIsNotHttpSuccessIsAnUnknownNetworkError() {
        RetrofitFactory.createService(ApiService.class)
                .goToSecondGoods("application/json", "0", new Request<>("0", new HashMap<String, String>()))
                .enqueue(new ResponseCallback<ObjModeBean<String>>() {
                    @Override
                    public void onError(int code, String msg) {
                        errorCode = code;
                    }

                    @Override
                    public void onSuccess(Response<ObjModeBean<String>> response) {
                    }
                });
        await(() -> errorCode != null);
        assertEquals(ErrorCode.ERROR_NETWORK_UNKNOWN, (int) errorCode);
    }

    @Test
    public void everyRequestCarriesThePlatformAndOneStableDeviceId() {
        Map<String, String> first = CommonUtils.addStringDeviceInfo(RuntimeEnvironment.getApplication(), null);
        Map<String, String> second = CommonUtils.addStringDeviceInfo(RuntimeEnvironment.getApplication(), new HashMap<>());
        assertTrue(first.get("platform").startsWith("Android V"));
        assertNotNull(first.get("device"));
        assertEquals(first.get("device"), second.get("device"));
    }
}
