/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.UTrack): only the callback type of
 * PushAgent.addAlias / deleteAlias.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
