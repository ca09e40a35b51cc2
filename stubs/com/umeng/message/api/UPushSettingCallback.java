/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.api.UPushSettingCallback): the
 * callback of PushAgent.enable.
 */
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
