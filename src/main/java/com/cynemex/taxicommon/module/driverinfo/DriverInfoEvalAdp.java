/*
 * Lists a driver's comments, each row showing name, comment text and score. The heading inside the
 * row layout is shown only in the first data row, so it appears once above the list. Holders look
 * up their views only for item rows, leaving header and footer holders without them.
 */
package com.cynemex.taxicommon.module.driverinfo;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.base.utils.DistanceFormatter;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.CommentInfo;

public class DriverInfoEvalAdp extends MySimpleAdapter<CommentInfo, DriverInfoEvalAdp.DriverInfoHolder> {
    private static String LOG_TAG = "bin-->";

    public DriverInfoEvalAdp(Context c) {
        super(c);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_driver_info_evaluation;
    }

    @Override
    protected DriverInfoHolder createHolder(View itemView, boolean isItem) {
        // Both branches build the same holder; isItem only matters inside its constructor.
        if (isItem) return new DriverInfoHolder(itemView, isItem);
        return new DriverInfoHolder(itemView, isItem);
    }

    @Override
    protected void bindItem(int position, CommentInfo bean, DriverInfoHolder holder) {
        // The score is rounded to one decimal before it reaches the RatingBar.
        holder.ratingBar.setRating(DistanceFormatter.round(bean.getScore(),1));
        holder.nameView.setText(bean.getName());
        holder.commentView.setText(bean.getComment());
        // Both states are set on every bind, so a row reused at another position shows or hides
        // the heading correctly.
        holder.headView.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleItemClick(int position, CommentInfo bean, DriverInfoHolder holder, View view) {
        LogUtil.debug(LOG_TAG, "DriverInfoAdp#onItemClick(): click" + position);
    }


    public static class DriverInfoHolder extends MySimpleHolder {

        TextView headView;
        TextView commentView;
        TextView nameView;
        RatingBar ratingBar;

        public DriverInfoHolder(View itemView, boolean isItem) {
            super(itemView, isItem);
            // Lookups run only for item views; for header and footer views these fields stay null.
            if (isItem) {
                headView = (TextView) itemView.findViewById(R.id.driver_info_eval_head);
                nameView = (TextView) itemView.findViewById(R.id.driver_info_eval_phone);
                ratingBar = (RatingBar) itemView.findViewById(R.id.driver_info_eval_stars);
                commentView = (TextView) itemView.findViewById(R.id.driver_info_eval_desc);
            }
        }

    }
}
