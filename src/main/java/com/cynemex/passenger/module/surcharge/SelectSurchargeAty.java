/*
 * Bottom wheel picker for a fixed list of surcharge amounts. start opens it for result with the
 * current amount in PARAMS, and setupWheel opens the wheel on that amount. Confirm returns the
 * amount at the wheel's index in PARAMS. Background tap, cancel and back close the page without
 * setting a result.
 */
package com.cynemex.passenger.module.surcharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynemex.base.BaseAty;
import com.cynemex.passengercommon.wheel.hh.OnWheelChangedListener;
import com.cynemex.passengercommon.wheel.hh.WheelView;

import app.state.wheel.widget.adapters.WheelArrayAdapter;

import szaz.taxi.passenger.R;

public class SelectSurchargeAty extends BaseAty implements OnWheelChangedListener {

    /**
     * Bound in bindViews; its current item index is also the index into surcharges.
     */
    WheelView wheelView;
    //选择项列表
    int[] surcharges = new int[]{0, 3, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    private void closePage() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Example: wheel index 3 maps to surcharges[3], which is 10.
     */
    private int getSelectedSurcharge() {
        int position = wheelView.getCurrentItem();
        return surcharges[position];
    }

    private void bindViews() {
        findViewById(R.id.layBG).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.wheelItem);
    }

    private void setupWheel() {
        // A preset that matches no entry, such as 25, leaves position at 0, so the wheel opens on
        // 0元.
        int surcharge = getIntent().getIntExtra("PARAMS", 0);
        String[] items = new String[surcharges.length];
        int position = 0;
        for (int i = 0; i < surcharges.length; i++) {
            items[i] = surcharges[i] + "元";
            if (surcharge == surcharges[i]) position = i;
        }
        wheelView.setViewAdapter(new WheelArrayAdapter<String>(this, items));
        wheelView.setVisibleItems(5);
        wheelView.setCurrentItem(position);
        wheelView.addChangingListener(this);
    }

    private void confirmSelection() {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", getSelectedSurcharge());
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1, intent);
        closePage();
    }

    public static void start(BaseAty aty, int surcharge) {
        Intent starter = new Intent(aty, SelectSurchargeAty.class);
        starter.putExtra("PARAMS", surcharge);
        // The caller gets the result under request code 113; the transition is turned off on both
        // opening and closing.
        aty.startActivityForResult(starter, 113);
        aty.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onClick(View view) {
        // Clicks that isRepeatClick reports as repeats are dropped before any branch runs.
        if (isRepeatClick()) return;
        switch (view.getId()) {
            case R.id.layBG:
            case R.id.tvCancel:
                closePage();
                break;
            case R.id.tvConfirm:
                confirmSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_selectsurcharge);
        bindViews();
        setupWheel();
    }

    /**
     * The wheel's value is read only when confirming, so changes need no handling here.
     */
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
