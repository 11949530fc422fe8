/*
 * Response wrapper whose data field holds a single VoucherBean.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class VoucherBest  extends BaseResponse{

    VoucherBean data;


    public VoucherBean getData() {
        return data;
    }

    public void setData(VoucherBean data) {
        this.data = data;
    }

}
