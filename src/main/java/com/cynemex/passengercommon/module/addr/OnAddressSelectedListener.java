/*
 * Callback that reports which address slot was chosen and the AddressInfo picked for it.
 */
package com.cynemex.passengercommon.module.addr;

import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.data.entity.AddressType;

public interface OnAddressSelectedListener {
    void onAddressSelected(AddressType addressType, AddressInfo addressInfo);
}
