/*
 * EditText that draws a horizontal rule under each of its text lines, using a 2-pixel anti-aliased
 * stroke across the full view width.
 */
package com.cynemex.passengercommon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Paint paint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);//设置画笔宽度
        paint.setColor(0xFFe5e5e5);//设置画笔颜色
        paint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineCount = getLineCount();
        int lineHeight = getLineHeight();
        for (int i = 0; i < lineCount; ++i) {
            // Line i gets its rule at y = (i + 1) * lineHeight; with lineHeight 40 and three
            // lines, rules are drawn at 40, 80 and 120.
            int lineDraw = (i + 1) * lineHeight;
            canvas.drawLine(0, lineDraw, getWidth(), lineDraw, paint);
        }
    }
}
