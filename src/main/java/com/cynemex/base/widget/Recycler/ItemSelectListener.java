/*
 * Callback that receives the item of type T that was selected.
 */
package com.cynemex.base.widget.Recycler;

public interface ItemSelectListener<T> {
    void onItemSelected(T item);
}
