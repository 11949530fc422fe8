package com.cynemex.passenger.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynemex.passenger.module.home.HomeAty;

/**
 * Receives what JPush hands the app: a custom message becomes a notification (NotifyUtils), and a
 * JPush notification that was tapped opens HomeAty with its extras, which HomeAty reads.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            NotifyUtils.showNotification(context, intent.getExtras());
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Intent home = new Intent(context, HomeAty.class);
            home.putExtras(intent.getExtras());
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
        }
    }
}
