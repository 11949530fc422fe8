/*
 * Checks the feedback form hosted in CommonAty for a logged-in user. Filled-in text is posted to
 * the stub server, which records it, and the screen shows a thanks toast and closes. An empty form
 * shows a prompt and sends nothing.
 */
package com.cynemex.passengercommon.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    private StubServer server;
    private CommonAty screen;

    @Before
    public void open() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, "13800138501");
        Activity caller = Screens.caller();
        CommonAty.start(caller, FeedbackFragment.class);
        // Both tests start from the form already open for a logged-in user.
        screen = Screens.openStarted(caller, CommonAty.class);
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    @Test
    public void submittedFeedbackReachesTheServer() throws Exception {
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("司机很准时");
        screen.findViewById(R.id.btn_feedback).performClick();
        // The post is asynchronous; the screen closes only once it has succeeded.
        Jobs.await(screen::isFinishing);

        assertEquals("反馈提交成功，谢谢", Screens.toastText());
        assertEquals(1, server.store.feedbacks.size());
        assertEquals("司机很准时", server.store.feedbacks.get(0).getString("content"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        screen.findViewById(R.id.btn_feedback).performClick();

        // The prompt appears at once, with no request made.
        assertEquals("请填写反馈内容", Screens.toastText());
        // Gives any stray request time to reach the server, so an empty store is meaningful rather
        // than merely early.
        Thread.sleep(300);
        assertTrue(server.store.feedbacks.isEmpty());
    }
}
