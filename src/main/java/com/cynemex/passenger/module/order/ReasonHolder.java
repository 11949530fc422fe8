/*
 * Holds one cancel-reason row's check view, reason text and note text. The views are looked up
 * only when fromInflate is true; otherwise the fields stay null.
 */
package com.cynemex.passenger.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class ReasonHolder extends MySimpleHolder {

    View checkImage;
    TextView itemText;
    TextView noteText;

    public ReasonHolder(View root, boolean fromInflate) {
        super(root, fromInflate);
        if (fromInflate) {
            checkImage = root.findViewById(R.id.imgCheck);
            itemText = (TextView) root.findViewById(R.id.tvItem);
            noteText = (TextView) root.findViewById(R.id.tvNote);
        }
    }
}
