/*
 * Lists plain string items, such as order comments, in a recycler list. The base adapter's untyped
 * bind and click callbacks are cast to String and OrderCommHolder and forwarded to typed
 * overloads, which subclasses can override.
 */
package com.cynemex.taxicommon.module.order;

import android.content.Context;
import android.view.View;

import com.cynemex.base.utils.ConvertUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class OrderCommAdapter extends MySimpleAdapter {
    public OrderCommAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ordercomment;
    }

    @Override
    protected MySimpleHolder onCreateHolder(View item, boolean isClickable) {
        return createHolder(item, isClickable);
    }

    /**
     * Subclasses can override this to return their own holder subclass, while the item layout
     * stays the same.
     */
    protected OrderCommHolder createHolder(View item, boolean isClickable) {
        return new OrderCommHolder(item, isClickable);
    }

    protected void bindItem(int pos, String item, OrderCommHolder holder) {
        // Each item is passed through ConvertUtils.format before it is shown.
        holder.commentView.setText(ConvertUtils.format(item));
    }
    
    @Override
    protected void bindItem(int pos, Object item, MySimpleHolder holder) {
        bindItem(pos, (String) item, (OrderCommHolder) holder);
        
    }

    /**
     * This does nothing here, so a click has no effect unless a subclass overrides it.
     */
    public void onItemClick(int pos, String item, OrderCommHolder holder, View v) {
        
    }
    
    @Override
    public void onItemClick(int pos, Object item, MySimpleHolder holder, View v) {
        onItemClick(pos, (String) item, (OrderCommHolder) holder, v);
        
    }
}
