/*
 * Title-bar widget that inflates lay_header and has setters to show, hide or restyle a title, a
 * left image or text, a right image or text and a message badge. A tap on either left view calls
 * HeaderListener.onLeftClick, and a tap on either right view calls onRightClick; with no listener
 * set, a tap only logs. setupBackButton installs a listener that finishes the fragment's Activity.
 * Several methods are alternate names that forward to setListener, showRightTextRes or
 * setupBackButton.
 */
package com.cynemex.passengercommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynemex.base.R;
import com.cynemex.base.utils.LogUtils2;

public class HeaderView extends FrameLayout implements View.OnClickListener {
    private static String TAG = "bin-->";
    TextView titleView;
    ImageView leftImage;
    TextView leftText;
    TextView rightText;
    ImageView rightImage;
    TextView msgCountView;
    RelativeLayout headerLayout;

    private HeaderListener listener;

    public HeaderView(Context context) {
        // The shorter constructors chain to the three-argument one, which does all inflation and
        // wiring, passing null attrs and style 0.
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(szaz.taxi.passenger.R.layout.lay_header, this);
        titleView = (TextView) findViewById(szaz.taxi.passenger.R.id.tvTitle);
        leftImage = (ImageView) findViewById(szaz.taxi.passenger.R.id.imgTopLeft);
        leftText = (TextView) findViewById(szaz.taxi.passenger.R.id.tvTopLeft);
        rightText = (TextView) findViewById(szaz.taxi.passenger.R.id.tvTopRight);
        rightImage = (ImageView) findViewById(szaz.taxi.passenger.R.id.imgTopRight);
        msgCountView = (TextView) findViewById(szaz.taxi.passenger.R.id.msg_count);
        // layHeader, like the white color in applyTheme, comes from the base module's R, while the
        // other ids come from the passenger module's R.
        headerLayout = (RelativeLayout) findViewById(R.id.layHeader);
        leftImage.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    private int resolveColor(int colR){
        // Turns a color resource id into a color value; applyTheme passes resource ids through it,
        // while setBackgroundRe and setTitleTextColor take color values directly.
        return getResources().getColor(colR);
    }

    /**
     * 设置顶部布局的主题颜色
     */
    public void applyTheme(){
        titleView.setTextColor(resolveColor(R.color.white));
        rightText.setTextColor(resolveColor(szaz.taxi.passenger.R.color.txt_color1));
        headerLayout.setBackgroundColor(resolveColor(szaz.taxi.passenger.R.color.title_color));
    }

    public void setBackgroundRe(int color){
        headerLayout.setBackgroundColor(color);
    }

    public void hideLeftButtons() {
        leftText.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
    }

    public void setLeftImage(boolean isSelected) {
        // Only the image's selected state changes; isLeftSelected reads it back.
        leftImage.setSelected(isSelected);
    }

    public void showLeftText(String text, int leftTextColor) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setTextColor(leftTextColor);
        // The text takes the left slot and the image is hidden; taps on either view still reach
        // onLeftClick.
        leftImage.setVisibility(View.GONE);
    }

    /**
     * 设置左侧按钮图片
     *
     * @param resourceId resourceId
     */
    public void setLeftImage(int resourceId) {
        leftImage.setImageResource(resourceId);
        leftImage.setVisibility(View.VISIBLE);
    }

    public void hideLeftImage() {
        leftImage.setVisibility(View.GONE);
    }

    public void setLeftVisible(boolean b) {
        // INVISIBLE keeps the image's space in the layout, whereas hideLeftImage uses GONE.
        leftImage.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        LogUtils2.debug(TAG,"bin--> HeaderView#setLeftVisible(): ");
    }

    public void showRightTextRes(int textRes, int colorRes) {
        rightText.setText(textRes);
        rightText.setVisibility(View.VISIBLE);
        // A ColorStateList lets the color vary with view state, unlike showRightText, which sets a
        // single color value.
        rightText.setTextColor(getResources().getColorStateList(colorRes));
    }

    public void setRightText(int textRes, int colorRes) { showRightTextRes(textRes, colorRes); }

    public void showRightText(String text, int textColor) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(textColor);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int resourceId) {
        rightImage.setImageResource(resourceId);
        rightImage.setVisibility(View.VISIBLE);
    }

    public boolean isLeftSelected(){
        return leftImage.isSelected();
    }

    public void hideRightImage() {
        rightImage.setVisibility(View.GONE);
    }

    public void hideRightText() {
        rightText.setVisibility(View.GONE);
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public void bindListener(HeaderListener listener) { setListener(listener); }

    public void bindClickListener(HeaderListener listener) { setListener(listener); }

    public void setClickListener(HeaderListener listener) { setListener(listener); }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            LogUtils2.debug(TAG, "HeaderView#click(): has not set headerViewListener.");
            return;
        }
        // The two ids of each side differ from the other side's, so each tap fires exactly one
        // callback even though these are separate ifs.
        if (v.getId() == szaz.taxi.passenger.R.id.imgTopLeft || v.getId() == szaz.taxi.passenger.R.id.tvTopLeft) {
            listener.onLeftClick();
        }
        if (v.getId() == szaz.taxi.passenger.R.id.imgTopRight || v.getId() == szaz.taxi.passenger.R.id.tvTopRight) {
            listener.onRightClick();
        }
    }

    public interface HeaderListener {
        void onLeftClick();

        void onRightClick();
    }


    /**
     * 左侧按钮点击时关闭fragment所在的页面
     */
    public void setupBackButton(final Fragment fragment) {
        setLeftImage(szaz.taxi.passenger.R.drawable.sel_topleft);
        // Replaces any listener set earlier; the right side then does nothing, and a left tap
        // finishes whichever Activity hosts the fragment at the time of the tap.
        this.listener = new HeaderListener() {
            @Override
            public void onLeftClick() {
                fragment.getActivity().finish();
            }

            @Override
            public void onRightClick() {
            }
        };
    }

    public void bindFragment(Fragment fragment) { setupBackButton(fragment); }

    public void attachFragment(Fragment fragment) { setupBackButton(fragment); }

    public void setMessageCount(int messageCount) {
        // Only a positive count shows the badge, e.g. 3 shows "3"; 0 or a negative count hides it.
        if (messageCount > 0) {
            msgCountView.setText(messageCount+"");
            msgCountView.setVisibility(View.VISIBLE);
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }
}
