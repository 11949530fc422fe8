/*
 * Draws solid-color divider bars for a RecyclerView by painting one rectangle after each currently
 * attached child during onDraw. With VERTICAL_LIST, the default, each bar is horizontal: it spans
 * the padded width just below a child. Any other orientation value gives vertical bars that span
 * the padded height just right of a child. setColor sets the bar color on the shared Paint and
 * setDividerSize sets the thickness; the class reserves no item offsets itself.
 */
package com.cynemex.passengercommon.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 纯色分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Kept only as a record; drawing reads the color from paint, which setColor updates at the
     * same time.
     */
    private int color;
    /**
     * Bar thickness in pixels; it stays 0 until setDividerSize is called, so every rectangle has
     * zero height or width and nothing shows.
     */
    private int dividerSize;

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    private int orientation;

    public DividerItemDecoration() {
        this(VERTICAL_LIST);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public DividerItemDecoration(int orientation) {
        this.orientation = orientation;
        this.paint = new Paint();
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A vertical list stacks rows, so it needs horizontal bars; every value other than
        // VERTICAL_LIST, including HORIZONTAL_LIST, takes the vertical-bar branch.
        if (orientation == VERTICAL_LIST) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }


    protected void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin, for example bottom 200, bottomMargin
            // 8 and dividerSize 2 give a bar from y 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Same as the horizontal case but on the x axis: right 300, rightMargin 4 and
            // dividerSize 2 give a bar from x 304 to 306.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

}
