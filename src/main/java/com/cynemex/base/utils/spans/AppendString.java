/*
 * Builds styled text from a string resource with format arguments. Each appended segment supplies
 * the next argument in order, and build formats the resource with all segment texts. It then finds
 * each text in the formatted result and attaches the colour, size or scale spans given for it. A
 * missing resource, an empty segment list or any failure along the way yields an empty
 * SpannableStringBuilder instead of an exception.
 */
package com.cynemex.base.utils.spans;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.cynemex.base.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class AppendString {
    private static final String TAG = "AppendString";
    List<SpanSegment> segments = new ArrayList<>();
    int resId;

    public AppendString() {
    }

    public AppendString setResId(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * Shorthand for one segment with a single span.
     */
    public AppendString append(String text, SpanType type, Object value) {
        return append(text, new SpanArg(type, value));
    }


    public AppendString(int resId) {
        this.resId = resId;
    }

    public AppendString append(String segmentText, SpanArg... spans) {
        segments.add(new SpanSegment(segmentText, spans));
        return this;
    }

    public AppendString append(String segmentText, boolean lastMatch, SpanArg... spans) {
        SpanSegment segment = new SpanSegment(segmentText, spans);
        segment.lastMatch = lastMatch;
        segments.add(segment);
        return this;
    }

    public void applyTo(TextView tv) {
        SpannableStringBuilder builder = build(tv.getContext());
        tv.setText(builder);
    }

    public SpannableStringBuilder build(Context context) {
        SpannableStringBuilder builder = null;
        if (resId == 0) {
            LogUtils2.log(TAG, "AppendString --- 未设置strRes！");
            return new SpannableStringBuilder("");
        }
        // With no segments nothing is formatted, even if the resource itself takes no arguments.
        if (segments.size() < 1) {
            return new SpannableStringBuilder("");
        }
        Object[] args = new Object[segments.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = segments.get(i).getText();
        }
        try {
            // Throws if resId is not a string resource or the arguments do not fit its format
            // specifiers, and the catch turns that into empty text.
            String str = context.getString(resId, args);
            builder = applySpans(context, str, segments);
        } catch (Exception e) {
            LogUtils2.log(TAG, "AppendString --- 传入的参数异常！");
            builder = new SpannableStringBuilder("");
        }
        return builder;
    }

    private SpannableStringBuilder applySpans(Context context, String text, List<SpanSegment> segments) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (int i = 0; i < segments.size(); i++) {
                SpanSegment segment = segments.get(i);
                String segmentText = segment.getText();
                int index;
                // Texts are located by search, not by argument position: for the format "%1$s /
                // %2$s" with two segments "5", both match the first 5, so the second needs
                // lastMatch. A text that is not found gives index -1, setSpan throws, and the
                // whole result becomes empty.
                if (segment.lastMatch) {
                    index = text.lastIndexOf(segmentText);
                } else {
                    index = text.indexOf(segmentText);
                }
                int len = segmentText.length();
                int end = index + len;
                List<SpanArg> list = segments.get(i).getSpans();

                for (int j = 0; j < list.size(); j++) {
                    Object value = list.get(j).getValue();
                    // A null value skips only that span, and the segment's other spans still
                    // apply.
                    if (value == null) {
                        LogUtils2.log(TAG, "AppendString --- 传入的值为空！");
                        continue;
                    }
                    SpanType type = list.get(j).getType();
                    switch (type) {
                        case NoChange:
                            //nothing to do
                            break;
                        case Color:
                            // The casts need exact boxed types: Color and Size need an Integer and
                            // Scale a Float, so passing 1.5 instead of 1.5f throws
                            // ClassCastException and empties the result.
                            int colorResId = (int) value;
                            int color = context.getResources().getColor(colorResId);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            builder.setSpan(colorSpan, index, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        case Size:
                            int size = (int) value;
                            // The true flag reads size as dp, so 16 means 16 dp converted to
                            // pixels for the screen.
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
                            builder.setSpan(sizeSpan, index, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                            break;
                        case Scale:
                            float scale = (float) value;
                            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(scale);
                            builder.setSpan(relativeSizeSpan, index, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }
            }
            return builder;

        } catch (Exception e) {
            LogUtils2.log(TAG, "AppendString --- 拼接字符串出现异常！");
            return new SpannableStringBuilder("");
        }
    }

}
