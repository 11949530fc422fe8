/*
 * Robolectric tests of the app start. LaunchAty is built with permissions granted, the main looper
 * is advanced by fixed delays, and each test reads the latest popup and the next started activity.
 * AppPrefs holds the privacy consent, the guide's completion under "first-open" and the log-in
 * token, and tests preset these to choose where LaunchAty goes. Further tests check that the
 * guide's last page starts HomeAty, and that declining consent twice finishes the launch with
 * nothing opened.
 */
package com.cynemex.passenger.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.guide.GuideAty;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.login.LoginAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * The program's start: the launch screen the launcher opens asks for consent once, then opens the
 * guide (first run), the log-in (logged out) or the home screen (logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAtyTest {

    @Before
    public void device() {
        StartSteps.grantPermissions();
    }

    private LaunchAty launch() {
        return Robolectric.buildActivity(LaunchAty.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs main-looper tasks due within the given time, which is how the launch screen's
        // delayed popup and navigation are reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static PopupWindow shownPopup() {
        // The latest popup shown in the application, or null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String nextScreen(LaunchAty launch) {
        Intent next = shadowOf(launch).getNextStartedActivity();
        // Null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunAsksConsentThenOpensTheGuide() {
        LaunchAty launch = launch();
        // 1.5 s is enough for the consent popup to appear on a first run.
        idle(1500);
        PopupWindow policy = shownPopup();
        assertTrue(policy.isShowing());

        policy.getContentView().findViewById(R.id.comfirm_btn).performClick();
        assertTrue(AppPrefs.getInstance().isPrivacyAgreed());
        // After consent, moving on to the next screen needs a further wait.
        idle(2000);
        assertEquals(GuideAty.class.getName(), nextScreen(launch));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void theGuideLeadsHomeFromItsLastPage() {
        GuideAty guide = Robolectric.buildActivity(GuideAty.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpage);
        int last = pager.getAdapter().getCount() - 1;
        // The guide has three pages.
        assertEquals(3, last + 1);
        pager.setCurrentItem(last, false);

        // Clicks every attached page view that has a listener, rather than picking the last page's
        // view by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(HomeAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Finishing the guide stores the string "false" under "first-open".
        assertEquals("false", AppPrefs.getInstance().getString("first-open"));
    }

    /**
     * The guide leaves a logged-out passenger at home, whose launch points request the server refuses as not
     * logged in; the consent and the guide stay done, so the next launch asks nothing and opens the log-in.
     */
    @Test
    public void afterTheGuideALoggedOutPassengerLogsIn() throws Exception {
        // Consent and guide are marked done, but no token is stored.
        AppPrefs.getInstance().setPrivacyAgreed(true);
        AppPrefs.getInstance().putString("first-open", "false");
        StubServer server = Jobs.startServer();
        try {
            ActivityController<HomeAty> home = StartSteps.open(HomeAty.class, new Intent());
            // The server's refusal shows up as this toast, and no other screen starts from it.
            Jobs.await(() -> "请先登录".equals(Screens.toastText()));
            assertNull(shadowOf(home.get()).getNextStartedActivity());
            // Closed inside the try so the home screen is gone before the server stops.
            StartSteps.closeHome(home);
        } finally {
            Jobs.stopServer(server);
        }

        LaunchAty launch = launch();
        idle(2000);
        // No consent popup on this launch, because consent stayed stored.
        assertNull(shownPopup());
        assertEquals(LoginAty.class.getName(), nextScreen(launch));
    }

    @Test
    public void aLoggedInPassengerGoesHome() {
        AppPrefs.getInstance().setPrivacyAgreed(true);
        AppPrefs.getInstance().putString("first-open", "false");
        // A stored token is what sends this launch to the home screen.
        AppPrefs.getInstance().setToken("token");
        LaunchAty launch = launch();
        idle(2000);
        assertEquals(HomeAty.class.getName(), nextScreen(launch));
    }

    @Test
    public void decliningTwiceClosesTheAppWithoutGoingOn() {
        LaunchAty launch = launch();
        idle(1500);
        // The first decline brings up a second popup after a short delay; its cancel button has a
        // different id.
        shownPopup().getContentView().findViewById(R.id.cancel_btn).performClick();
        idle(500);
        PopupWindow again = shownPopup();
        again.getContentView().findViewById(R.id.cancel).performClick();

        // The launch finishes at once, and nothing starts even after the usual navigation delay.
        assertTrue(launch.isFinishing());
        idle(2000);
        assertNull(nextScreen(launch));
    }
}
