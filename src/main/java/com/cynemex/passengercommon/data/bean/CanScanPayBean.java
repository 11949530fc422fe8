/*
 * Response type extending BaseResponse whose data field holds a CanScanPayInfo settings object.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class CanScanPayBean extends BaseResponse {
    CanScanPayInfo data;

    public CanScanPayInfo getData() {
        return data;
    }

    public void setData(CanScanPayInfo data) {
        this.data = data;
    }
}
