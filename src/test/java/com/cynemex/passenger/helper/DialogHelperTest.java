/*
 * Opens the order-cancelled dialog on a bare activity, checks its title, the coloured fee inside
 * the content and the two button labels, then clicks both buttons and checks what the callback
 * received.
 */
package com.cynemex.passenger.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import com.cynemex.base.utils.AlertDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

/**
 * The trip screen's "order cancelled" dialog (event 25): the fee stands out, and the two buttons
 * report complaint and ignore to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void cancelledOrderDialogShowsTheFeeAndReportsTheChoice() {
        Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> choices = new ArrayList<>();

        // The callback records only the type argument; "8.5" is the fee the content text must
        // show.
        DialogHelper.showOrderCanceledDialog(trip, (type, value) -> choices.add(type), "8.5");

        // The dialog is not returned to the caller, so it is read as the latest AlertDialog
        // Robolectric saw being shown.
        Window window = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        assertEquals("订单已取消", text(window, R.id.tvTitle));
        Spanned content = (Spanned) ((TextView) window.findViewById(R.id.tvContent)).getText();
        // Takes the first colour span in the content; its start and end must enclose exactly the
        // fee text.
        ForegroundColorSpan fee = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals("8.5", content.subSequence(content.getSpanStart(fee), content.getSpanEnd(fee)).toString());
        assertEquals("投诉", text(window, R.id.tvBtn0));
        assertEquals("知道了", text(window, R.id.tvBtn1));

        window.findViewById(R.id.tvBtn0).performClick();
        // Clicking both buttons reports both types, in click order, so the first click does not
        // stop the second from reaching the callback.
        window.findViewById(R.id.tvBtn1).performClick();
        assertEquals(List.of("COMPLAINT", "IGNORE"), choices);
        // Dismisses the dialog so it is not left showing after the test.
        AlertDialogHelper.dismissCurrentDialog();
    }

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }
}
