/*
 * Lists the comments left on a driver, each row showing a star rating, the commenter's name and
 * the comment text. A heading inside the row is visible only on the first row. Holders look up
 * their views in the constructor, and a click only writes a log line.
 */
package com.cynemex.passengercommon.module.driverinfo;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.base.utils.Logger;
import com.cynemex.base.utils.NumberUtils;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passengercommon.data.entity.CommentInfo;

import szaz.taxi.passenger.R;

public class DriverInfoEvalAdp extends MySimpleAdapter {

    private static String TAG = "bin-->";

    @Override
    protected MySimpleHolder createHolder(View itemView, boolean child) {
        return newHolder(itemView, child);
    }

    @Override
    protected void bindItem(int position, Object item, MySimpleHolder holder) {
        bindComment(position, (CommentInfo) item, (DriverInfoHolder) holder);
    }

    @Override
    public void onItemClick(int position, Object item, MySimpleHolder holder, View v) {
        onCommentClick(position, (CommentInfo) item, (DriverInfoHolder) holder, v);
    }

    public DriverInfoEvalAdp(Context context) {
        super(context);
    }

    protected void bindComment(int pos, CommentInfo item, DriverInfoHolder holder) {
        holder.stars.setRating(NumberUtils.toFloat(item.getScore(), 1));
        holder.phone.setText(item.getName());
        holder.desc.setText(item.getComment());
        // Visibility is set in both branches so a row never keeps the value from an earlier bind:
        // position 0 gives VISIBLE and position 1 gives GONE.
        int visibility = pos > 0 ? View.GONE : View.VISIBLE;
        holder.head.setVisibility(visibility);
    }

    protected DriverInfoHolder newHolder(View v, boolean hasSelection) {
        if (hasSelection) {
            return new DriverInfoHolder(v, hasSelection);
        }
        return new DriverInfoHolder(v, hasSelection);
    }

    public void onCommentClick(int position, CommentInfo item, DriverInfoHolder holder, View v) {
        Logger.d(TAG, "DriverInfoAdp#onItemClick(): click" + position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lay_driver_info_evaluation;
    }

    public static class DriverInfoHolder extends MySimpleHolder {
        TextView head;
        TextView phone;
        RatingBar stars;
        TextView desc;

        public DriverInfoHolder(View itemView, boolean hasSelection) {
            super(itemView, hasSelection);
            // The views are looked up only when hasSelection is true; otherwise every view field
            // stays null.
            if (hasSelection) {
                head = (TextView) itemView.findViewById(R.id.driver_info_eval_head);
                phone = (TextView) itemView.findViewById(R.id.driver_info_eval_phone);
                stars = (RatingBar) itemView.findViewById(R.id.driver_info_eval_stars);
                desc = (TextView) itemView.findViewById(R.id.driver_info_eval_desc);
            }
        }
    }

}
