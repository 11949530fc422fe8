/*
 * Shows a plain screen whose header is titled with the user agreement; the header's left button
 * closes the activity and its right button does nothing.
 */
package com.cynemex.passenger.module.login;

import android.os.Bundle;

import com.cynemex.base.BaseAty;
import com.cynemex.passengercommon.view.HeaderView;

import szaz.taxi.passenger.R;

public class PassAgreementAty extends BaseAty implements HeaderView.HeaderListener {

    private HeaderView headerView;

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_pa);

        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle("用户协议");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setListener(this);

    }

}
