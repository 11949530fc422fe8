/*
 * Holds one help row's title and divider views and fills them in. The title is registered as a
 * click view so that taps reach the adapter's child-click handler.
 */
package com.cynemex.taxicommon.module.help;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class HelpHolder extends MySimpleHolder {
    TextView titleView;
    View dividerView;

    private int positionFirst =0, positionOther =1;

    public HelpHolder(View itemView, boolean isClick) {
        super(itemView, isClick);
        if (isClick) {
            titleView = (TextView) itemView.findViewById(R.id.tvItem);
            dividerView = itemView.findViewById(R.id.divider);
            setClickViews(titleView);
        }
    }

    public void bind(String helpText, int position) {
        // Only the row at position 0 shows its divider. The views exist only when the holder was
        // constructed with isClick true.
        int resId = (position == positionFirst) ? View.VISIBLE : View.GONE;
        dividerView.setVisibility(resId);
        titleView.setText(helpText);
    }
}
