/*
 * A BaseResponse whose data payload is a VerCodeBean, read and replaced through getData and
 * setData.
 */
package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.button.BaseResponse;

public class VerBean extends BaseResponse{

    private VerCodeBean data;

    public VerCodeBean getData() {
        return data;
    }

    public void setData(VerCodeBean data) {
        this.data = data;
    }
}
