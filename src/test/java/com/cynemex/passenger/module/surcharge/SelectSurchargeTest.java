/*
 * Opens SelectSurchargeAty from a BaseAty with an amount already set and checks request code 113.
 * It then builds the picker from the recorded intent and reads the int "PARAMS" result on confirm.
 * Starting at 5 and moving the wheel one step gives 10. Starting at 15, which the wheel does not
 * offer, confirms 0.
 */
package com.cynemex.passenger.module.surcharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cynemex.base.BaseAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import szaz.taxi.passenger.R;
import testing.Screens;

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
        // The waiting page tells this result apart from others by request code 113.
        assertEquals(113, started.requestCode);
        return Robolectric.buildActivity(SelectSurchargeAty.class, started.intent).setup().get();
    }

    private static int confirm(SelectSurchargeAty picker) {
        picker.findViewById(R.id.tvConfirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The default of -1 shows when the extra is missing, which keeps it apart from a real
        // result of 0.
        return shadowOf(picker).getResultIntent().getIntExtra("PARAMS", -1);
    }

    @Test
    public void theNextAmountAfterTheOneSetComesBack() {
        SelectSurchargeAty picker = openPicker(5);

        // One step on from the preset 5 lands on the next amount.
        Screens.dragWheel(picker.findViewById(R.id.wheelItem), 1);

        assertEquals(10, confirm(picker));
    }

    @Test
    public void anAmountNotOfferedOpensAtNone() {
        SelectSurchargeAty picker = openPicker(15);

        // The wheel is not moved, so confirm returns the entry it opened on.
        assertEquals(0, confirm(picker));
    }
}
