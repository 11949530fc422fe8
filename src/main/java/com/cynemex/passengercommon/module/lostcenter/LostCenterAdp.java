/*
 * Binds LostInfo rows of the lost-and-found list into item_lost_center holders and forwards row
 * taps to a LostCenterListener. MySimpleAdapter's untyped callbacks cast the row to LostInfo and
 * the holder to LostItemViewHolder, then delegate to typed protected or public methods that a
 * subclass can override.
 */
package com.cynemex.passengercommon.module.lostcenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.data.entity.LostInfo;

import szaz.taxi.passenger.R;

/**
 * 失物中心Adapter
 */
public class LostCenterAdp extends MySimpleAdapter {

    /**
     * May be null, in which case onItemClick ignores taps.
     */
    private LostCenterListener listener;

    public LostCenterAdp(Context context, LostCenterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected MySimpleHolder onCreateItemHolder(View itemView, boolean typeItem) {
        return createHolder(itemView, typeItem);
    }

    @Override
    protected void onBindItem(int position, Object data, MySimpleHolder holder) {
        bindItem(position, (LostInfo) data, (LostItemViewHolder) holder);
    }

    @Override
    public void onClickItem(int position, Object data, MySimpleHolder holder, View v) {
        onItemClick(position, (LostInfo) data, (LostItemViewHolder) holder, v);
    }

    protected LostItemViewHolder createHolder(View item, boolean isViewType) {
        if (isViewType) {
            return new LostItemViewHolder(item, isViewType);
        }
        return new LostItemViewHolder(item, isViewType);
    }

    protected void bindItem(int position, LostInfo info, LostItemViewHolder holder) {
        holder.titleView.setText(info.getTitle());
        holder.timeView.setText(info.getLostDateStr());
        // A reward of zero or less hides the reward label; the else branch must set VISIBLE again
        // because a recycled holder may have been hidden by an earlier row.
        if (info.getGold() <= 0) {
            holder.goldView.setVisibility(View.GONE);
        } else {
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText("感谢金 " + info.getGoldStr());
        }
    }

    public void onItemClick(int position, LostInfo info, LostItemViewHolder holder, View v) {
        if (listener != null) {
            listener.onLostItemClick(info);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_lost_center;
    }

    /**
     * Holds the three text views found once per item view, so binding needs no further lookups.
     */
    public static class LostItemViewHolder extends MySimpleHolder {

        TextView titleView;
        TextView goldView;
        TextView timeView;

        public LostItemViewHolder(View itemView, boolean typeItem) {
            super(itemView, true, true);
            titleView = (TextView) itemView.findViewById(R.id.item_lost_title);
            goldView = (TextView) itemView.findViewById(R.id.item_lost_gold);
            timeView = (TextView) itemView.findViewById(R.id.item_lost_time);
        }
    }
}
