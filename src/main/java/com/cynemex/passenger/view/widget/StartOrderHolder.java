/*
 * Holds the child views of the order-start form and the state the owner reads back: whether the
 * call is immediate, and which of three priced types is chosen. updateCallMode and
 * refreshCallButton label the confirm button from the stored mode and the type returned by
 * PrefsHelper. Type 1 gets one pair of labels and any other type gets another.
 * selectEvaluationType marks one type as selected and records its key and price for when the call
 * is placed.
 */
package com.cynemex.passenger.view.widget;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.ItemHolder;
import com.cynemex.passenger.helper.PrefsHelper;
import com.cynemex.passenger.helper.PriceTextFormatter;
import com.cynemex.passengercommon.data.entity.EvaluationInfo;

import szaz.taxi.passenger.R;

/**
 * 发起打车的holder
 */
public class StartOrderHolder extends ItemHolder {

    TextView timeText;
    View divider;
    TextView startText;
    TextView endText;
    TextView sureButton;
    View locationView;
    TextView evaluationText;
    View evaluationLayout;

    View shushiView;
    View shangwuView;
    View haohuaView;
    TextView shushiValueText;
    TextView shangwuValueText;
    TextView haohuaValueText;
    /**
     * Stays false until updateCallMode runs.
     */
    private boolean callNow;

    /**
     * price and priceKey stay 0 until selectEvaluationType runs with key 1, 2 or 3.
     */
    private double price;
    private int priceKey;
    public int getPriceKey() {
        return priceKey;
    }

    public double getPrice(){
        return price;
    }

    public StartOrderHolder(View view) {
        super(view, false);
        timeText = (TextView) view.findViewById(R.id.tvTime);
        divider = view.findViewById(R.id.divider);
        startText = (TextView) view.findViewById(R.id.tvStart);
        endText = (TextView) view.findViewById(R.id.tvEnd);
        sureButton = (TextView) view.findViewById(R.id.tvSure);
        locationView = view.findViewById(R.id.imgLocation);
        evaluationText = (TextView) view.findViewById(R.id.evaluation);
        evaluationLayout = view.findViewById(R.id.evaluationLay);

        shushiView = view.findViewById(R.id.shushiType);
        shangwuView = view.findViewById(R.id.shangwuType);
        haohuaView = view.findViewById(R.id.haohuaType);

        shushiValueText = (TextView) view.findViewById(R.id.shushiValue);
        shangwuValueText = (TextView) view.findViewById(R.id.shangwuValue);
        haohuaValueText = (TextView) view.findViewById(R.id.haohuaValue);
    }

    /**
     * Immediate calls hide the time row and its divider; booked calls show them.
     */
    public void updateCallMode(boolean isNow) {
        if (isNow) {
            timeText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            if (PrefsHelper.getType(sureButton.getContext()) == 1){
                sureButton.setText(R.string.str_call_imme);
            }else {
                sureButton.setText(R.string.call_special_car_value);
            }

        } else {
            timeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            if (PrefsHelper.getType(sureButton.getContext()) == 1){
                sureButton.setText(R.string.str_call_pre);
            }else {
                sureButton.setText(R.string.booking_special_car_value);
            }
        }
        // Stored so refreshCallButton and isCallNow can reuse the mode without being told again.
        this.callNow = isNow;
    }

    public void hideEvaluation() {
        evaluationLayout.setVisibility(View.GONE);
    }

    public boolean isCallNow() {
        return callNow;
    }

    /**
     * Applies the same labels as updateCallMode without touching the time row; for type 1 it also
     * hides the evaluation area.
     */
    public void refreshCallButton() {
        if (callNow) {
            if (PrefsHelper.getType(sureButton.getContext()) == 1){
                sureButton.setText(R.string.str_call_imme);
                hideEvaluation();
            }else {
                sureButton.setText(R.string.call_special_car_value);
            }
        }else {
            if (PrefsHelper.getType(sureButton.getContext()) == 1){
                sureButton.setText(R.string.str_call_pre);
                hideEvaluation();
            }else {
                sureButton.setText(R.string.booking_special_car_value);
            }
        }
    }


    public void showEvaluation(double value) {
        evaluationLayout.setVisibility(View.VISIBLE);
        // Shows the area before filling in the formatted value.
        PriceTextFormatter.setEvaluationValue(evaluationText, value);
    }

    /**
     * For keys 1 to 3, exactly one type view and its value text end up selected, and
     * evaluationInfo must not be null. Example: key 2 with getType2 of 35.5 passes 35.5 to
     * PriceTextFormatter and stores 35.5 as price. Other keys still change priceKey but leave
     * selection, text and price as they were.
     */
    public void selectEvaluationType(int key, EvaluationInfo evaluationInfo){
        priceKey = key;
        if (key == 1) {
            shushiView.setSelected(true);
            shushiValueText.setSelected(true);

            shangwuView.setSelected(false);
            shangwuValueText.setSelected(false);

            haohuaView.setSelected(false);
            haohuaValueText.setSelected(false);

            PriceTextFormatter.setEvaluationValue(evaluationText, evaluationInfo.getType1());
            price = evaluationInfo.getType1();

        }else if (key == 2){
            shushiView.setSelected(false);
            shushiValueText.setSelected(false);

            shangwuView.setSelected(true);
            shangwuValueText.setSelected(true);

            haohuaView.setSelected(false);
            haohuaValueText.setSelected(false);

            PriceTextFormatter.setEvaluationValue(evaluationText, evaluationInfo.getType2());
            price = evaluationInfo.getType2();

        }else if (key == 3){
            shushiView.setSelected(false);
            shushiValueText.setSelected(false);

            shangwuView.setSelected(false);
            shangwuValueText.setSelected(false);

            haohuaView.setSelected(true);
            haohuaValueText.setSelected(true);

            PriceTextFormatter.setEvaluationValue(evaluationText, evaluationInfo.getType3());
            price = evaluationInfo.getType3();
        }
    }
}
