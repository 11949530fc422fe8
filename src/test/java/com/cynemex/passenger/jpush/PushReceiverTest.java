/*
 * Sends a JPush custom message broadcast to the app while logged in against the stub server, then
 * checks the notification it posts and where its tap leads. Tapping opens the home screen with the
 * saved intent, and home forwards to the message centre inside CommonAty.
 */
package com.cynemex.passenger.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.ui.notice.NoticeFragment;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testing.Jobs;
import testing.Screens;

/** A push as JPush hands it to the app: a notification whose tap opens the screen its extras name. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void aCustomMessageIsNotifiedAndItsTapOpensTheMessageCentre() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running for
        // later tests.
        StubServer server = Jobs.startServer();
        try {
            Screens.logIn(server, "13800138555");
            Context app = RuntimeEnvironment.getApplication();
            // The category is the app's package name, with title, message and extras under the
            // JPush keys; the extras JSON decides which screen the tap opens.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                    .addCategory(app.getPackageName())
                    .putExtra("cn.jpush.android.TITLE", "系统消息")
                    .putExtra("cn.jpush.android.MESSAGE", "您有一条新消息")
                    .putExtra("cn.jpush.android.EXTRA", "{\"task\":\"7\",\"messageId\":\"1\"}"));
            // The broadcast is delivered on the main looper, so it is idled before the
            // notification manager is checked.
            shadowOf(Looper.getMainLooper()).idle();

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Takes the first notification posted; this test sends only one message.
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("系统消息", shadowOf(shown).getContentTitle().toString());
            assertEquals("您有一条新消息", shadowOf(shown).getContentText().toString());
            // Android 8 and later show a notification only on a channel the app has made.
            assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

            // The saved intent inside the notification's PendingIntent is what a tap would start.
            Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(HomeAty.class.getName(), tapped.getComponent().getClassName());
            // Opening home with that intent makes home start the next screen, which is read as
            // home's next started activity.
            ActivityController<HomeAty> home = StartSteps.open(HomeAty.class, tapped);
            Intent opened = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(CommonAty.class.getName(), opened.getComponent().getClassName());
            // CommonAty is told which fragment to show through SHOW_TYPE_KEY, here
            // NoticeFragment's class.
            assertEquals(NoticeFragment.class, opened.getSerializableExtra(CommonAty.SHOW_TYPE_KEY));
            // closeHome cancels home's car poll before destroying it.
            StartSteps.closeHome(home);
        } finally {
            Jobs.stopServer(server);
        }
    }
}
