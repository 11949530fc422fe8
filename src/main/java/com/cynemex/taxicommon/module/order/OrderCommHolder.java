/*
 * Holds the text view of one comment row for OrderCommAdapter.
 */
package com.cynemex.taxicommon.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class OrderCommHolder extends MySimpleHolder {
    TextView commentView;

    public OrderCommHolder(View v, boolean isClickable) {
        super(v, isClickable, true);
        // The text view is looked up only for clickable rows, so commentView stays null otherwise.
        if (isClickable) {
            commentView = (TextView) v.findViewById(R.id.tvItem);
        }
    }
}
