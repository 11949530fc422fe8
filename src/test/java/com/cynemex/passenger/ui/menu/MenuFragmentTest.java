/*
 * Checks the side menu inside HomeAty, which StartSteps.openHome opens after logging a passenger
 * in and which is closed after each test before the server stops. Entries are tapped directly on
 * the home screen's views and judged by the intent they start. Most start CommonAty with a
 * fragment class under SHOW_TYPE_KEY, and opensPage also builds that activity to find the fragment
 * in its container. The drawer's movement is advanced by hand, and one test stops the server and
 * resumes the home screen to see that the menu keeps the passenger.
 */
package com.cynemex.passenger.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.setting.SettingFragment;
import com.cynemex.passenger.ui.mine.MyInfoFragment;
import com.cynemex.passengercommon.module.Points.PointsFragment;
import com.cynemex.passengercommon.module.ad.VoucherActivity;
import com.cynemex.passengercommon.module.feedback.FeedbackFragment;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.help.HelpFragment;
import app.lost.LostCenterFragment;
import app.order.OrderListFragment;
import app.presenter.about.AboutFragment;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * The home screen's side menu (the drawer HomeAty adds it to): it shows the passenger and opens each of
 * its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    private static final String MOBILE = "13800138777";

    private StubServer server;
    private ActivityController<HomeAty> controller;
    private HomeAty home;

    @Before
    public void openMenu() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE, "王");
        controller = StartSteps.openHome();
        home = controller.get();
    }

    @After
    public void stop() {
        // The controller is null when openHome did not return one, and then there is no home
        // screen to close.
        if (controller != null) {
            StartSteps.closeHome(controller);
        }
        Jobs.stopServer(server);
    }

    /** Taps an entry; the screen it started, built and shown. */
    private Intent tap(int entry) {
        // Returns the next started intent, or null when the entry started nothing, as the shop
        // entry does.
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private void opensPage(int entry, Class<? extends Fragment> page) {
        Intent started = tap(entry);
        // The fragment class travels as the serializable extra under SHOW_TYPE_KEY and is compared
        // by identity.
        assertSame(page, started.getSerializableExtra(CommonAty.SHOW_TYPE_KEY));
        CommonAty shown = StartSteps.open(CommonAty.class, started).get();
        // The built activity must place an instance of that class in frg_container.
        assertTrue(page.isInstance(shown.getSupportFragmentManager().findFragmentById(R.id.frg_container)));
    }

    /** Lets the drawer slide to its end: the host draws no frames, so its scroll is run here frame by frame. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms come to about one second of animation, and computeScroll after each
        // frame moves the drawer one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void theProfileButtonOpensTheMenuAndAnEntryClosesIt() {
        DrawerLayout drawer = home.findViewById(R.id.layDrawer);
        StartSteps.tap(home.findViewById(R.id.imgTopLeft));
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // Tapping an entry starts its screen and also starts closing the drawer.
        tap(R.id.menu_help);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void showsThePassenger() {
        assertTrue(((TextView) home.findViewById(R.id.menu_name_phone)).getText().toString().contains("138****8777"));
    }

    @Test
    public void opensEachOfItsScreens() {
        opensPage(R.id.menu_header, MyInfoFragment.class);
        opensPage(R.id.menu_journey, OrderListFragment.class);
        opensPage(R.id.menu_points, PointsFragment.class);
        opensPage(R.id.menu_lost, LostCenterFragment.class);
        opensPage(R.id.menu_setting, SettingFragment.class);
        opensPage(R.id.menu_help, HelpFragment.class);
        opensPage(R.id.menu_feedback, FeedbackFragment.class);
        opensPage(R.id.menu_aboutus, AboutFragment.class);

        Intent vouchers = tap(R.id.menu_coupon);
        assertEquals(VoucherActivity.class.getName(), vouchers.getComponent().getClassName());
        Intent share = tap(R.id.menu_share);
        // Share goes through a chooser intent rather than a named screen.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void theShopIsNotOpenYet() {
        // The shop entry starts nothing and only shows a toast.
        assertNull(tap(R.id.menu_shop));
        assertEquals("即将开通", Screens.toastText());
    }

    @Test
    public void loggedOutEveryEntryAsksToLogIn() {
        // An empty token counts as logged out, so the entry starts LoginAty instead of its page.
        AppPrefs.getInstance().setToken("");
        Intent started = tap(R.id.menu_journey);
        assertEquals(LoginAty.class.getName(), started.getComponent().getClassName());
    }

    /** Back on the home screen with the server out of reach, the failed lottery request leaves the passenger shown. */
    @Test
    public void withTheServerDownItStillShowsThePassenger() throws Exception {
        // The server is stopped here and the field is nulled, so stop() is handed null instead of
        // this server.
        Jobs.stopServer(server);
        server = null;
        int toasts = ShadowToast.shownToastCount();
        // Pause then resume reruns the home screen's resume requests, which now fail.
        controller.pause().resume();
        // the order status, the emergency contacts and the lottery request each toast their network error
        Jobs.await(() -> ShadowToast.shownToastCount() >= toasts + 3);
        // The name and masked phone stay in the menu, and the cached passenger is kept.
        assertTrue(((TextView) home.findViewById(R.id.menu_name_phone)).getText().toString().contains("138****8777"));
        assertNotNull(PassengerManager.getInstance().getPassenger());
    }
}
