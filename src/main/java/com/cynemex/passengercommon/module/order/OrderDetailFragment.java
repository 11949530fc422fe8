/*
 * Shows one order's details and turns taps into order actions. onCreateView builds an
 * OrderDetailHolder through initViews and binds orderCallback's order to it, and updateOrder
 * rebinds the same holder. onClick maps each tapped view to an action: driver details, a call or
 * the call options dialog, a typed price sent as SAVE_PRICE, the PayDetailFragment screen, or
 * ALREADY_PAY. User ratings go out as EVALUATE.
 */
package com.cynemex.passengercommon.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cynemex.base.OnValueListener;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passenger.view.TripDialogEvent;
import com.cynemex.passengercommon.data.entity.OrderInfo;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;

import org.greenrobot.eventbus.EventBus;

import app.state.RoleState;
import app.driver.location.DialogUtils;
import app.driver.location.OrderUtils;

import szaz.taxi.passenger.R;

/**
 * Order detail screen. OrderDetailHolder owns the views. The header buttons, the rating bar and
 * every clickable view report back here and are forwarded to orderCallback.
 */
public class OrderDetailFragment extends OrderFragment implements HeaderView.HeaderListener, OnValueListener {
    /**
     * Null until initViews runs inside onCreateView; updateOrder checks it before binding.
     */
    OrderDetailHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_detail, null);
        initViews();
        if (orderCallback.getOrderInfo().getStatus() == 11 || orderCallback.getOrderInfo().getStatus() == 21
                || orderCallback.getOrderInfo().getStatus() == 22 || orderCallback.getOrderInfo().getStatus() == 23
                || orderCallback.getOrderInfo().getStatus() == 25) {
            holder.phoneButton.setSelected(false);
        }
        holder.bindOrder(orderCallback.getOrderInfo());
        return rootView;
    }

    @Override
    public void onLeftClick() {
        EventBus.getDefault().post(new TripDialogEvent(13));
        closeActivity();
    }

    @Override
    public void onRightClick() {
        OrderUtils.openPageWithParams(getContext(), orderCallback.getOrderId());
    }

    /**
     * Must run after rootView is inflated, because the holder finds its views in it; this fragment
     * becomes the header listener and the click listener of each tappable view.
     */
    private void initViews() {
        holder = new OrderDetailHolder(rootView, activity);
        holder.header.setListener(this);
        ViewUtils.applyStatusBarPadding(holder.header, false);
        holder.userInfoLayout.setOnClickListener(this);
        holder.phoneButton.setOnClickListener(this);
        holder.payNextButton.setOnClickListener(this);
        holder.fareLayout.setOnClickListener(this);
        holder.fareDetailButton.setOnClickListener(this);
        holder.alreadyPayButton.setOnClickListener(this);

        holder.evalRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser drops programmatic changes, such as setRating(0) in showEvaluated or
                // the stored score in bindComment, so rebinding never sends EVALUATE; a rating of
                // 0 is ignored too.
                if (fromUser && rating > 0) {
                    orderCallback.handleEvent("EVALUATE", rating);
                }
            }
        });

        AppPrefs.getInstance().putString("point_show", "pointing");
        AppPrefs.getInstance().putString("red_show", "showing");
    }

    @Override
    public void updateOrder(OrderInfo info) {
        super.updateOrder(info);
        // updateOrder can arrive before onCreateView has built the holder. The null check skips
        // binding in that case, and onCreateView then binds the current order itself.
        if (holder != null) {
            holder.bindOrder(info);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps are dropped while a loading indicator shows, so no second action starts during a
        // pending one.
        if (isLoadingShowing()) return;
        int id = v.getId();

        if (id == R.id.layUserInfo) {
            // holder.driver can be null, but bindDriver then hides this layout, so this tap only
            // happens with a bound driver.
            if (!holder.isPassenger) {
                OrderUtils.openDriverDetail(holder.driver, activity);
            }
        } else if (id == R.id.imgPhone) {
            OrderInfo info = orderCallback.getOrderInfo();
            // bindOrder sets the over-time flag to "1" for every status except 5; when the flag
            // reads true, the options dialog replaces a direct call.
            if (info.getIsOverTime()) {
                DialogUtils.showOptionsDialog(this.activity, this, RoleState.isPassenger());
            } else {
                String phone;
                if (RoleState.isPassenger()) {
                    phone = info.getPassPhone();
                } else {
                    phone = info.getDriPhone();
                }
                // A null or empty number shows a toast and places no call.
                if (TextUtils.isEmpty(phone)) {
                    showToast("未获取到联系电话");
                    return;
                }
                CallUtils.callPhone(activity, phone);
            }
        } else if (id == R.id.tvPayNext) {
            // getPayAmount yields 0 for blank or unparseable text, so "" and "abc" both end at
            // this toast, while "12.5" is sent as 12.5f.
            float payAmount = holder.getPayAmount();
            if (payAmount == 0) {
                showToast("金额不能为0");
                return;
            }
            orderCallback.handleEvent("SAVE_PRICE", payAmount);
        } else if (id == R.id.layFare || id == R.id.tvFareDetail) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARAMS", orderCallback.getOrderInfo());
            CommonAty.start(activity, PayDetailFragment.class, bundle);
        } else if (id == R.id.tvAlreadyPay) {
            orderCallback.handleEvent("ALREADY_PAY", "");
        }
    }

    @Override
    public void onValue(String key, Object value) {
        // The current dialog is dismissed for every key; only CONTACT goes on to place a call.
        AlertDialogHelper.dismissCurrentDialog();
        if (key.equals("CONTACT")) {
            CallUtils.callPhone(activity, RoleState.getBuildTag());
        }
    }
}
