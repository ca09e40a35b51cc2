/*
 * Stand-in for the unserved UMeng push SDK (com.umeng.message.UmengMessageService): the service
 * a push message is handed to. Started with an Intent whose "body" extra is the message JSON (the
 * form UMessage reads), it passes that Intent to onMessage. There is no push channel: a test
 * delivers a message through PushAgent.deliver, to the service class the app registered.
 */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the app's service (serviceClass) on the application context and hands it one
     * message, as an Intent with the message JSON in its "body" extra. Runs on the calling thread.
     */
    static void deliver(Context context, Class<? extends UmengMessageService> serviceClass,
                               String body) {
        UmengMessageService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + serviceClass.getName(), e);
        }
        Context app = context.getApplicationContext();
        service.attachBaseContext(app);
        Intent intent = new Intent(app, serviceClass);
        intent.putExtra("body", body);
        service.onMessage(app, intent);
    }
}
