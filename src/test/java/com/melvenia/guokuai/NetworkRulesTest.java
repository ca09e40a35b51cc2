/*
 * Checks, against the backend that JobTest points at, how ResponseCallback turns a failed reply
 * into an error code, and which device fields CommonUtils adds to request parameters. The callback
 * from errorCodeKeeper writes the shared errorCode field. Each request test enqueues one call,
 * waits until that field is set, and then asserts on it.
 */
package com.melvenia.guokuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.melvenia.guokuai.bean.Request;
import com.melvenia.guokuai.bean.UserInfoBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import app.network.api.ApiService;
import app.network.api.ErrorCode;
import app.network.api.ResponseCallback;
import app.network.api.RetrofitFactory;
import app.util.CommonUtils;
import retrofit2.Response;

/**
 * The rules every request rests on: the reply codes of ResponseCallback and the device fields.
 * (A known token getting its user is the login job's own path.)
 */
public class NetworkRulesTest extends JobTest {
    /**
     * Stays null until onError runs; the request tests wait for it to become non-null.
     */
    private Integer errorCode;

    /** Keeps the code of the error the callback reports. */
    @SuppressWarnings("rawtypes")
    private <T extends ObjModeBean> ResponseCallback<T> errorCodeKeeper() {
        return new ResponseCallback<T>() {
            @Override
            public void onError(int code, String msg) {
                // Setting this is the only thing that ends the wait in a request test.
                errorCode = code;
            }

            // A successful reply leaves errorCode null, so a request test whose call succeeds is
            // never released by its wait.
            @Override
            public void onSuccess(Response<T> response) {
            }
        };
    }

    @Test
    public void anUnknownTokenIsRefusedWith401AndLogsTheUserOut() {
        // Created before the request so it catches the LogoutEvent that the refusal is expected to
        // post.
        Events events = new Events();
        RetrofitFactory.createService(ApiService.class)
                .getUserInfo("application/json", "no-such-token", new Request<>("no-such-token", new HashMap<String, String>()))
                .enqueue(this.<ObjModeBean<UserInfoBean>>errorCodeKeeper());
        await(() -> errorCode != null);
        assertEquals(401, (int) errorCode);
        assertTrue(events.last(LogoutEvent.class).isLogout());
    }

    @Test
    public void aReplyThatIsNotHttpSuccessIsAnUnknownNetworkError() {
        // "0" as token and request value gets a reply the callback reports as
        // ERROR_NETWORK_UNKNOWN, not as a server-given code.
        RetrofitFactory.createService(ApiService.class)
                .goToSecondGoods("application/json", "0", new Request<>("0", new HashMap<String, String>()))
                .enqueue(this.<ObjModeBean<String>>errorCodeKeeper());
        await(() -> errorCode != null);
        assertEquals(ErrorCode.ERROR_NETWORK_UNKNOWN, (int) errorCode);
    }

    @Test
    public void everyRequestCarriesThePlatformAndOneStableDeviceId() {
        // The first call passes null and the second an empty map; equal device values across the
        // two calls show that the id is stable.
        Map<String, String> first = CommonUtils.addStringDeviceInfo(app(), null);
        Map<String, String> second = CommonUtils.addStringDeviceInfo(app(), new HashMap<>());
        assertTrue(first.get("platform").startsWith("Android V"));
        assertNotNull(first.get("device"));
        assertEquals(first.get("device"), second.get("device"));
    }
}
