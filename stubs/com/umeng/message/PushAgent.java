/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.PushAgent): no push channel. It
 * records what the app asks (enable, alias add/delete) so a test can read it; enable and the
 * alias calls answer success; onAppStart does nothing. A test delivers a message with
 * deliver(body), to the service class the app registered; a notification click is an Intent with
 * a "body" extra (see UmengNotifyClick).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushSettingCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final Context appContext;

    private Class<? extends UmengMessageService> serviceClass;
    private boolean enabled;
    /**
     * alias -> alias type, in the order they were added.
     */
    private final Map<String, String> aliases = new LinkedHashMap<>();

    private PushAgent(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One agent per application: a new application (as each Robolectric test has) starts with a
     * fresh record.
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public synchronized void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Test hook, in place of the push channel: hands one message (its JSON) to the registered
     * service; nothing is delivered when the app registered none.
     */
    public void deliver(String body) {
        Class<? extends UmengMessageService> target;
        synchronized (this) {
            target = serviceClass;
        }
        if (target != null) {
            UmengMessageService.deliver(appContext, target, body);
        }
    }

    public void onAppStart() {
    }

    public void enable(UPushSettingCallback callback) {
        synchronized (this) {
            enabled = true;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        synchronized (this) {
            aliases.put(alias, aliasType);
        }
        if (callback != null) {
            callback.onMessage(true, "");
        }
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (this) {
            removed = aliasType != null && aliasType.equals(aliases.get(alias));
            if (removed) {
                aliases.remove(alias);
            }
        }
        if (callback != null) {
            callback.onMessage(removed, removed ? "" : "alias not found");
        }
    }

    // ---- read by tests ----

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * The aliases bound now: alias -> alias type.
     */
    public synchronized Map<String, String> getAliases() {
        return new LinkedHashMap<>(aliases);
    }
}
