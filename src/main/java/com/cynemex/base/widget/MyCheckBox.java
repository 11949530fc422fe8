/*
 * Image view used as a checkbox: the checked state is stored as the view's selected state, so a
 * selected-state drawable can show it. The initial value comes from the checked XML attribute.
 * Each click flips the state and then reports the new value to the listener.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynemex.base.R;

public class MyCheckBox extends AppCompatImageView implements View.OnClickListener {
    private CheckedChangedListener checkedListener;

    public MyCheckBox(Context context) {
        this(context,null);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**获取自定义属性的值*/
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
        boolean defaultChecked = ta.getBoolean(R.styleable.MyCheckBox_checked,false);
        ta.recycle();

        // Setting the initial state does not call the listener, which is still null at this point.
        setSelected(defaultChecked);
        setOnClickListener(this);

    }
    public boolean isChecked(){
        return isSelected();
    }

    @Override
    public void onClick(View v) {
        toggle();
    }
    /**
     * The listener receives the value after the flip, so a box that was unchecked reports true.
     */
    private void toggle() {
        setSelected(!isSelected());
        if(checkedListener!=null){
            checkedListener.onCheckedChanged(isChecked());
        }
    }
    public void setCheckedChangedListener(CheckedChangedListener checkedListener) {
        this.checkedListener = checkedListener;
    }
    /**选中状态改变监听器，注意此监听器在MyCheckBox执行完toggle（）后触发*/
    public interface CheckedChangedListener {
        void onCheckedChanged(boolean isChecked);
    }
}
