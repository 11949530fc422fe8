/*
 * Compound labelled divider row: the constructor reads android:text from the XML attributes,
 * inflates a divider layout into this LinearLayout and puts that text into its label. The setText
 * overloads later replace the label. Only the XML constructor exists, so initView always runs
 * before any setter can use textView.
 */
package com.cynemex.passengercommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.R;

public class TagDividerView extends LinearLayout{

    private static final int[] TEXT_ATTRS = new int[] {
            android.R.attr.text,
    };

    public TagDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 in the TypedArray matches the single entry of TEXT_ATTRS; getString returns null
        // when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs,TEXT_ATTRS);
        String text = a.getString(0);
        a.recycle();


        this.initView(context,text);
    }

    TextView textView;

    private void initView(Context context,String title) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // label is found by id under rootView.
        View rootView = inflater.inflate(szaz.taxi.passenger.R.layout.lay_tagview_divider,this);

        textView = (TextView) rootView.findViewById(R.id.tvItem);
        //设置文字
        textView.setText(title);
    }

    /**
     * Treats the int as a string resource id, not as a number to display.
     */
    public void setText(int resId){
        textView.setText(resId);
    }

    public void setText(String title){
        textView.setText(title);
    }

}
