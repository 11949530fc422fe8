/*
 * Checks the message list. The test adds one message with no user id and one with the logged-in
 * passenger's id to the server's store, opens NoticeFragment in CommonAty, and waits until the
 * adapter holds both. The message added later must be listed first, and a tap on a message without
 * a link starts a screen showing its text.
 */
package com.cynemex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.passenger.ui.notice.MsgCenterAdapter;
import com.cynemex.passenger.ui.notice.NoticeFragment;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * Messages, opened as the home screen opens them for a message push: the server's messages, newest first; a
 * message without a link opens as text.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {

    private static final String MOBILE = "13800138103";

    private StubServer server;

    @Before
    public void logIn() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE);
    }

    @After
    public void close() {
        Jobs.stopServer(server);
    }

    @Test
    public void messagesAreListedAndOneOpensAsText() throws Exception {
        // The first message has no user id and the second has the passenger's, and both must be
        // listed. The second is added later, so it is the newer one. The last argument is null for
        // both.
        server.store.addMessage(null, "春节活动", "春节期间打车立减5元", null);
        server.store.addMessage(server.store.userByMobile(MOBILE).id, "系统维护", "今晚22点起系统维护一小时", null);

        Activity caller = Screens.caller();
        CommonAty.start(caller, NoticeFragment.class);
        CommonAty screen = Screens.openStarted(caller);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Jobs.await(() -> ((MsgCenterAdapter) list.getAdapter()).getData().size() == 2);
        // The adapter can hold the data before the rows are laid out. Idling the main looper lets
        // the RecyclerView bind them before findViewByPosition is used.
        shadowOf(Looper.getMainLooper()).idle();
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("系统维护", ((TextView) newest.findViewById(R.id.tx_msg_center_item_head)).getText().toString());
        assertEquals("春节活动", ((TextView) list.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tx_msg_center_item_head)).getText().toString());

        newest.performClick();
        // The tap starts a CommonAty, which openStarted builds from the list screen's next started
        // intent.
        CommonAty textScreen = Screens.openStarted(screen);
        assertEquals("今晚22点起系统维护一小时", ((TextView) textScreen.findViewById(R.id.tvContent)).getText().toString());
    }
}
