/*
 * Checks two text rules: the label OrderStatusText gives each order status, and the coloured car
 * count PriceTextFormatter writes into a TextView.
 */
package com.cynemex.passenger.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cynemex.passengercommon.data.entity.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void orderStatusLabels() {
        assertEquals("待支付", label(5));
        assertEquals("待评价", label(10));
        assertEquals("已完成", label(11));
        // Statuses 22 and 25 both read as cancelled.
        assertEquals("已取消", label(22));
        assertEquals("已关闭", label(23));
        assertEquals("已取消", label(25));
        // A status with no label here gives the empty string, not null.
        assertEquals("", label(2));
    }

    @Test
    public void carCountIsColouredInTheCountText() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TextView count = new TextView(home);

        // Writes the count followed by a unit character.
        PriceTextFormatter.setCarNum(count, 12);

        assertEquals("12辆", count.getText().toString());
        Spanned text = (Spanned) count.getText();
        ForegroundColorSpan colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // The colour covers only the digits: "12" spans 0 to 2, leaving the unit character
        // uncoloured.
        assertEquals(0, text.getSpanStart(colour));
        assertEquals(2, text.getSpanEnd(colour));
        assertEquals(home.getResources().getColor(szaz.taxi.passenger.R.color.clr_main_ch), colour.getForegroundColor());
    }

    /**
     * Builds an order holding only the given status, so each label depends on the status alone.
     */
    private static String label(int status) {
        OrderInfo order = new OrderInfo();
        order.setStatus(status);
        return OrderStatusText.getStatusText(order);
    }
}
