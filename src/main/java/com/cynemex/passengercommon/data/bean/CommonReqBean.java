package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

/**
 * Response envelope whose data field is a single value as text.
 */
public class CommonReqBean extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
