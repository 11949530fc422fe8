/*
 * Holds one comment row's text view, which is looked up only for item views, so textView stays
 * null for non-item holders.
 */
package com.cynemex.passengercommon.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;

public class OrderCommentViewHolder extends SimpleViewHolder {

    TextView textView;

    public OrderCommentViewHolder(View itemView, boolean isItem) {
        super(itemView, isItem, true);
        if(isItem){
            textView = itemView.findViewById(R.id.tvItem);
        }
    }
}
