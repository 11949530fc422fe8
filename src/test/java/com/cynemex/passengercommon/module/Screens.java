package com.cynemex.passengercommon.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import szaz.taxi.passenger.R;

/**
 * Opening the screen the app just started, and reading the app's toasts.
 */
public final class Screens {

    private Screens() {
    }

    /** A screen of the app that starts the one under test. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds and shows the activity that the caller last started. */
    public static <T extends Activity> T openStarted(Activity caller, Class<T> type) {
        return openStarted(type, shadowOf(caller).getNextStartedActivity());
    }

    public static <T extends Activity> T openStarted(Class<T> type, Intent intent) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the last toast ToastUtil showed, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
    }
}
