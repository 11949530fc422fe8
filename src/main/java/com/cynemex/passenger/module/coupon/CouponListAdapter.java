/*
 * Adapter for the coupon rows on the coupon-choosing screen, inflated from item_coupon and using
 * CouponViewHolder. Clicks pass through a click lock and are reported to the
 * OnCouponSelectListener given to the constructor, which SelectCouponFragment implements.
 */
package com.cynemex.passenger.module.coupon;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passengercommon.data.entity.CouponData;

import szaz.taxi.passenger.R;

public class CouponListAdapter extends BaseRecyclerAdapter<CouponData, CouponViewHolder> {

    /**
     * Package-private callback that reports the CouponData of the row whose select button was
     * tapped.
     */
    interface OnCouponSelectListener {
        void onCouponSelected(CouponData bean);
    }

    private OnCouponSelectListener selectListener2;

    public CouponListAdapter(Context context, OnCouponSelectListener selectListener) {
        super(context);
        this.selectListener2 = selectListener;
    }

    @Override
    protected CouponViewHolder createHolder(View rootView, boolean injectViews) {
        return new CouponViewHolder(rootView,injectViews);
    }

    @Override
    protected void convertItem(int position, CouponData data, CouponViewHolder holder) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_coupon;
    }

    @Override
    public void onItemClick2(int position, CouponData data, CouponViewHolder holder, View view) {
        // When acquireClickLock returns true, the click is dropped, which filters out repeated
        // taps.
        if (acquireClickLock()) {
            return;
        }

        // Only a click on the row's select button reports a selection. A null listener is allowed
        // and simply means nothing is reported.
        if (view.getId() == R.id.item_coupon_btn) {
            if (selectListener2 != null) {
                selectListener2.onCouponSelected(data);
            }
        }
    }
}
