/*
 * AppendString's switch selects by constant, not by this number, and setValue changes the shared
 * constant for the whole process.
 */
package com.cynemex.base.utils.spans;

public enum  SpanType {
    NoChange(0),
    Color(1),
    Size(2),
    Scale(3);
    private int value ;

    private SpanType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
