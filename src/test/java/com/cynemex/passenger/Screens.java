package com.cynemex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.cynemex.base.BaseFragment;
import com.cynemex.passengercommon.view.CommonAty;

import org.robolectric.Robolectric;

/**
 * Opens a fragment screen the way its callers do, CommonAty.start from the screen before it, and builds the
 * activity that start asked for.
 */
public final class Screens {

    private Screens() {
    }

    public static CommonAty open(Class<? extends BaseFragment> fragment, Bundle arguments) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAty.start(caller, fragment, arguments);
        return Robolectric.buildActivity(CommonAty.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }
}
