/*
 * Holds the child views of one coupon row. They are looked up only when fullSpan is true;
 * otherwise every field stays null. The adapters dereference these fields without checks, so they
 * rely on full-span rows.
 */
package com.cynemex.passenger.module.coupon;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.passenger.R;

public class MyCouponHolder extends MySimpleHolder {

    TextView headTitle;
    TextView infoText;
    TextView discountText;
    ImageView statusIcon;
    FrameLayout actionButton;

    public MyCouponHolder(View convertView, boolean fullSpan) {
        super(convertView, fullSpan);
        if (fullSpan) {
            headTitle = (TextView) convertView.findViewById(R.id.tx_coupon_head);
            infoText = (TextView) convertView.findViewById(R.id.tv_coupon_info);
            discountText = (TextView) convertView.findViewById(R.id.tv_coupon_discount);
            statusIcon = (ImageView) convertView.findViewById(R.id.img_coupon_stat);
            actionButton = (FrameLayout) convertView.findViewById(R.id.item_coupon_btn);

            // Registers the action button with the base holder's setClickableViews.
            setClickableViews(new View[]{actionButton});
        }

        // The button starts enabled. MyCouponAdapter turns it off again on each bind.
        if (actionButton != null)
            actionButton.setEnabled(true);
    }
}
