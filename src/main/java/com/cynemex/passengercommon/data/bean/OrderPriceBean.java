/*
 * Response wrapper that carries an OrderPrice as its data payload; it extends BaseResponse and
 * declares its own serialVersionUID for serialization.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.OrderPrice;

public class OrderPriceBean extends BaseResponse {
        private static final long serialVersionUID = 8158102861879404583L;
    private OrderPrice data;

    public OrderPrice getData() {
        return data;
    }

    public void setData(OrderPrice data) {
        this.data = data;
    }
}
