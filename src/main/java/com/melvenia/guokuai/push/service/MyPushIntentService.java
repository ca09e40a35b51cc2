/*
 * Receives push messages, turns each into a system notification and decides where its tap leads.
 * onMessage parses the JSON "body", picks a mode from the "type" extra and calls showNotification.
 * That method takes one of three paths. With MainActivity running, it posts a PushMsgBean on
 * EventBus and shows nothing. With the process alive but MainActivity gone, a tap opens
 * MainActivity with PushMiddleActivity on top. With no process, a tap opens WelcomeActivity.
 */
package com.melvenia.guokuai.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melvenia.guokuai.bean.PushMsgBean;
import com.melvenia.guokuai.main.activity.MainActivity;
import com.melvenia.guokuai.main.activity.WelcomeActivity;
import com.melvenia.guokuai.push.activity.PushMiddleActivity;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import app.util.CommonUtils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/**
 * @title 友盟推送
 */
public class MyPushIntentService extends UmengMessageService {

    /**
     * Mode values for showNotification; as final fields set to constants they can serve as switch
     * case labels.
     */
    public final int noticeMode = 0;
    public final int alertMode = 1;

    public MyPushIntentService() {

    }

    private void showNotification(Context mContext, UMessage msg, int mode) {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //如果是8.0以后的版本必须要创建一个通知渠道，否则通知不出来
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "guokuai" must match the id given to the builder below; creating a
            // channel whose id already exists adds no second channel, so this runs on every
            // message.
            NotificationChannel channel = new NotificationChannel("guokuai", "guokuai", NotificationManager.IMPORTANCE_HIGH);
            mNotifyMgr.createNotificationChannel(channel);
        }

        //先得到通知的相关参数
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "guokuai")
                .setTicker(msg.ticker)
                .setSmallIcon(CommonUtils.getAppIconResId(mContext));
        Random random = new Random();
        // nextInt(100000) yields 0 to 99999, and zero is moved to 1, so ids fall in 1 to 99999.
        int notifyID = Math.abs(random.nextInt(100000));
        if (notifyID == 0) {
            notifyID = 1;
        }
        PendingIntent pendingIntent = null;
        if (CommonUtils.isAppProcessRunning(mContext)) {
            //如果应用程序还没死，直接启动MainActivity即可
            Intent intent = new Intent(mContext, PushMiddleActivity.class);
            intent.putExtra("id", msg.extra.get("noticeId"));
            intent.putExtra("title", msg.extra.get("title"));
            intent.putExtra("content", msg.extra.get("content"));
            intent.putExtra("icon", msg.extra.get("icon"));
            intent.putExtra("url", msg.extra.get("url"));
            intent.putExtra("type", msg.extra.get("type"));
            // On this path the method returns before any notification is built, so the subscriber
            // reacts to the bean and the user sees no notification.
            if (CommonUtils.isMainActivityRunning(mContext)) {
                //直接发送event事件就好了
                PushMsgBean bean = new PushMsgBean();
                bean.setType(msg.extra.get("type"));
                bean.setId(msg.extra.get("noticeId"));
                bean.setIcon(msg.extra.get("icon"));
                bean.setUrl(msg.extra.get("url"));
                bean.setTitle(msg.extra.get("title"));
                bean.setContent(msg.extra.get("content"));
                EventBus.getDefault().post(bean);
                return;
            } else {
                // MainActivity sits under PushMiddleActivity, so leaving the middle screen lands
                // in MainActivity. It is created only then, after the middle screen's event, so it
                // carries the extras too and handles them at create.
                Intent[] intents = {new Intent(mContext, MainActivity.class).putExtras(intent), intent};
                // CLEAR_TOP with SINGLE_TOP drops activities above an existing MainActivity in the
                // task and reuses that instance instead of stacking another.
                intents[0].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The request code is the notification id, so each notification keeps its own
                // extras instead of taking those of later messages.
                pendingIntent = PendingIntent.getActivities(mContext, notifyID, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else {
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            switch (mode) {
                case noticeMode:
                    intent.putExtra("id", msg.extra.get("noticeId"));
                    intent.putExtra("title", msg.extra.get("title"));
                    intent.putExtra("content", msg.extra.get("content"));
                    intent.putExtra("type", msg.extra.get("type"));
                case alertMode:
                    intent.putExtra("id", msg.extra.get("noticeId"));
                    intent.putExtra("title", msg.extra.get("title"));
                    intent.putExtra("content", msg.extra.get("content"));
                    intent.putExtra("icon", msg.extra.get("icon"));
                    intent.putExtra("url", msg.extra.get("url"));
                    intent.putExtra("type", msg.extra.get("type"));
                    break;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notification id is the request code here too, so a click delivers that
            // message's extras.
            pendingIntent = PendingIntent.getActivity(mContext, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        //设置通知的点击事件
        builder.setContentIntent(pendingIntent)
                //设置通知的标题和内容
                .setContentTitle(msg.title)
                .setContentText(msg.text);
        //创建通知
        Notification notification = builder.build();
        // Assignment leaves auto-cancel as the set flag, so the notification disappears when
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        //发送通知
        mNotifyMgr.notify(notifyID, notification);

    }

    @Override
    public void onMessage(Context context, Intent intent) {

        // Any failure while parsing or notifying is printed and dropped, so one bad message does
        // not end the callback with an exception.
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            if (msg.extra != null) {
                // Example: type "0" selects noticeMode, "1" and "2" select alertMode, and any
                // other type shows nothing. A missing type makes the String switch throw, which
                // the catch absorbs.
                switch (msg.extra.get("type")) {
                    case "0":
                        showNotification(context, msg, noticeMode);
                        break;
                    case "1":
                        showNotification(context, msg, alertMode);
                        break;
                    case "2":
                        showNotification(context, msg, alertMode);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
