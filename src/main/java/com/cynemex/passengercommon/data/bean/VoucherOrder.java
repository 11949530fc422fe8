package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

import java.util.List;

/**
 * Response envelope whose data field holds the vouchers usable for an order.
 */
public class VoucherOrder extends BaseResponse {

    private List<VoucherBean> data;

    public List<VoucherBean> getData() {
        return data;
    }

    public void setData(List<VoucherBean> data) {
        this.data = data;
    }
}
