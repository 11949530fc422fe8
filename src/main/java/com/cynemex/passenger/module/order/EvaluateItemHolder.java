/*
 * Holds the single tag text view of a comment-tag item. In edit mode it registers that view as the
 * clickable child that the adapter's onTagClick receives; outside edit mode tagText stays null.
 */
package com.cynemex.passenger.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class EvaluateItemHolder extends MySimpleHolder {

    TextView tagText;

    public EvaluateItemHolder(View view, boolean forEdit) {
        super(view, forEdit);
        if (forEdit) {
            tagText = (TextView) view.findViewById(R.id.tvItem);
            setClickableViews(new View[]{tagText});
        }
    }
}
