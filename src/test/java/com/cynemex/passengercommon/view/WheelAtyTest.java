/*
 * Checks the wheel picker. WheelAty.start launches it for a result with a two-wheel config and a
 * WheelAction that supplies each wheel's items. The test builds the activity from the captured
 * intent, drags the day wheel, taps confirm, and reads the picked indexes from the result intent.
 */
package com.cynemex.passengercommon.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cynemex.passengercommon.wheel.hh.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import szaz.taxi.passenger.R;

/**
 * The wheel picker: opened with a config and an action, it reports the picked item of each wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelAtyTest {

    /** Two columns: a day and, depending on it, its periods. */
    static class DayAction implements WheelAty.WheelAction {
        @Override
        public WheelAty.WheelItems loadItems(int wheelIndex, int parentValue) {
            if (wheelIndex == 0) {
                return new WheelAty.WheelItems(Arrays.asList("今天", "昨天", "前天"), parentValue);
            }
            return new WheelAty.WheelItems(Arrays.asList("上午", "下午", "晚上"), 2);
        }

        @Override
        public boolean shouldRefresh(int index, int value) {
            return index == 0;
        }
    }

    /**
     * This sends down, move and up events 50 ms apart at x 10, starting from the wheel's vertical
     * middle and ending distance pixels higher.
     */
    private static void dragUp(WheelView wheel, float distance) {
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - distance, 0));
    }

    @Test
    public void draggedWheelReportsThePickedItems() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WheelAty.WheelConfig config = new WheelAty.WheelConfig.Builder(2, "丢失时间").build();
        WheelAty.start(host, config, new DayAction());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // start launches for a result with request code 111.
        assertEquals(111, started.requestCode);

        WheelAty aty = Robolectric.buildActivity(WheelAty.class, started.intent).setup().get();
        ViewGroup wheels = aty.findViewById(R.id.wheel_container);
        WheelView day = (WheelView) wheels.getChildAt(0);
        WheelView period = (WheelView) wheels.getChildAt(1);
        assertEquals(2, period.getCurrentItem());

        // Two items' height up: the third day. Each day change reloads the wheels (the action asks so); the drag goes on.
        dragUp(day, day.getHeight() * 2f / 5f);
        assertEquals(2, day.getCurrentItem());

        aty.findViewById(R.id.tvConfirm).performClick();
        Intent result = shadowOf(aty).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(aty).getResultCode());
        // "PARAMS" holds [day index, period index]. The period is still 2 because each reload
        // selects 2 again.
        assertEquals(new ArrayList<>(Arrays.asList(2, 2)), result.getIntegerArrayListExtra("PARAMS"));
    }
}
