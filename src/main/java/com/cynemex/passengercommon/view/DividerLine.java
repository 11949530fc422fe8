/*
 * Draws a solid bar after each visible RecyclerView child: below it in HORIZONTAL mode and to its
 * right otherwise. One Paint holds the colour, and a separate field holds the bar thickness; each
 * is set through its setter. onDraw picks the drawing path from the orientation fixed at
 * construction. No item offsets are added, so the bars are painted into space the layout already
 * leaves.
 */
package com.cynemex.passengercommon.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerLine extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private Paint paint;
    private int color;
    private int dividerSize;

    private int orientation;

    /**
     * Defaults to HORIZONTAL, which draws lines beneath each row.
     */
    public DividerLine() {
        this(HORIZONTAL);
    }

    /**
     * Any value other than HORIZONTAL, not only VERTICAL, selects the vertical-bar path in onDraw.
     */
    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setDividerColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * Measured in canvas pixels; left at its default of 0, every bar has zero thickness.
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    /**
     * Each bar spans the parent's padded height and starts past the child's right margin; a child
     * ending at x 200 with margin 8 and size 2 gets a bar from x 208 to 210.
     */
    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Each bar spans the parent's padded width and starts below the child's bottom margin; bottom
     * 300, margin 0 and size 1 give a bar from y 300 to 301.
     */
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
