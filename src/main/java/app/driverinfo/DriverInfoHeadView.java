/*
 * Summary header for the driver profile. It inflates its own layout into itself and keeps
 * references to the avatar, name, company, plate, order count and rating views, plus a
 * three-column grid of impression tags. The fragment fills these through setters each time a
 * profile is bound. The avatar is loaded with Glide, and impressions are shown by a nested adapter
 * whose rows show tag text and its count.
 */
package app.driverinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.SimpleViewHolder;
import com.cynemex.passengercommon.data.entity.CommentTag;

import com.bumptech.glide.Glide;

import java.util.List;

import szaz.taxi.passenger.R;

/**
 * 司机信息头部汇总view
 */

public class DriverInfoHeadView extends FrameLayout {

    private static final String LOG_TAG = "DriverInfoHeadView";

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView groupView;
    private TextView carNumView;
    private TextView orderCountView;
    private RatingBar ratingBar;

    private RecyclerView impressView;

    private ImpressionAdapter impressAdapter;

    public DriverInfoHeadView(Context context) {
        this(context, null);
    }

    public DriverInfoHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(this);
    }

    private void initViews(ViewGroup parent) {
        // Inflating with the parent but without attaching lets the layout's parameters resolve,
        // while addView attaches it exactly once.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.lay_driver_info_head, parent, false));
        // These lookups work only after addView, because findViewById searches this view's
        // children.
        avatarView = findViewById(R.id.img_driver_info);
        nameView = findViewById(R.id.tx_driver_info_head_name);
        groupView = findViewById(R.id.tx_driver_info_head_group);
        carNumView = findViewById(R.id.tx_driver_info_head_car_num);
        orderCountView = findViewById(R.id.tx_driver_info_head_order_count);
        ratingBar = findViewById(R.id.rb_driver_info_stars);
        impressView = findViewById(R.id.rv_driver_info_impression);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        impressView.setLayoutManager(layoutManager);
        impressAdapter = new ImpressionAdapter(getContext());
        impressView.setAdapter(impressAdapter);

    }

    /**
     * Glide.with(Fragment) binds the load to that fragment's lifecycle, so it stops when the
     * fragment is destroyed.
     */
    public void loadAvatar(Fragment context, String url) {
        Glide.with(context).load(url).into(avatarView);
    }

    public void setCarNum(String carNum) {
        carNumView.setText(carNum);
    }

    public void setDriverName(String driverName) {
        nameView.setText(driverName);
    }

    public void setGroup(String group) {
        groupView.setText(group);
    }

    public void setImpressList(List<CommentTag> impressList) {
        impressAdapter.setData(impressList);
    }

    public void setIsMale(boolean isMale) {
        // Gender is shown through the name view's selected state, for whatever state-based styling
        // its layout defines.
        nameView.setSelected(isMale);
    }

    public void setOrderCount(int orderCount) {
        // An order count of 12 is shown as "12单".
        orderCountView.setText(orderCount + "单");
    }

    public void setStars(float stars) {
        // The rating goes through MathUtil.keepDecimalFloat with 1, the same as the review rows in
        // DriverEvalAdapter.
        ratingBar.setRating(MathUtil.keepDecimalFloat(stars, 1));
    }


    private static class ImpressionAdapter extends BaseRecyclerAdapter<CommentTag, ImpressViewHolder> {

        public ImpressionAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_driver_info_impression;
        }

        @Override
        protected ImpressViewHolder createHolder(View view, boolean isItem) {
            return new ImpressViewHolder(view);
        }

        @Override
        protected void convertItem(int position, CommentTag data, ImpressViewHolder holder) {
            holder.bind(data);
        }

        @Override
        public void onItemClick2(int position, CommentTag data, ImpressViewHolder holder, View view) {
            LogUtils2.log(LOG_TAG, "bin--> ImpressionAdapter#onItemClick():position:" + position + " info:" + data);
        }
    }

    private static class ImpressViewHolder extends SimpleViewHolder {

        private TextView impressText;

        public ImpressViewHolder(View rootView) {
            // Always built as a non-item holder; the text view is looked up on itemView.
            super(rootView, false);
            this.impressText = (TextView) itemView.findViewById(R.id.tx_driver_info_impress_item);
        }

        public void bind(CommentTag data) {
            impressText.setText(data.getComment() + "\u3000" + data.getNum());
        }

    }
}
