/*
 * Row holder for TestAdapter that looks up the tvItem text view once, when the row is created, and
 * later writes each bound string into it.
 */
package com.cynemex.passenger.module.sample;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class TestHolder extends MySimpleHolder {

    TextView textView;

    public TestHolder(View itemView, boolean isItem) {
        super(itemView, isItem);
        textView = (TextView) itemView.findViewById(R.id.tvItem);

    }

    public void setItemText(String text){
        textView.setText(text);
    }
}
