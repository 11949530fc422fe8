/*
 * Tests the help list, opened through CommonAty with no log-in. Once the StubServer's list has
 * loaded, tapping a title starts WebAty with that title and a URL under the base URL's /help/
 * path. The second test loads the list once, stops the server and reopens the screen. It then
 * checks that the earlier list is still shown once the refresh has ended, and that nothing is
 * opened without a tap. RoleState is set to driver before each test and back to passenger after
 * it.
 */
package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynemex.base.widget.Recycler.RefreshLayout;
import com.cynemex.passengercommon.module.common.WebAty;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiUrls;
import app.state.RoleState;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * The help list, opened as the side menu opens it (CommonAty.start), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        RoleState.setDriver(); // as AndroidApplication sets it
        server = Jobs.startServer();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
        RoleState.setPassenger();
    }

    private static CommonAty open() {
        Activity caller = Screens.caller();
        CommonAty.start(caller, HelpFragment.class);
        return Screens.openStarted(caller);
    }

    @Test
    public void aHelpTitleOpensItsPage() throws Exception {
        CommonAty screen = open();
        // The test waits on a shown title, not on the refresh flag; once the list is shown, the
        // refresh must already have ended.
        Jobs.await(() -> Screens.withText(screen.getWindow().getDecorView(), "如何取消订单") != null);
        assertFalse(((RefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());

        // The tap goes to the title's text view as found in the view tree.
        Screens.withText(screen.getWindow().getDecorView(), "如何取消订单").performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), page.getComponent().getClassName());
        assertEquals("如何取消订单", page.getStringExtra("title"));
        // Only the prefix is checked, so the path after /help/ can be whatever the server assigns.
        assertTrue(page.getStringExtra("url").startsWith(ApiUrls.baseUrl + "/help/"));
    }

    @Test
    public void whenTheRequestFailsTheLastListStays() throws Exception {
        CommonAty first = open();
        Jobs.await(() -> Screens.withText(first.getWindow().getDecorView(), "如何支付") != null);
        first.finish();

        Jobs.stopServer(server);
        // Nulled so teardown does not stop the stopped server a second time.
        server = null;
        CommonAty screen = open();
        RefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // With no server the request fails. The wait ends when the refresh indicator stops, which
        // must happen on failure too.
        Jobs.await(() -> !refresh.isRefreshing());
        assertNotNull(Screens.withText(screen.getWindow().getDecorView(), "如何支付"));
        // The screen must not open a page by itself.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
