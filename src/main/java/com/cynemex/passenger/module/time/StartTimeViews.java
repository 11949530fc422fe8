/*
 * Looks up the time picker's views once from the inflated layout: background, cancel, confirm,
 * title and the three wheels. SelectStartTimeAty reads these public fields directly to attach
 * listeners and adapters.
 */
package com.cynemex.passenger.module.time;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.ItemHolder;
import com.cynemex.passengercommon.wheel.hh.WheelView;

import szaz.taxi.passenger.R;

public class StartTimeViews extends ItemHolder {

    public View background;

    public TextView cancelButton;
    public TextView confirmButton;
    public TextView titleView;

    public WheelView wheelDay;
    public WheelView wheelHour;
    public WheelView wheelMinute;

    public StartTimeViews(View view){
        super(view);
        background = view.findViewById(R.id.layBG);
        cancelButton = (TextView) view.findViewById(R.id.tvCancel);
        confirmButton = (TextView) view.findViewById(R.id.tvConfirm);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        // wheelItem1, wheelItem2 and wheelItem3 hold the day, hour and minute wheels, in that
        // order.
        wheelDay = (WheelView) view.findViewById(R.id.wheelItem1);
        wheelHour = (WheelView) view.findViewById(R.id.wheelItem2);
        wheelMinute = (WheelView) view.findViewById(R.id.wheelItem3);
    }
}
