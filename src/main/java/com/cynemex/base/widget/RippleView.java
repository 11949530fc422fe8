/*
 * Expanding-ring animation: circles grow from the view's center, fade when alphaFade is set, and
 * are dropped once they pass half the view width. Each onDraw advances every circle by speed
 * pixels and, while not paused, invalidates again, so the animation is a continuous redraw loop. A
 * new ring starts when the newest one has grown past the spacing held in density. pause stops the
 * loop after the current frame and resume restarts it.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cynemex.base.R;
import com.cynemex.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View {
    private List<RippleCircle> circles;
    private Context context;
    private Paint paint;
    /**
     * color, speed and density come from XML. density is read in dp, converted to pixels in init,
     * and used as the radius gap between successive rings.
     */
    private int color, speed, density;
    private boolean filled, alphaFade;
    private float viewWidth,viewHeight;
    private boolean paused;
    private int startWidth=0;

    private int maxRadius;

    public RippleView(Context context) {
        this(context,null);
    }
    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        color = a.getColor(R.styleable.mRippleView_cColor, Color.BLUE);
        speed = a.getInt(R.styleable.mRippleView_cSpeed, 1);
        density = a.getInt(R.styleable.mRippleView_cDensity, 10);
        filled = a.getBoolean(R.styleable.mRippleView_cIsFill, false);
        alphaFade = a.getBoolean(R.styleable.mRippleView_cIsAlpha, false);
        a.recycle();
        init();
    }

    private void init() {
        context = getContext();
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.dpToPx(1, context));
        if(filled)
            paint.setStyle(Paint.Style.FILL);
        else
            paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        circles = new ArrayList<>();
        // The list starts with one ring at radius 0. New rings are only spawned from the last
        // existing ring, so without this seed nothing would ever be drawn.
        RippleCircle circle = new RippleCircle(0, 255);
        circles.add(circle);
        density = DensityUtils.dpToPx(density, context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * invalidate is needed here because a paused view no longer schedules its own next frame.
     */
    public void resume(){//恢复动画
        paused = false;
        invalidate();
    }

    public void pause(){//暂停动画
        paused = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRipple(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY, including wrap_content, falls back to 120 dp whatever size
        // is offered.
        if( specModeW == MeasureSpec.EXACTLY ) {
            viewWidth = specSizeW;
        } else {
            viewWidth =  DensityUtils.dpToPx(120, context);
        }
        if( specModeH == MeasureSpec.EXACTLY ) {
            viewHeight = specSizeH;
        } else {
            viewHeight =  DensityUtils.dpToPx(120, context);
        }
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }


    /**
     * Rings spawned from now on start at this radius; the seed ring created in init still starts
     * at 0.
     */
    public void setStartWidth(int width){
        startWidth = width;
    }


    private void drawFadingRipple(Canvas canvas) {
        canvas.save();
        //为了正常显示圆圈完全扩散，半径设置最小长度（即视图矩形对角线的一半）
        maxRadius = (int)(Math.sqrt(viewWidth*viewWidth+viewHeight*viewHeight)/2);
        for (int i = 0; i < circles.size(); i++) {
            RippleCircle circle = circles.get(i);
            paint.setAlpha(circle.alpha);
            canvas.drawCircle(viewWidth/2, viewHeight/2, circle.radius-paint.getStrokeWidth(), paint);
            if (circle.radius > maxRadius) {
                circles.remove(i--);
                continue;
            }
            int alpha = (int)(255.0 - ((double)circle.radius)*(255.0/(double)maxRadius));
            circle.alpha = alpha;
            circle.radius++;
        }
        if (circles.size() > 0 && circles.get(circles.size() - 1).radius == 50) {
            circles.add(new RippleCircle(0, 255));
        }
        invalidate();
        canvas.restore();
    }


    private void drawRipple(Canvas canvas) {
        canvas.save();
        // Each ring is drawn before its bounds check, so it appears once more at its last radius
        // and is then removed. The i-- keeps the loop on the element that shifted into this slot.
        // The radius passed to drawCircle is reduced by the stroke width.
        for (int i = 0; i < circles.size(); i++) {
            RippleCircle circle = circles.get(i);
            paint.setAlpha(circle.alpha);
            canvas.drawCircle(viewWidth/2, viewHeight/2, circle.radius-paint.getStrokeWidth(), paint);
            if (circle.radius > viewWidth/2) {
                circles.remove(i--);
                continue;
            }
            if (alphaFade) {
                // With a 240 px width, a ring at radius 60 gets 255 - 60 * 255/120 = 127, and
                // alpha reaches 0 at the edge radius of 120.
                int alpha = (int)(255.0 - ((double)circle.radius)*(255.0/((double)viewWidth/2.0)));
                circle.alpha = alpha;
            }
            circle.radius += speed;
        }
        // While the ring spacing is below half the width, a new ring is spawned before the last
        // one is removed. Otherwise the list can empty, and with the size check no ring is ever
        // added again.
        if (circles.size() > 0 && circles.get(circles.size() - 1).radius > density) {
            circles.add(new RippleCircle(startWidth, 255));
        }
        // While paused no next frame is requested, so the rings freeze at their current radius.
        if(!paused){
            invalidate();
        }
        canvas.restore();
    }
    /**
     * radius is in pixels and alpha is in the 0 to 255 range used by Paint.setAlpha.
     */
    class RippleCircle {
        int radius;
        int alpha;
        RippleCircle(int radius, int alpha){
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
