/*
 * Adapts a list of LostInfo items to rows showing title, lost date and an optional reward line.
 * The base adapter supplies the layout through getLayoutId, builds holders through createHolder
 * and fills them in convertItem. It forwards item clicks to a LostInfoCallback, which is
 * LostCenterFragment in this code.
 */
package app.lost;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.entity.LostInfo;

import szaz.taxi.passenger.R;

public class LostCenterAdapter extends BaseRecyclerAdapter<LostInfo, LostCenterAdapter.ViewHolder> {

    public LostCenterAdapter(Context context, LostInfoCallback listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * May be null. onItemClick2 checks it before forwarding a click.
     */
    private LostInfoCallback listener;


    /**
     * Both branches build the same holder type, so header, footer and item views share one
     * ViewHolder class.
     */
    @Override
    protected ViewHolder createHolder(View v, boolean isItem) {

        if (isItem) {
            return new ViewHolder(v, isItem);
        } else {
            return new ViewHolder(v, isItem);
        }


    }


    @Override
    protected void convertItem(int position, LostInfo item, ViewHolder holder) {
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getLostDateStr());
        // Hides the reward line when gold is zero or negative. Both branches set visibility, so a
        // recycled row never keeps the state of a previous item.
        if (item.getGold() <= 0) {
            holder.goldView.setVisibility(View.GONE);
        } else {
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText("感谢金 " + item.getGoldStr());
        }
    }

    @Override
    public void onItemClick2(int position, LostInfo item, ViewHolder holder, View v) {
        if (listener != null) {
            listener.openItemDetail(item);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_lost_center;
    }

    /**
     * Caches the three text views looked up in the item layout.
     */
    public static class ViewHolder extends SimpleViewHolder {
        TextView titleView;
        TextView goldView;
        TextView timeView;

        public ViewHolder(final View parent, boolean isItem) {
            super(parent, true, true);

            titleView = (TextView) parent.findViewById(R.id.item_lost_title);
            goldView = (TextView) parent.findViewById(R.id.item_lost_gold);
            timeView = (TextView) parent.findViewById(R.id.item_lost_time);
        }
    }
}
