/*
 * BaseResponse subclass whose payload is a single boolean, read via isData().
 */
package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.button.BaseResponse;

public class FlagBean extends BaseResponse {
    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
