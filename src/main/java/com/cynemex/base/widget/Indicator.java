/*
 * Page indicator that draws a row of count dots, each filled and outlined, plus one highlighted
 * dot that slides between them as a ViewPager scrolls. Positions come from the screen width, not
 * the view's width, so the row is centered on the screen and shifted left by the value passed to
 * setC. onMeasure fixes the dot radius from the display density once. setOffset moves the
 * highlight in units of the dot spacing.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.utils.DensityUtils;

public class Indicator extends View {

    private Paint fillPaint, borderPaint;
    private float density;
    private float startX = 50,centerY = 20,radius = 9,selectedRadius =9;//起始位置
    private int count = 4;
    private float offset;
    private int centerOffset;
    private Context context;


    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initStartX(context);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are three radii apart, so the row spans (count-1)*3*radius and half of that span is
        // subtracted from the center. With count 4 and a 10 px radius, the first dot sits 45 px
        // left of center and the others follow at +30, +60 and +90.
        this.startX = (DensityUtils.screenWidth(context) / 2) - centerOffset- ((count-1)*3*radius*(float)0.5);
        fillPaint.setColor(getResources().getColor(R.color.indicator_in));
        for(int i=0;i<count;i++){
            canvas.drawCircle(startX + radius*3*i, centerY, radius, fillPaint);
            canvas.drawCircle(startX + radius*3*i, centerY, radius, borderPaint);
        }
        fillPaint.setColor(getResources().getColor(R.color.clr_main));
        canvas.drawCircle(startX + offset, centerY, selectedRadius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The density guard means the radius is assigned only on the first measure; before that
        // the radius is 9 px.
        if (density != 0){
            return;
        }
        density = getResources().getDisplayMetrics().density;
        radius = density * 5;
        selectedRadius = density * 5;
    }

    /**相对于屏幕中心点的偏移量*/
    public void setC(int centerOffset){
        this.centerOffset = centerOffset;
    }

    public void setCount(int count){
        this.count = count;
        startX = (DensityUtils.screenWidth(context) / 2) - centerOffset- ((count-1)*3*radius*(float)0.5);
        invalidate();
    }


    private void initStartX(Context context) {
        // 初始位置
        this.startX = (DensityUtils.screenWidth(context) / 2) - radius*4.5f;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.indicator_around));
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    // 当viewpager滑动时,记录偏移量
    public void setOffset(int position, float positionOffset) {
        // Position 1 with positionOffset 0.5 and a 10 px radius gives (1 + 0.5) * 30 = 45 px,
        // halfway between the second and third dots.
        this.offset = (position + positionOffset) * (radius*3);
        invalidate();
    }

}
