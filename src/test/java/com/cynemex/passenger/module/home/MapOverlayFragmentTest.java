/*
 * Robolectric test of MapOverlayFragment hosted in CommonAty, driven through EventBus events. With
 * both location providers off on the shadow LocationManager, posting a LocationStatusEvent shows
 * the warning, and clicking the warning starts the location source settings action. With the
 * network provider back on, posting again hides the warning. Posting a Record built with false
 * replaces the car count with the not-served message.
 */
package com.cynemex.passenger.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.Record;
import com.cynemex.passengercommon.view.CommonAty;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import szaz.taxi.passenger.R;

/**
 * The layer over the home map: the location-off warning leads to the system settings, and a city
 * without service says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayFragmentTest {

    @Test
    public void warnsWhenLocationIsOffAndWhenTheCityIsNotServed() {
        Context app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonAty.start(caller, MapOverlayFragment.class);
        Intent started = shadowOf(caller).getNextStartedActivity();
        CommonAty home = Robolectric.buildActivity(CommonAty.class, started).setup().get();
        View warning = home.findViewById(R.id.tv_warning);
        TextView carNum = home.findViewById(R.id.tv_carNum);
        // Before any car data arrives, the count reads zero cars.
        assertEquals("0辆", carNum.getText().toString());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network are disabled so that no provider is left on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Each provider change is followed by a posted event before visibility is checked.
        EventBus.getDefault().post(new LocationStatusEvent());
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // With network on again the warning hides, so GPS alone being off does not show it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        EventBus.getDefault().post(new LocationStatusEvent());
        assertEquals(View.GONE, warning.getVisibility());

        // A Record built with false switches the count text to the not-served message.
        EventBus.getDefault().post(new Record(false));
        assertEquals("当前城市未开通服务", carNum.getText().toString());
    }
}
