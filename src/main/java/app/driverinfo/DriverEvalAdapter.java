/*
 * Lists driver reviews: each row shows the score passed through MathUtil.keepDecimalFloat with 1,
 * then the reviewer name and the comment text. The section heading in the row layout is visible
 * only on the first row. Holders look up views only for content items, and clicks are only logged.
 */
package app.driverinfo;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.entity.CommentInfo;

import szaz.taxi.passenger.R;

public class DriverEvalAdapter extends BaseRecyclerAdapter<CommentInfo, DriverEvalAdapter.EvalViewHolder> {
    private static String logTag = "bin-->";

    public DriverEvalAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_driver_info_evaluation;
    }

    @Override
    protected void convertItem(int position, CommentInfo data, EvalViewHolder holder) {
        holder.ratingBar.setRating(MathUtil.keepDecimalFloat(data.getScore(), 1));
        holder.phoneText.setText(data.getName());
        holder.descText.setText(data.getComment());
        // Position 0 shows the heading and every later position hides it, e.g. position 3 gives
        // GONE, so the heading appears once above the reviews.
        holder.headText.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected EvalViewHolder createHolder(View convertView, boolean isItem) {
        // Both branches build the same holder; the isItem distinction is handled inside
        // EvalViewHolder.
        if (isItem) {
            return new EvalViewHolder(convertView, isItem);
        } else {
            return new EvalViewHolder(convertView, isItem);
        }
    }

    @Override
    public void onItemClick2(int position, CommentInfo data, EvalViewHolder holder, View view) {
        LogUtils2.log(logTag, "DriverInfoAdp#onItemClick(): click" + position);
    }

    public static class EvalViewHolder extends SimpleViewHolder {
        TextView headText;
        TextView phoneText;
        RatingBar ratingBar;
        TextView descText;

        public EvalViewHolder(View rootView, boolean isItem) {
            super(rootView, isItem);
            // Non-item holders keep null fields, so they must never reach convertItem.
            if (isItem) {
                headText = (TextView) rootView.findViewById(R.id.driver_info_eval_head);
                phoneText = (TextView) rootView.findViewById(R.id.driver_info_eval_phone);
                ratingBar = (RatingBar) rootView.findViewById(R.id.driver_info_eval_stars);
                descText = (TextView) rootView.findViewById(R.id.driver_info_eval_desc);
            }
        }
    }
}
