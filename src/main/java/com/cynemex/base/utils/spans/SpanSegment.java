/*
 * One appended piece of text with its spans, visible only inside this package. lastMatch picks the
 * last occurrence of the text, and Arrays.asList makes the span list fixed-size, so add or remove
 * on it throws.
 */
package com.cynemex.base.utils.spans;

import java.util.Arrays;
import java.util.List;

class SpanSegment {
    private String text;
    private List<SpanArg> spans;
    public boolean lastMatch;

    public SpanSegment() {
    }

    public String getText() {
        return text;
    }

    public List<SpanArg> getSpans() {
        return spans;
    }

    public SpanSegment(String text, SpanArg... spans) {
        this.text = text;
        this.spans = Arrays.asList(spans);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSpans(List<SpanArg> spans) {
        this.spans = spans;
    }
}
