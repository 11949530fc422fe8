/*
 * Callback that receives a click on any click view of a bound item.
 */
package com.cynemex.base.widget.Recycler;

import android.view.View;

public interface ItemClickListener<T, V extends SimpleViewHolder> {
    void onItemClick2(int position, T bean, V holder, View clickView);
}
