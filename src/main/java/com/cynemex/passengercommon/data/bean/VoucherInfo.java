/*
 * Response wrapper whose data is a VoucherSubInfo holding a list of vouchers.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class VoucherInfo extends BaseResponse {

  VoucherSubInfo data;

    public VoucherSubInfo getData() {
        return data;
    }

    public void setData(VoucherSubInfo data) {
        this.data = data;
    }
}
