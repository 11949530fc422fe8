/*
 * Robolectric tests of WordAty, opened for a result from a plain activity through WordAty.start
 * with an existing remark. One test taps a quick word in the grid and checks that it is appended
 * and counted. It then checks that the top-right action finishes with RESULT_OK and returns the
 * remark under PARAMS. The other test checks that a remark containing an emoji is not returned and
 * that a toast explains why.
 */
package com.cynemex.passenger.module.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import szaz.taxi.passenger.R;

/**
 * The remark page, opened as the waiting page opens it (WordAty.start with the remark so far).
 */
@RunWith(RobolectricTestRunner.class)
public class WordAtyTest {

    private Activity waitingPage;

    @Before
    public void openWaitingPage() {
        waitingPage = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private WordAty openRemarks(String remark) {
        WordAty.start(waitingPage, remark);
        ShadowActivity.IntentForResult started = shadowOf(waitingPage).getNextStartedActivityForResult();
        // WordAty.start must use request code 106.
        assertEquals(106, started.requestCode);
        return Robolectric.buildActivity(WordAty.class, started.intent).setup().get();
    }

    private static void pickQuickWord(WordAty page, int position) {
        GridView grid = page.findViewById(R.id.gridView);
        // GridView creates its item views only once it is measured and laid out, so without these
        // calls getChildAt would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The position is passed as the item id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void theRemarkWithAQuickWordAddedComesBack() {
        WordAty page = openRemarks("请快点");

        pickQuickWord(page, 1);
        // The quick word at position 1 is appended after the existing text, with no separator.
        assertEquals("请快点我有大件行李", ((EditText) page.findViewById(R.id.noteValue)).getText().toString());
        assertEquals("11", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
        page.findViewById(R.id.tvTopRight).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("请快点我有大件行李", shadowOf(page).getResultIntent().getStringExtra("PARAMS"));
    }

    @Test
    public void aRemarkWithAnEmojiIsRefused() {
        // The escaped pair is a UTF-16 surrogate pair forming one emoji character.
        WordAty page = openRemarks("请快点\uD83D\uDE00");

        page.findViewById(R.id.tvTopRight).performClick();

        // The refused remark keeps the page open.
        assertFalse(page.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from tvToast in the base module's
        // resources.
        assertEquals("暂不支持输入表情",
                ((TextView) toast.getView().findViewById(com.cynemex.base.R.id.tvToast)).getText().toString());
    }
}
