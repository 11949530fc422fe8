/*
 * Binds LostInfo records to list rows showing a title, the lost date and an optional reward. It
 * greys out finished records, and it forwards row clicks to the listener supplied in the
 * constructor.
 */
package app.lost;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.entity.LostInfo;

import szaz.taxi.passenger.R;

public class LostInfoAdapter extends BaseRecyclerAdapter<LostInfo, LostInfoAdapter.LostInfoViewHolder> {

    /**
     * May be null, in which case row clicks are ignored.
     */
    private OnLostInfoClickListener listener;

    public LostInfoAdapter(Context context, OnLostInfoClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected LostInfoViewHolder createHolder(View itemView, boolean isHeaderOrFooterView) {
        return new LostInfoViewHolder(itemView, isHeaderOrFooterView);
    }

    @Override
    protected void convertItem(int position, LostInfo data, LostInfoViewHolder holder) {
        holder.titleView.setText(data.getTitle());
        holder.timeView.setText(data.getLostDateStr());
        // 有酬谢金额才显示
        if (data.getGold() > 0) {
            holder.goldView.setVisibility(View.VISIBLE);
            holder.goldView.setText(data.getGoldStr());
        } else {
            holder.goldView.setVisibility(View.GONE);
        }
        // 已完成的条目不可点击
        if (data.isFinish()) {
            // Both branches set the enabled state and the title colour explicitly, because a
            // recycled holder would otherwise keep the state of the row it showed before.
            holder.itemView.setEnabled(false);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_aaa));
        } else {
            holder.itemView.setEnabled(true);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.clr_grey_333));
        }
    }

    @Override
    public void onItemClick2(int position, LostInfo data, LostInfoViewHolder holder, View view) {
        // Delivers only the record; the position and the view are not passed on.
        if (listener != null) {
            listener.onLostInfoClick(data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_lost_center;
    }

    public static class LostInfoViewHolder extends SimpleViewHolder {

        TextView titleView;
        TextView goldView;
        TextView timeView;

        public LostInfoViewHolder(View itemView, boolean isHeaderOrFooterView) {
            super(itemView, isHeaderOrFooterView, true);
            titleView = itemView.findViewById(R.id.item_lost_title);
            goldView = itemView.findViewById(R.id.item_lost_gold);
            timeView = itemView.findViewById(R.id.item_lost_time);
        }
    }

    /**
     * Implemented by LostCenterFragment2 to open the detail screen for a tapped record.
     */
    public interface OnLostInfoClickListener {
        void onLostInfoClick(LostInfo data);
    }

}
