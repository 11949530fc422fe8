package com.cynemex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cynemex.passenger.module.home.HomeAty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * What the start cycle's tests share: a logged-in passenger, the device's permissions, the screen a
 * screen opened, the last toast.
 */
public final class StartSteps {

    /** The place where the AMap stand-in puts the device; the address the map finds there names it. */
    public static final String HERE = "深圳市民中心";

    private StartSteps() {
    }

    /** The device has granted what the launch screen asks for. */
    public static void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A tap a moment after the last one, as a person taps: the screens ignore taps closer than 400 ms. */
    public static void tap(View view) {
        Screens.userPause();
        view.performClick();
    }

    /** Waits until {@code from} starts a screen and returns its intent. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        Jobs.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The home screen as the launch screen opens it, once it has located the passenger and filled the start. */
    public static ActivityController<HomeAty> openHome() throws InterruptedException {
        ActivityController<HomeAty> home = open(HomeAty.class, new Intent());
        Jobs.await(() -> ((TextView) home.get().findViewById(R.id.tvNow)).getText().toString().contains(HERE));
        return home;
    }

    /**
     * Closes the home screen. Its car poll may still be on the way: stopping the screen's queue does not stop that
     * answer, which would land in the next test on this screen's detached map overlay, so it is cancelled first.
     */
    public static void closeHome(ActivityController<HomeAty> home) {
        home.get().cancelRequestByTag(HomeAty.CARS_POSITION_TAG);
        home.pause().stop().destroy();
    }

    /** Builds and shows the activity the intent starts. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }
}
