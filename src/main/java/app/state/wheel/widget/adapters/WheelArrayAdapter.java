/*
 * Exposes an array to a wheel picker as an item count and per-index text, treating a null array as
 * empty.
 */
package app.state.wheel.widget.adapters;

import android.content.Context;

/**
 * 滚轮的数组数据，每一项显示为 toString()
 */
public class WheelArrayAdapter<T> {

    private final T[] items;

    public WheelArrayAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null, while a null element inside the range returns an empty
        // string.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
