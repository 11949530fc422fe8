/*
 * Shows the finished-order page for both drivers and passengers: fare, the other party's details,
 * a phone button, pay actions and a star rating. The order always comes from the host activity
 * through callback. Pay and rating actions go back to the activity as SAVE_PRICE, ALREADY_PAY and
 * EVALUATE events, while the fare detail and chat pages open directly from here.
 */
package com.cynemex.taxicommon.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cynemex.base.utils.DialogUtil;
import com.cynemex.base.utils.PhoneUtil;
import com.cynemex.base.OrderActionListener;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.pay.PayFrg;
import com.cynemex.passenger.view.EventMessage;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.utils.DeleteConfirmDialog;
import com.cynemex.taxicommon.utils.OrderPageUtil;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单完成评价Fragment
 *
 * 司机和乘客的评价界面一致
 */
public class OrderDetailFrg extends MyOrderFrg implements OrderActionListener, HeaderView.HeaderListener {

    OrderDetailViewHolder detailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_detail, null);
        initViews();
        // Status 5 sends the user straight to the pay page and closes this page; binding below
        // still runs on the inflated views.
        if(callback.getOrderInfo().getStatus()==5){
            Bundle params = new Bundle();
            params.putSerializable("PARAMS", callback.getOrderInfo());
            CommonAty.start(activity, PayFrg.class, params);
            finishPage();
        }else if(callback.getOrderInfo().getStatus()==11
                || callback.getOrderInfo().getStatus()==21
                || callback.getOrderInfo().getStatus()==22
                || callback.getOrderInfo().getStatus()==23
                || callback.getOrderInfo().getStatus()==25){
            // For these statuses the fare section is shown deselected.
            detailView.layFare.setSelected(false);
        }
        detailView.bindOrder(callback.getOrderInfo());
        return rootView;
    }

    private void initViews() {
        detailView = new OrderDetailViewHolder(rootView, activity);
        detailView.headerView.setListener(this);
        detailView.layUserInfo.setOnClickListener(this);
        detailView.layFare.setOnClickListener(this);
        detailView.imgPhone.setOnClickListener(this);
        detailView.tvPayNext.setOnClickListener(this);
        detailView.tvFareDetail.setOnClickListener(this);
        detailView.tvAlreadyPay.setOnClickListener(this);
        detailView.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only changes made by the user with a rating above zero send EVALUATE, so ratings
                // set from code or a rating of zero are not submitted.
                if(fromUser && rating > 0) {
                    callback.handleEvent("EVALUATE", rating);
                }
            }
        });
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        super.updateOrder(orderInfo);
        // The activity can push data before onCreateView runs, and detailView is null until then.
        if(detailView != null) {
            detailView.bindOrder(orderInfo);
        }
    }

    @Override
    public void onBackClick() {
        EventBus.getDefault().post(new EventMessage(13));
        finishPage();
    }

    @Override
    public void onRightClick() {
        OrderPageUtil.openChat(getContext(), callback.getOrderId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Rapid repeated taps are dropped before any action runs.
        if (isFastClick()) return;
        int id = v.getId();

        if (id == R.id.layUserInfo) {
            if(!detailView.userInfoLocked) {
                OrderPageUtil.openUserInfo(detailView.userInfoContext, activity);
            }
        } else if (id == R.id.imgPhone) {
            OrderInfo orderInfo = callback.getOrderInfo();
            // For an overtime order, a confirmation dialog opens instead of a call. Otherwise a
            // driver calls the passenger's phone and a passenger calls the driver's, with a toast
            // if that number is empty.
            if(orderInfo.getIsOverTime()) {
                DeleteConfirmDialog.show(activity, this, AppUserUtils.isDriver());
            } else {
                String phone = AppUserUtils.isDriver() ? orderInfo.getPassPhone() : orderInfo.getDriPhone();
                if(TextUtils.isEmpty(phone)) {
                    showToast("未获取到联系电话");
                } else {
                    PhoneUtil.call(activity, phone);
                }
            }
        } else if (id == R.id.tvPayNext) {
            float value = detailView.getPayAmount();
            // A zero amount stops with a toast. Any other amount goes to the activity as
            // SAVE_PRICE, whose response opens the pay page through showPayFrg.
            if(value == 0) showToast(""); else {
                callback.handleEvent("SAVE_PRICE", value);
            }
        } else if (id == R.id.layFare || id == R.id.tvFareDetail) {
            Bundle params = new Bundle();
            params.putSerializable("PARAMS", callback.getOrderInfo());
            CommonAty.start(activity, PayDetailFrg.class, params);
        } else if (id == R.id.tvAlreadyPay) {
            callback.handleEvent("ALREADY_PAY", "");
        }
    }

    /**
     * Called back from the dialog: the loading indicator is hidden first, and only the CONTACT
     * action dials the support contact phone.
     */
    @Override
    public void onAction(String eventAction, Object param) {
        DialogUtil.hideLoading();
        if (eventAction.equals("CONTACT")) {
            PhoneUtil.call(activity, AppUserUtils.getContactPhone());
        }
    }
}
