package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import java.util.List;

/**
 * Response envelope whose data field holds a list of orders.
 */
public class OrderListBean extends BaseResponse {

    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
    }
}
