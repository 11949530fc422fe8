/*
 * Binds the evaluation page's views: order times, route, price, driver avatar, name and plate,
 * plus a three-column grid of comment tags. The tag set shown follows the star rating in
 * whole-star buckets. Those tags come from a CommentListBean that onRatingChanged loads through
 * CommentHelper or that setCommentData replaces. lastScore remembers which bucket is on screen so
 * the same rating does not reload it and reset the tag selections. bindOrder stores the order,
 * which getDriverPhone later reads.
 */
package com.cynemex.passenger.module.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.driver.location.TimeUtils;

import com.cynemex.base.FragmentHolder;
import com.cynemex.base.utils.NullUtil;
import com.cynemex.passenger.helper.CommentHelper;
import com.cynemex.passenger.helper.PriceTextFormatter;
import com.cynemex.passengercommon.data.bean.AddressBean;
import com.cynemex.passengercommon.data.bean.CommentListBean;
import com.cynemex.passengercommon.data.entity.CommentTag;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.data.entity.DriverInfo;

import java.util.List;

import szaz.taxi.passenger.R;

public class OrderEvaluateHolder extends FragmentHolder implements TextWatcher {

    CommentListBean commentData;

    View noticeView;
    View moreView;
    View submitButton;

    TextView originView;
    TextView destView;
    TextView priceView;
    TextView timeView;
    TextView timeMsView;
    ImageView driverImage;
    TextView driverNameView;
    TextView plateView;
    RecyclerView tagList;
    CommentTagAdapter tagAdapter;
    RatingBar ratingBar;
    /**
     * Bucket of the tag set on screen, from 1 to 5, or 0 when none is shown.
     */
    int lastScore;
    OrderInfo order;
    final private static int MAX_LENGTH = 50;
    ImageButton callButton;
    Context context;

    public OrderEvaluateHolder(View layout, Context context) {
        super(layout);

        noticeView = layout.findViewById(R.id.tvEvaluateNotice);
        moreView = layout.findViewById(R.id.layEvaluateMore);
        submitButton = layout.findViewById(R.id.tvSumbitEvaluate);
        timeView = (TextView) layout.findViewById(R.id.tvTime);
        timeMsView = layout.findViewById(R.id.tvTimeMS);
        originView = layout.findViewById(R.id.tvStart);
        destView = layout.findViewById(R.id.tvEnd);
        priceView = layout.findViewById(R.id.tv_price);
        driverImage = layout.findViewById(R.id.driver_img);
        callButton = layout.findViewById(R.id.driver_call);
        driverNameView = layout.findViewById(R.id.car_driver_name);
        plateView = layout.findViewById(R.id.car_driver_num);
        tagList = layout.findViewById(R.id.rcvTagList);
        ratingBar = layout.findViewById(R.id.ratingBar);
        this.context = context;

        // Tags are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        tagAdapter = new CommentTagAdapter(context);
        tagList.setLayoutManager(gridLayoutManager);
        tagList.setAdapter(tagAdapter);
        // No click views are registered here; the fragment attaches listeners to submitButton and
        // callButton itself.
        setClickViews(new View[]{});
    }

