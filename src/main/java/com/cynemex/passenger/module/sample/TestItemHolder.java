/*
 * Keeps the tvItem text view of one row, looked up once in the constructor, so bindTitle only sets
 * its text.
 */
package com.cynemex.passenger.module.sample;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;

public class TestItemHolder extends SimpleViewHolder{

    TextView titleView;

    public TestItemHolder(View view,boolean isItem) {
        super(view,isItem);
        titleView = (TextView) view.findViewById(R.id.tvItem);
    }

    public void bindTitle(String title){
        titleView.setText(title);
    }
}
