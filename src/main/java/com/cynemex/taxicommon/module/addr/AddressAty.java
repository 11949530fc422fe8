/*
 * Hosts the address page for one address type, passed in the "PARAMS" extra, and returns the
 * chosen address to the caller as an activity result. launch uses startActivityForResult with a
 * request code from AddressCache, so the context given to launch must be an Activity. Results from
 * nested address pages are handed to the current fragment through AddressSelectListener.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.utils.AddressCache;

public class AddressAty extends BaseAty {
    Fragment currentFragment;

    public static void launch(Context context, AddressType addressType) {
        Intent intent = new Intent(context, AddressAty.class);
        intent.putExtra("PARAMS", addressType);
        ((Activity) context).startActivityForResult(intent, AddressCache.getRequestCode(addressType));
    }

    public static void launchNoAnim(Context context, AddressType addressType) {
        // Overriding the transition right after starting the activity turns off its enter
        // animation.
        launch(context, addressType);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_address);
        AddressType addressType = (AddressType) getIntent().getSerializableExtra("PARAMS");
        // On recreation the fragment manager restores the old fragment, so adding a new one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            currentFragment = AddressFrg.newInstance(addressType);
            addFrg(R.id.frgContainer, currentFragment, "AddressFrg");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // keeps the restored fragment after the activity was recreated
        if (currentFragment == null) currentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 107..110 are the request codes of the address pages
        if ((requestCode == 107 || requestCode == 108
                || requestCode == 109 || requestCode == 110)
                && resultCode == RESULT_OK && currentFragment instanceof AddressSelectListener) {
            AddressInfo addrInfo = (AddressInfo) data.getSerializableExtra("PARAMS");
            // The request code maps back to the address type, and the address arrives under the
            // same "PARAMS" key that the fragment uses for its own result.
            AddressType addressType = AddressCache.getAddressType(requestCode);
            ((AddressSelectListener) currentFragment).onAddressSelected(addressType, addrInfo);
        }
    }
}
