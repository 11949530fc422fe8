package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

/**
 * Response envelope whose data field holds the Yiwangtong (bank card) payment request.
 */
public class YiwangtongBean extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
