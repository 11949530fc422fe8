/*
 * Form for starting a ride order, built on a StartOrderHolder over the inflated layout, with this
 * view as the click listener of its parts. The start, end and time setters write the text and use
 * each view's selected flag as the filled-in marker, then call updateButtonState. The confirm
 * button is enabled only when both addresses are set and either a time is set or the call is
 * immediate. Clicks open address or time pickers, switch price types, or report callTaxi and
 * relocation to the call listener. When type 2 is active, that listener also gets valuation
 * requests.
 */
package com.cynemex.passenger.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.passenger.helper.PrefsHelper;
import com.cynemex.passenger.module.time.SelectStartTimeAty;
import com.cynemex.passengercommon.data.entity.AddressType;
import com.cynemex.passengercommon.data.entity.EvaluationInfo;
import com.cynemex.passengercommon.module.addr.AddressAty;

import app.driver.location.TimeUtils;

import szaz.taxi.passenger.R;

public class StartOrderView extends LinearLayout implements View.OnClickListener {

    /**
     * Cast to Activity for the time picker, so the view must be created with an Activity context.
     */
    private Context context;
    private OnActionListener actionListener;
    private OnActionListener callTaxiListener;
    /**
     * Set by setEvaluationView and used when a price type is tapped.
     */
    private EvaluationInfo evaluationInfo;
    private StartOrderHolder holder;

    public StartOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_startorder, this);
        holder = new StartOrderHolder(view);
        holder.sureButton.setOnClickListener(this);
        holder.startText.setOnClickListener(this);
        holder.endText.setOnClickListener(this);
        holder.timeText.setOnClickListener(this);
        holder.locationView.setOnClickListener(this);

        holder.shushiView.setOnClickListener(this);
        holder.shangwuView.setOnClickListener(this);
        holder.haohuaView.setOnClickListener(this);

        // Disabled until updateButtonState finds the form complete.
        holder.sureButton.setEnabled(false);
    }

    
    /**
     * 隐藏发起界面
     */
    public void hide() {
        setVisibility(View.GONE);
    }
    
    /**
     * 恢复初始值
     */
    public void reset() {
        setDepartTime(0);
        setStartAddr("");
        setEndAddr("");
        holder.sureButton.setEnabled(false);
    }

    public void refreshUi() {
        holder.refreshCallButton();
        updateButtonState();
    }

    public StartOrderHolder getHolder() {
        return holder;
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvSure) {
            // Nothing is sent unless checkLogin returns true. The Bundle carries isNow and
            // priceKey, plus price only for type 2. Example: type 2, booked, key 3 at 48.0 sends
            // isNow false, priceKey 3, price 48.0.
            if (LoginUtil.checkLogin((Activity) getContext())) {
                if (callTaxiListener != null) {
                    Bundle params = new Bundle();
                    params.putBoolean("isNow", holder.isCallNow());
                    params.putInt("priceKey", holder.getPriceKey());
                    if (PrefsHelper.getType(context) == 2) {
                        params.putDouble("price", holder.getPrice());
                    }
                    callTaxiListener.onAction("callTaxi", params);
                }
            }
        } else if (viewId == R.id.tvStart) {
            AddressAty.start(context, AddressType.StartAddr);        // 打开选择地址界面
        } else if (viewId == R.id.tvEnd) {
            AddressAty.start(context, AddressType.EndAddr);        // 打开选择地址界面

        } else if (viewId == R.id.tvTime) {
            // Passes the current immediate or booked mode to the time picker.
            SelectStartTimeAty.start((Activity) context, 0, holder.isCallNow());

        } else if (viewId == R.id.imgLocation) {
            if (callTaxiListener != null) {
                callTaxiListener.onAction("relocation", null);
            }
        } else if (viewId == R.id.shushiType) {
            // These use the evaluationInfo saved by the last setEvaluationView.
            holder.selectEvaluationType(1,evaluationInfo);
        } else if (viewId == R.id.shangwuType){
            holder.selectEvaluationType(2, evaluationInfo);
        }else if (viewId == R.id.haohuaType) {
            holder.selectEvaluationType(3, evaluationInfo);
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCallTaxiListener(OnActionListener callTaxiListener) {
        this.callTaxiListener = callTaxiListener;
    }

    public void setDepartTime(long timestamp) {
        // Zero or negative restores the hint and clears the selected flag, which counts as no time
        // chosen.
        if (timestamp > 0) {
            String sTime = TimeUtils.formatDateTime(timestamp);
            holder.timeText.setText(sTime);
            holder.timeText.setSelected(true);
        } else {
            holder.timeText.setText(R.string.qx_hint_time);
            holder.timeText.setSelected(false);
        }
        updateButtonState();
    }

    public void setEndAddr(String endAddr) {
        // Null or empty restores the hint and marks the end as not set.
        if (!TextUtils.isEmpty(endAddr)) {
            holder.endText.setText(endAddr);
            holder.endText.setSelected(true);
        } else {
            holder.endText.setText(R.string.qx_hint_end);
            holder.endText.setSelected(false);
        }
        updateButtonState();
    }

    public void setEvaluationView(EvaluationInfo evaluationInfo) {
        // Only type 2 shows prices; the first type is shown and selected by default.
        if (PrefsHelper.getType(context) == 2) {
            this.evaluationInfo = evaluationInfo;
            holder.showEvaluation(evaluationInfo.getType1());
            holder.selectEvaluationType(1, evaluationInfo);
        } else {
            holder.hideEvaluation();
        }
    }


    public void setStartAddr(String startAddr) {
        if (!TextUtils.isEmpty(startAddr)) {
            holder.startText.setText(startAddr);
            holder.startText.setSelected(true);
        } else {
            holder.startText.setText(R.string.qx_hint_start);
            holder.startText.setSelected(false);
        }
        updateButtonState();
    }

    public void setBookNow(boolean isNow) {
        holder.updateCallMode(isNow);
        updateButtonState();
        // Also makes the form visible again after hide.
        setVisibility(VISIBLE);
    }

    public void updateButtonState() {
        // With both addresses set and type 2, each call asks the listener for a valuation with the
        // current mode, so every address, time or mode change requests a fresh price. Otherwise
        // the price area is hidden.
        if (holder.endText.isSelected() && holder.startText.isSelected()) {
            if (callTaxiListener != null) {
                if (PrefsHelper.getType(context) == 2) {
                    callTaxiListener.onAction("valuation", holder.isCallNow());
                }
            }
        } else {
            holder.hideEvaluation();
        }

        // Example: both addresses set, no time and booked mode leave the button disabled;
        // switching to immediate enables it.
        if (holder.endText.isSelected() && holder.startText.isSelected() && (holder.timeText.isSelected() || holder.isCallNow())) {
            holder.sureButton.setEnabled(true);
        } else {
            holder.sureButton.setEnabled(false);
        }
    }
}
