/*
 * Labelled value row with a title, a value and an optional right arrow, inflated into this
 * LinearLayout when it is built from XML. The title starts from android:text. The setters then
 * change the title or the value. Color arguments are color resource ids, which are resolved
 * through Resources.getColor before use. The combined setters chain the single ones, so
 * setTextWithStyle goes through setTextAndColor, setText and setTextColor before setting the size.
 */
package com.cynemex.passengercommon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import szaz.taxi.passenger.R;

public class TagValueView extends LinearLayout{

    private static final int[] TEXT_ATTRS = new int[] {
            android.R.attr.text,
    };

    public TagValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,TEXT_ATTRS);
        String text = a.getString(0);
        a.recycle();


        this.initView(context,text);
    }

    TextView titleView;
    TextView valueView;

    ImageView arrowView;

    private void initView(Context context,String title) {
        // Renders this view through a software layer instead of hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The title id is looked up in the app's R, while the value and arrow ids come from the
        // base R.
        View rootView = inflater.inflate(R.layout.lay_tagview_value,this);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(title);

        // The value and arrow ids come from com.cynemex.base.R, while the title id comes from the
        // app's R.
        valueView = (TextView) rootView.findViewById(com.cynemex.base.R.id.tvItem);

        arrowView = (ImageView) rootView.findViewById(com.cynemex.base.R.id.imgArrow);
    }

    /**
     * 给标题设置文字、颜色和字号
     */
    public void setTitleWithStyle(String title,int colorRes,float size){
        // Size goes to TextView.setTextSize(float), which reads it in scaled pixels.
        titleView.setText(title);
        //颜色资源转为色值
        int color = getContext().getResources().getColor(colorRes);
        titleView.setTextColor(color);
        titleView.setTextSize(size);
    }

    /**
     * 是否显示右箭头
     */
    public void setArrowDisplay(boolean show){
        // GONE also removes the arrow from layout, so the row does not keep its space the way
        // INVISIBLE would.
        int visible = show ? View.VISIBLE : View.GONE;
        arrowView.setVisibility(visible);
    }

    public void setText(String text){
        valueView.setText(text);
    }

    /**
     * colorRes must be a color resource id; an ARGB value passed here is looked up as an id and
     * getColor throws Resources.NotFoundException.
     */
    public void setTextColor(int colorRes){
        //颜色资源转为色值
        int color = getContext().getResources().getColor(colorRes);
        valueView.setTextColor(color);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * Both int overloads below treat the argument as a string resource id.
     */
    public void setText(int textRes){
        valueView.setText(textRes);
    }
    public void setTitle(int textRes){
        titleView.setText(textRes);
    }

    public void setTextAndColor(String text,int colorRes){
        setText(text);
        setTextColor(colorRes);
    }

    public void setTextWithStyle(String text,int colorRes,float size){
        setTextAndColor(text,colorRes);
        // Set after setTextAndColor, so text, color and size are all applied to valueView in one
        // call.
        valueView.setTextSize(size);
    }

    public void setTextResAndColor(int valueRes,int colorRes){
        setText(valueRes);
        setTextColor(colorRes);
    }
}
