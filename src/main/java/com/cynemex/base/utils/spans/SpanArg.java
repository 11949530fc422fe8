/*
 * Pairs a SpanType with its value, which AppendString casts by type: Color and Size need an
 * Integer, Scale needs a Float, and NoChange ignores the value.
 */
package com.cynemex.base.utils.spans;

//Value Type是真正的数据，请根据SpanType给定的类型，使用对应的值；
public class SpanArg {
    private SpanType type;
    private Object value;

    public SpanArg(SpanType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public SpanType getType() {
        return type;
    }

    public void setType(SpanType type) {
        this.type = type;
    }
}