    public void onRatingChanged(float rating) {
        // Reloads the stored catalogue on every call, even when the rating is 0 or less and
        // nothing is shown.
        commentData = CommentHelper.loadComments(context);
        if (rating <= 0) {
            return;
        }

        // forceRefresh makes the 1, 3, 4 and 5 buckets reload even when lastScore already matches.
        showTags(rating, commentData, true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        s.length();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public String getDriverPhone() {
        // Returns an empty string until bindOrder runs, or when the order has no driver;
        // EvaluateFragment checks for this before dialing.
        if (order == null || order.getDriver() == null) {
            return "";
        }
        return order.getDriver().getMobile();
    }

    public void showMoreTags() {
        // Swaps the notice for the extra section once; later calls change nothing.
        if (moreView.getVisibility() != View.VISIBLE) {
            setGone(noticeView);
            setVisible(moreView);
        }
    }

    public void bindOrder(OrderInfo order) {
        this.order = order;
        // Missing timestamps become 0 through longOrZero before they are formatted.
        timeView.setText(TimeUtils.formatDayLabel(NullUtil.longOrZero(order.getCreatedOn()), 0));
        timeMsView.setText(TimeUtils.formatAmPm(NullUtil.longOrZero(order.getDepartTime())));
        AddressBean.AddressData start = order.getOrigin();
        // A missing origin or address shows as empty text.
        String startValue = start != null ?
                NullUtil.nullToEmpty(start.getAddress()) : "";
        originView.setText(startValue);
        AddressBean.AddressData end = order.getDest();
        String endValue = end != null ?
                NullUtil.nullToEmpty(end.getAddress()) : "";
        destView.setText(endValue);
        PriceTextFormatter.setPriceNum(priceView, String.valueOf(order.getPrice()));
        DriverInfo roleData = order.getDriver();
        // Sex "0" picks the women placeholder and any other value the man placeholder, shown until
        // the photo loads.
        if ("0".equals(roleData.getSex())) {
            Glide.with(context).load(roleData.getUserPic()).placeholder(R.drawable.avatar_women).diskCacheStrategy(DiskCacheStrategy.RESULT).into(driverImage);
        } else {
            Glide.with(context).load(roleData.getUserPic()).placeholder(R.drawable.avatar_man).diskCacheStrategy(DiskCacheStrategy.RESULT).into(driverImage);
        }
        // Shown as the nickname, a space, then the company name.
        String driverName = "" + order.getDriver().getNickName() + " " + order.getDriver().getCompanyName();
        String plateNum = order.getDriver().getPlateNum();

        driverNameView.setText(driverName);
        plateView.setText(plateNum);
    }


    private void showTags(float rating, CommentListBean commentData, boolean forceRefresh) {
        // No catalogue or no rating clears the grid and resets lastScore, so the next real rating
        // reloads its set.
        if (commentData == null || rating <= 0) {
            lastScore = 0;
            tagAdapter.setData((List<CommentTag>) null);
            return;
        }
        // Ratings fall into buckets by lower bound: 4.5 falls in the four-star set, 5 in the
        // five-star set, and anything below 2, such as 1.5, in the one-star set.
        if (rating >= 5) {
            // Skipping the reload when the bucket is unchanged keeps the user's selections, since
            // the adapter's setData clears them.
            if (forceRefresh || lastScore != 5) {
                lastScore = 5;
                List<CommentTag> fiveTag = commentData.getData().getFive();
                tagAdapter.setData(fiveTag);
            }
        } else if (rating >= 4) {
            if (forceRefresh || lastScore != 4) {
                lastScore = 4;
                List<CommentTag> fourTag = commentData.getData().getFour();
                tagAdapter.setData(fourTag);
            }
        } else if (rating >= 3) {
            if (forceRefresh || lastScore != 3) {
                lastScore = 3;
                List<CommentTag> threeTag = commentData.getData().getThree();
                tagAdapter.setData(threeTag);
            }
        } else if (rating >= 2) {
            // This bucket checks only lastScore, so a repeated rating of 2 keeps the tags and
            // selections already shown.
            if (lastScore != 2) {
                lastScore = 2;
                List<CommentTag> twoTag = commentData.getData().getTwo();
                tagAdapter.setData(twoTag);
            }
        } else {
            if (forceRefresh || lastScore != 1) {
                lastScore = 1;
                List<CommentTag> oneTag = commentData.getData().getOne();
                tagAdapter.setData(oneTag);
            }
        }
    }

    /**
     * Only stores the data and redraws nothing; the next onRatingChanged call replaces it with
     * CommentHelper's stored copy.
     */
    public void setCommentData(CommentListBean data) {
        this.commentData = data;
    }

}
