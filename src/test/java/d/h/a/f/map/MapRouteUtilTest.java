/*
 * Asks MapRouteUtil.calculateDistance for the driving distance between two AddressInfo points and
 * runs the main looper until the callback delivers a metre count. The count must fall between 1000
 * and 1200.
 */
package d.h.a.f.map;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynemex.passengercommon.data.entity.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import testing.Jobs;

/**
 * The booked special car sends the driving distance between start and end (HomeFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class MapRouteUtilTest {

    @Test
    public void reportsTheDrivingDistanceBetweenTheAddresses() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The counter starts at -1 so the wait can tell "no answer yet" from a reply; a reply of 0
        // also ends the wait.
        AtomicInteger metres = new AtomicInteger(-1);

        // About 1.1 km apart, due north.
        MapRouteUtil.calculateDistance(home, address(22.5431, 114.0579), address(22.5531, 114.0579), metres::set);

        Jobs.await(() -> metres.get() >= 0);
        // 0.01° of latitude is about 1112 m. The failure message shows the distance actually
        // reported.
        assertTrue(String.valueOf(metres.get()), metres.get() > 1000 && metres.get() < 1200);
    }

    /**
     * Only the coordinates are set on the address.
     */
    private static AddressInfo address(double lat, double lng) {
        AddressInfo info = new AddressInfo();
        info.setLat(lat);
        info.setLng(lng);
        return info;
    }
}
