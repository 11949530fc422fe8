/*
 * Draws the adapter's texts as rows of itemHeight centred on currentItem, between two divider
 * lines, and lets a vertical drag step through them. onTouchEvent adds up the drag distance in
 * scrollOffset and turns each half-row of it into a setCurrentItem call, which notifies the
 * listeners. onDraw then shifts every row by the offset that is left over. Nothing is drawn and no
 * touch is taken until setViewAdapter has been called, and setCurrentItem ignores indexes outside
 * the adapter's range.
 */
package com.cynemex.passengercommon.wheel.hh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.state.wheel.widget.adapters.WheelArrayAdapter;

/**
 * 滚轮选择控件：上下拖动切换当前项，当前项显示在中间两条线之间
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelArrayAdapter<?> adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;

    /** 拖动中尚未换项的距离 */
    private float scrollOffset;
    /**
     * Holds the previous touch Y, so each move event adds only the distance since the last event.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height is fixed at 40dp, and the divider spacing and the drag thresholds are all
        // derived from it.
        itemHeight = dp(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewAdapter(WheelArrayAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；超出范围时不变。当前项变化时通知监听
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener that adds a listener during its callback does
            // not break the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onWheelChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(100), widthMeasureSpec);
        // With wrap_content this asks for one row per visible item, e.g. 5 × 40dp = 200dp.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // Draws one extra row on each side, e.g. 5 visible items give half 3 and rows −3 to 3, so
        // a row can slide in while dragging.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this moves the baseline down by half the text height and centres
        // the glyphs on the row; e.g. ascent −15 and descent 4 give 5.5.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            CharSequence text = adapter.getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? Color.parseColor("#222222") : Color.parseColor("#AAAAAA"));
            float y = centerY + i * itemHeight + scrollOffset + baseline;
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging up by an item height moves to the next item, dragging down to the one before.
                while (scrollOffset <= -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    // e.g. itemHeight 120 and a 70 px drag up: the offset −70 passes −60, becomes
                    // 50, and the next item becomes current.
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                while (scrollOffset >= itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // At either end the wheel gives at most half an item.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no settle animation: on release the rows snap straight back onto the
                // current item.
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }
}
