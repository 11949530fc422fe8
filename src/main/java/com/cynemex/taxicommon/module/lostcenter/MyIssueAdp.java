/*
 * Adapts a list of LostInfo records to rows of the lost-center item layout. The base adapter's
 * untyped hooks are bridged to protected typed methods that cast each item to LostInfo and each
 * holder to MyLostItemViewHolder, so a subclass can replace the holder, the binding or the click
 * handling. Each row shows a title, a lost date and an optional thank-you amount, and finished
 * items are greyed out and disabled. Row clicks go to the OnItemClickListener passed to the
 * constructor.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.LostInfo;

public class MyIssueAdp extends MySimpleAdapter {

    /**
     * Receives the LostInfo of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(LostInfo lostInfo);
    }

    private OnItemClickListener itemClickListener;

    /**
     * The listener may be null, in which case clicks are dropped in handleItemClick.
     */
    public MyIssueAdp(Context context, OnItemClickListener listener) {
        super(context);
        itemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_lost_center;
    }

    @Override
    protected MySimpleHolder createHolder(View view, boolean isLoadMoreView) {
        // Every holder is built as MyLostItemViewHolder, including the load-more view, which is
        // marked by the isLoadMoreView flag.
        return createLostItemHolder(view, isLoadMoreView);
    }

    protected MyLostItemViewHolder createLostItemHolder(View view, boolean isLoadMoreView) {
        return new MyLostItemViewHolder(view, isLoadMoreView);
    }

    @Override
    protected void bindHolder(int position, Object item, MySimpleHolder holder) {
        // Every item must be a LostInfo; any other type fails this cast with a ClassCastException.
        bindLostItem(position, (LostInfo) item, (MyLostItemViewHolder) holder);
    }

    protected void bindLostItem(int position, LostInfo item, MyLostItemViewHolder holder) {
        LostInfo lostInfo = item;
        holder.titleView.setText(lostInfo.getTitle());
        holder.timeView.setText(lostInfo.getLostDateStr());
        // The amount view is shown only for a positive gold value.
        if (lostInfo.getGold() > 0) {
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText(lostInfo.getGoldStr());
        } else {
            holder.goldView.setVisibility(View.GONE);
        }
        // Both branches set the enabled state and the colour, because holders are reused and a row
        // must not keep a previous item's state.
        if (lostInfo.isFinish()) {
            holder.itemView.setEnabled(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_aaa));
        } else {
            holder.itemView.setEnabled(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_333));
        }
    }

    @Override
    public void onHolderClick(int position, Object data, MySimpleHolder holder, View itemView) {
        handleItemClick(position, (LostInfo) data, (MyLostItemViewHolder) holder, itemView);
    }

    public void handleItemClick(int position, LostInfo item, MyLostItemViewHolder holder, View itemView) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    /**
     * Looks up the three text views once per holder so binding does not search the view tree
     * again.
     */
    public static class MyLostItemViewHolder extends MySimpleHolder {

        TextView titleView;
        TextView goldView;
        TextView timeView;

        public MyLostItemViewHolder(View itemView, boolean isLoadMoreView) {
            super(itemView, isLoadMoreView, true);
            titleView = (TextView) itemView.findViewById(R.id.item_lost_title);
            goldView = (TextView) itemView.findViewById(R.id.item_lost_gold);
            timeView = (TextView) itemView.findViewById(R.id.item_lost_time);
        }
    }

}
