/*
 * BaseResponse subclass whose payload is a single String, read and written through accessors.
 */
package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.button.BaseResponse;

public class NumberBen extends BaseResponse {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
