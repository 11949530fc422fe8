/*
 * Response wrapper whose data field carries a PayInfo with the amount to pay and the amount saved.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class PayBean extends BaseResponse {
    PayInfo data;

    public PayInfo getData() {
        return data;
    }

    public void setData(PayInfo data) {
        this.data = data;
    }
}
