/*
 * Robolectric tests of the font size screen, each building it from an explicit intent, tapping its
 * radio buttons and the submit view, then reading the "font_size" key from AppPrefs. The first
 * test checks that a choice is stored as a string and that a screen built afterwards applies it to
 * its configuration's fontScale and checks the matching button. The second checks that submitting
 * without tapping a button leaves an already stored value unchanged.
 */
package com.cynemex.passenger.module.fontsize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.cynemex.base.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import szaz.taxi.passenger.R;

/**
 * Font size, opened as the settings screen opens it. (Submitting also schedules the app's restart a second
 * later; the tests stop before that second passes.)
 */
@RunWith(RobolectricTestRunner.class)
public class SetingFontSizeAtyTest {

    /**
     * Each call creates, starts and resumes a new activity, so a second call sees whatever an
     * earlier screen stored in AppPrefs.
     */
    private static SetingFontSizeAty open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetingFontSizeAty.class);
        return Robolectric.buildActivity(SetingFontSizeAty.class, intent).setup().get();
    }

    @Test
    public void chosenSizeIsSavedAndAppliedToTheScreensOpenedAfter() {
        SetingFontSizeAty screen = open();
        // With nothing stored yet, rbtn2 starts checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.rbtn2)).isChecked());

        screen.findViewById(R.id.rbtn4).performClick();
        screen.findViewById(R.id.tv_sumbit).performClick();
        // The choice is stored as the string "1.3", not as a float.
        assertEquals("1.3", AppPrefs.getInstance().getString("font_size"));

        SetingFontSizeAty next = open();
        // The tolerance absorbs float rounding of 1.3f.
        assertEquals(1.3f, next.getResources().getConfiguration().fontScale, 0.001f);
        assertTrue(((RadioButton) next.findViewById(R.id.rbtn4)).isChecked());
    }

    @Test
    public void submittingWithoutAChoiceKeepsTheSavedSize() {
        // Stored before the screen opens, so the screen starts from this value.
        AppPrefs.getInstance().putString("font_size", "1.45");
        SetingFontSizeAty screen = open();

        // No radio button is tapped before submitting.
        screen.findViewById(R.id.tv_sumbit).performClick();

        assertEquals("1.45", AppPrefs.getInstance().getString("font_size"));
    }
}
