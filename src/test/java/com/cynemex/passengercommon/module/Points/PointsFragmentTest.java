/*
 * Checks that the points page, hosted in CommonAty, shows the score the stub server holds for the
 * logged-in user, including how a fractional score is shown. Each test gets a fresh stub server in
 * start, which stop shuts down.
 */
package com.cynemex.passengercommon.module.Points;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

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
public class PointsFragmentTest {
    /**
     * Fresh for each test; shownScore writes the user's points into its store.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = Jobs.startServer();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
    }

    /**
     * Sets the points on the server side before the page opens, so the page's request reads the
     * new value; returns the text once it has changed.
     */
    private String shownScore(double points) throws Exception {
        Screens.logIn(server, "13800138601");
        server.store.userByMobile("13800138601").points = points;
        Activity caller = Screens.caller();
        CommonAty.start(caller, PointsFragment.class);
        CommonAty screen = Screens.openStarted(caller, CommonAty.class);
        TextView score = screen.findViewById(R.id.points_tv);
        // Waits for the text to move off "0", the value shown before the server's answer arrives;
        // a real score of 0 could never satisfy this wait.
        Jobs.await(() -> !"0".equals(score.getText().toString()));
        return score.getText().toString();
    }

    @Test
    public void showsTheServersScore() throws Exception {
        assertEquals("120", shownScore(120));
    }

    @Test
    public void showsAFractionalScoreWhole() throws Exception {
        // The fraction is dropped rather than rounded: 128.5 shows as "128", not "129".
        assertEquals("128", shownScore(128.5));
    }
}
