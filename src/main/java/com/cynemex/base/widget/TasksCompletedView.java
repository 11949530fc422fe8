/*
 * Circular progress view that paints a filled disk, then a full background ring, then a clockwise
 * progress arc starting at twelve o'clock, then a line of centered text. Sizes and colors come
 * from XML attributes read once in the constructor. Each setter updates the matching Paint and
 * requests a redraw through postInvalidate, which may be called off the UI thread. The sweep is
 * progress divided by totalProgress (default 180) times 360 degrees. onDraw never calls the
 * TextView's own drawing, so only textContent appears, never text set through setText.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynemex.base.R;

public class TasksCompletedView extends AppCompatTextView {
    private Paint circlePaint;  // 画外圆的画笔

    private Paint progressPaint;  // 画进度圆
    private Paint textPaint;      // 画字的画笔

    // 底层环形的颜色
    private int ringBgColor;

    private Paint ringBgPaint;  // 画圆环的画笔

    // 画笔宽度
    private float strokeWidth;

    /**
     * 外圆半径
     */
    private float radius;
    /**
     * 环半径
     */
    private float ringRadius;
    /**
     * 外圆颜色
     */
    private int circleColor;
    /**
     * Negative values hide both the arc and the text, while 0 shows an empty ring with its text.
     */
    private int progress;
    /**
     * 总进度
     */
    private int totalProgress = 180;
    /**
     * 圆环颜色
     */
    private int ringColor;
    /**
     * 中间文字的颜色
     */
    private int textColor;
    /**
     * 该view圆心的Y轴坐标
     */
    private int centerY;
    /**
     * 该view圆心的X轴坐标
     */
    private int centerX;
    /**
     * 最中间字的宽度
     */
    private float textWidth;
    /**
     * 最中间字的高度
     */
    private float textHeight;

    /**
     * 显示的文本
     */
    public String textContent = "";

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TasksCompletedView, 0, 0);
        // Dimensions are read in pixels, defaulting to an 80 px radius and a 10 px stroke.
        radius = typedArray.getDimension(R.styleable.TasksCompletedView_radius_, 80);
        strokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_stroke_Width, 10);
        circleColor = typedArray.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE);
        ringColor = typedArray.getColor(R.styleable.TasksCompletedView_ringColor, Color.WHITE);
        textColor = typedArray.getColor(R.styleable.TasksCompletedView_textColor, Color.WHITE);
        ringBgColor = typedArray.getColor(R.styleable.TasksCompletedView_ringBgColor,Color.WHITE);
        // A stroke is centered on its path, so a ring path at radius + strokeWidth/2 puts the
        // stroke's inner edge exactly at radius. With 80 and 10, the ring covers 80 to 90 px from
        // the center.
        ringRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // The initial text size is half the radius, which is 40 px for the default 80 px radius.
        textPaint.setTextSize(radius / 2);
        textPaint.setFakeBoldText(true);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The line height is measured from the initial text size, and again when the size changes.
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        centerX = getWidth()/2;
        centerY = getHeight()/2;
        // The disk is 3 px larger than radius, so it overlaps the ring's inner edge and no gap
        // shows between them.
        canvas.drawCircle(centerX, centerY, radius+3, circlePaint);
        RectF rectF1 = new RectF();
        // The bounds form a square of side 2 * ringRadius centered on the view; right and bottom
        // work out to centerX + ringRadius and centerY + ringRadius.
        rectF1.left = centerX - ringRadius;
        rectF1.top = centerY - ringRadius;
        rectF1.right = centerX - ringRadius + ringRadius*2;
        rectF1.bottom = centerY - ringRadius + ringRadius*2;
        canvas.drawArc(rectF1,0,360,false,ringBgPaint); // 画底层环形

        if (progress >= 0) {
            RectF rectF2 = new RectF();
            rectF2.left = centerX - ringRadius;
            rectF2.top = centerY - ringRadius;
            rectF2.right = centerX - ringRadius + ringRadius*2;
            rectF2.bottom = centerY - ringRadius + ringRadius*2;
            /**
             * 画圆环色弧，第三个参数是扫过的角度，这里传入的是360*当前进度/总进度*/
            // canvas.drawArc的角度从正东方向开始，顺时针360度，所以-90表示绘制的起始角度不是正东方向而是正北方向
            canvas.drawArc(rectF2,-90,(progress*1.0f/totalProgress)*360,false,progressPaint);

            // textContent must not be null, since its length is taken here on every draw.
            textWidth = textPaint.measureText(textContent, 0, textContent.length());
            // Moving left by half the measured width centers the text horizontally. Placing the
            // baseline a quarter line height below center puts the text roughly in the vertical
            // middle.
            canvas.drawText(textContent, centerX - textWidth / 2,
                    centerY + textHeight / 4, textPaint);
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        circlePaint.setColor(circleColor);
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setRingBgColor(int ringBg) {
        this.ringBgColor = ringBg;
        ringBgPaint.setColor(ringBgColor);
        postInvalidate();
    }
    public void setRingColor(int color) {
        this.ringColor = color;
        progressPaint.setColor(ringColor);
        postInvalidate();
    }

    @Override
    public void setTextColor(int textColor) {
        // Only the paint changes; the textColor field and the TextView's own text color stay as
        // they were.
        textPaint.setColor(textColor);
        postInvalidate();
    }

    public void setTextContent(String str) {
        textContent = str;
        postInvalidate();
    }

    /**
     * This int overload is separate from TextView's float setTextSize. The size goes straight to
     * the Paint in pixels, and the line height is measured again so vertical centering follows the
     * new size.
     */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        postInvalidate();
    }

    /**
     * A total of 360 makes each unit of progress one degree of arc.
     */
    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        postInvalidate();
    }
}
