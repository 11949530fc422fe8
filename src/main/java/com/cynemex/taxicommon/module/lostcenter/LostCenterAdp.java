/*
 * Binds lost-item rows for the list screen. The base adapter's untyped hooks cast each item to
 * LostInfo and each holder to LostItemViewHolder, then pass them on to typed methods. Row clicks
 * go to the LostCenterListener given to the constructor.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.LostInfo;

public class LostCenterAdp extends MySimpleAdapter {
    @Override
    protected MySimpleHolder createViewHolder(View view, boolean isItem) {
        return newItemViewHolder(view, isItem);
    }

    @Override
    protected void bindItem(int itemPos, Object item, MySimpleHolder holder) {
        // Every item in the data must be a LostInfo, or this cast throws ClassCastException.
        bindLostItem(itemPos, (LostInfo) item, (LostItemViewHolder) holder);
    }

    @Override
    public void onItemClick(int itemPos, Object item, MySimpleHolder holder, View v) {
        onLostItemClick(itemPos, (LostInfo) item, (LostItemViewHolder) holder, v);
    }

    /**
     * May be null, in which case row clicks are ignored.
     */
    private LostCenterListener listener;

    public LostCenterAdp(Context context, LostCenterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_lost_center;
    }

    protected LostItemViewHolder newItemViewHolder(View itemView, boolean isItem) {
        return isItem ? new LostItemViewHolder(itemView, isItem) : new LostItemViewHolder(itemView, isItem);
    }

    /**
     * The reward line appears only for a positive gold value, prefixed with "感谢金 "; zero or
     * negative hides it. Visibility is set on both paths, so any state left from an earlier bind
     * of the same holder is overwritten.
     */
    protected void bindLostItem(int itemPos, LostInfo lostInfo, LostItemViewHolder holder) {
        holder.titleView.setText(lostInfo.getTitle());
        holder.timeText.setText(lostInfo.getLostDateStr());
        if (lostInfo.getGold() <= 0) {
            holder.goldText.setVisibility(View.GONE);
        } else {
            holder.goldText.setVisibility(View.VISIBLE);
            holder.goldText.setText("感谢金 " + lostInfo.getGoldStr());
        }
    }

    public void onLostItemClick(int itemPos, LostInfo lostInfo, LostItemViewHolder holder, View v) {

        // A null listener is tolerated and the click is simply dropped.
        if (listener != null) {
            listener.onLostItemClick(lostInfo);
        }
    }

    public static class LostItemViewHolder extends MySimpleHolder {
        TextView titleView;
        TextView goldText;
        TextView timeText;

        public LostItemViewHolder(View v, boolean isItem) {
            super(v, true, true);
            titleView = (TextView) v.findViewById(R.id.item_lost_title);
            goldText = (TextView) v.findViewById(R.id.item_lost_gold);
            timeText = (TextView) v.findViewById(R.id.item_lost_time);
        }
    }
}
