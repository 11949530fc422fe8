package com.cynemex.passenger.module.surcharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cynemex.base.BaseAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import szaz.taxi.passenger.R;

/**
 * The surcharge picker, opened as the waiting page opens it (SelectSurchargeAty.start with the
 * amount set so far).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSurchargeTest {

    private BaseAty waitingPage;

    @Before
    public void openWaitingPage() {
        waitingPage = Robolectric.buildActivity(BaseAty.class).setup().get();
    }

    private SelectSurchargeAty openPicker(int surcharge) {
        SelectSurchargeAty.start(waitingPage, surcharge);
        ShadowActivity.IntentForResult started = shadowOf(waitingPage).getNextStartedActivityForResult();
        assertEquals(113, started.requestCode);
        return Robolectric.buildActivity(SelectSurchargeAty.class, started.intent).setup().get();
    }

    /** Drags the wheel up by whole items, which moves it on by that many. */
    private static void drag(View wheel, int items) {
        float item = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400 - items * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400 - items * item, 0));
    }

    private static int confirm(SelectSurchargeAty picker) {
        picker.findViewById(R.id.tvConfirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getIntExtra("PARAMS", -1);
    }

    @Test
    public void theNextAmountAfterTheOneSetComesBack() {
        SelectSurchargeAty picker = openPicker(5);

        drag(picker.findViewById(R.id.wheelItem), 1);

        assertEquals(10, confirm(picker));
    }

    @Test
    public void anAmountNotOfferedOpensAtNone() {
        SelectSurchargeAty picker = openPicker(15);

        assertEquals(0, confirm(picker));
    }
}
