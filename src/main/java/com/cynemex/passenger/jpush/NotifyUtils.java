/*
 * Turns a push Bundle into a system notification. showNotification first makes a numeric id, then
 * builds a notification that opens HomeAty with the whole Bundle as extras, then posts it on the
 * "push" channel. The same id is used as the PendingIntent request code and as the notification
 * id. Any exception in these steps is logged and swallowed, so nothing is posted when one occurs.
 */
package com.cynemex.passenger.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.cynemex.base.R;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passenger.module.home.HomeAty;

public class NotifyUtils {

    private static final String TAG = "NotifyUtils";
    /**
     * The same channel id is given to the builder and to the channel created in postNotification,
     * so the two must stay equal.
     */
    private static final String CHANNEL_ID = "push";

    public static void showNotification(Context context, Bundle bundle) {
        try {
            int notifyId = generateNotifyId();
            Notification notification = buildNotification(context,bundle,notifyId);
            postNotification(context, notification,notifyId);
        } catch (Exception e) {
            LogUtils2.e(TAG,"NotifyUtils --- 出现异常！");
        }
    }

    /**
     * 生成通知ID
     */
    private static int generateNotifyId(){
        // The id is the last eight digits of the current time in milliseconds, so it always fits
        // in an int. For example, 1234567890123 gives "67890123", which is 67890123. Two calls
        // made exactly 100,000,000 ms apart give the same id.
        String notifyId = String.valueOf(System.currentTimeMillis());
        String id = notifyId.substring(notifyId.length() - 8,notifyId.length());
        LogUtils2.d(TAG,"NotifyUtils --- getNotifyId()： id=" + id);
        return Integer.valueOf(id);
    }

    private static Notification buildNotification(Context context, Bundle bundle,int notifyId) {
        Intent intent = new Intent(context, HomeAty.class);
        intent.putExtras(bundle);
        // Each notification uses its own request code, so FLAG_UPDATE_CURRENT does not overwrite
        // the extras of another pending notification. FLAG_IMMUTABLE stops the intent from being
        // changed after it is handed to the system.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Title and text come from the push SDK's title and message keys in the same Bundle that
        // is forwarded to HomeAty.
        String title = bundle.getString("cn.jpush.android.TITLE");
        String content = bundle.getString("cn.jpush.android.MESSAGE");

        long when = System.currentTimeMillis();
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(when)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setPriority(1)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;   // 点击取消通知栏
        return notification;
    }

    private static void postNotification(Context context, Notification notification,int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating a channel that already exists
        // does not change the importance the user has set for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
        }
        notificationManager.notify(notifyId, notification);
    }

}
