/*
 * Hosts AddressFragment for choosing an address of a given AddressType, and hands the chosen
 * AddressInfo back to whatever started it. The static start methods launch it for a result, using
 * a request code from AddressUtils. onCreate adds the fragment only on a fresh start.
 * onActivityResult forwards addresses picked on screens started from here to the current fragment,
 * which then finishes with the result.
 */
package com.cynemex.passengercommon.module.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;

import app.driver.location.AddressUtils;

import szaz.taxi.passenger.R;

/**
 * 改名称的参数修改地址页面
 *      起点
 *      家
 *      公司
 */
public class AddressAty extends BaseAty {

    public static final int REQUEST_CODE =1;

    Fragment currentFragment;

    /**
     * context must be an Activity because it is cast to start for a result; any other Context
     * throws ClassCastException.
     */
    public static void start(Context context, AddressType type) {
        Intent i = new Intent(context, AddressAty.class);
        i.putExtra("PARAMS", type);
        ((Activity)context).startActivityForResult(i, AddressUtils.getRequestCode(type));
    }

    public static void start(Context context, AddressType type,int from) {
        Intent i = new Intent(context, AddressAty.class);
        i.putExtra("PARAMS", type);
        i.putExtra("from", from);
        ((Activity)context).startActivityForResult(i, AddressUtils.getRequestCode(type));
    }

    public static void startNoAnimation(Context context, AddressType type) {
        // Calling overridePendingTransition(0, 0) right after the start turns off the opening
        // animation.
        start(context, type);
        ((Activity)context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 107 to 110 with RESULT_OK are handled. AddressUtils.getAddressType
        // maps the code back to the type passed on.
        if ((requestCode == 107 || requestCode == 108 || requestCode == 109 || requestCode == 110)
                && resultCode == RESULT_OK) {

            if (currentFragment instanceof OnAddressSelectedListener) {
                AddressInfo info = (AddressInfo) data.getSerializableExtra("PARAMS");
                ((OnAddressSelectedListener) currentFragment).onAddressSelected(AddressUtils.getAddressType(requestCode), info);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_address);
        ViewUtils.setStatusBarTransparent(this);
        AddressType addressType = (AddressType) getIntent().getSerializableExtra("PARAMS");

        // -1 when launched through the start method without a from argument.
        int from = getIntent().getIntExtra("from", -1);

        // On recreation the fragment manager restores the fragment itself, so it is not added
        // again and onAttachFragment fills currentFragment instead.
        if (savedInstanceState == null) {
            currentFragment = AddressFragment.newInstance(addressType, from);
            addFragmentNow(R.id.frgContainer, currentFragment,"AddressFrg");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (currentFragment == null) {
            currentFragment = fragment;
        }
    }
}
