/*
 * Adapter for the user's own lost-item list. MySimpleAdapter gets its holder from createViewHolder
 * and its row layout from getLayoutId, fills each row through bindItem, and passes a clicked
 * record to the ItemClickListener given to the constructor. MyIssueFrg implements that listener
 * and uses it to open the matching detail screen.
 */
package com.cynemex.passengercommon.module.lostcenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.data.entity.LostInfo;

import szaz.taxi.passenger.R;

public class MyIssueAdp extends MySimpleAdapter<LostInfo, MyIssueAdp.MyLostItemViewHolder>
{
    /**
     * May be null, in which case row clicks are dropped.
     */
    private ItemClickListener listener;

    public interface ItemClickListener
    {
        void onItemClick(LostInfo lostInfo);
    }

    public MyIssueAdp(Context context, ItemClickListener listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    protected MyLostItemViewHolder createViewHolder(View view, boolean useItemClickListener)
    {
        return new MyLostItemViewHolder(view, useItemClickListener);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.item_lost_center;
    }

    @Override
    protected void bindItem(int position, LostInfo item, MyLostItemViewHolder holder)
    {
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getLostDateStr());

        // The gold label appears only when the amount is above zero, and it shows getGoldStr
        // rather than the raw number.
        if (item.getGold() > 0f)
        {
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText(item.getGoldStr());
        }
        else
            holder.goldView.setVisibility(View.GONE);

        // finished items are shown greyed out and cannot be clicked
        if (item.isFinish())
        {
            // Both branches set the enabled state and the title colour, so a reused holder does
            // not keep the look of the row it showed before.
            holder.itemView.setEnabled(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_aaa));
        }
        else
        {
            holder.itemView.setEnabled(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_333));
        }
    }

    @Override
    public void onItemClick(int position, LostInfo item, MyLostItemViewHolder holder, View itemView)
    {
        if (listener != null)
            listener.onItemClick(item);
    }

    /**
     * Looks up the three text views once per inflated row, so bindItem only sets text, visibility
     * and colour.
     */
    public static class MyLostItemViewHolder extends MySimpleHolder
    {
        TextView titleView;
        TextView goldView;
        TextView timeView;

        public MyLostItemViewHolder(View view, boolean useClickListener)
        {
            super(view, useClickListener, true);

            titleView = (TextView) view.findViewById(R.id.item_lost_title);
            goldView = (TextView) view.findViewById(R.id.item_lost_gold);
            timeView = (TextView) view.findViewById(R.id.item_lost_time);
        }
    }
}
