/*
 * Shows a list of plain strings as rows of the item_ordercomment layout, one string per row's text
 * view. OrderCommentViewHolder builds the holders, and tapping an item does nothing.
 */
package com.cynemex.passengercommon.module.order;

import android.content.Context;
import android.view.View;

import com.cynemex.base.utils.NullUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;

import szaz.taxi.passenger.R;

public class OrderCommentAdapter extends BaseRecyclerAdapter<String,OrderCommentViewHolder> {


    public OrderCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected OrderCommentViewHolder createHolder(View view, boolean isItem) {
        return new OrderCommentViewHolder(view,isItem);
    }

    @Override
    protected void convertItem(int position, String data, OrderCommentViewHolder holder) {
        // nullToEmpty makes a null entry show as a blank row instead of reaching setText.
        holder.textView.setText(NullUtil.nullToEmpty(data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ordercomment;
    }

    @Override
    public void onItemClick2(int position, String data, OrderCommentViewHolder holder, View v) {

    }
}
