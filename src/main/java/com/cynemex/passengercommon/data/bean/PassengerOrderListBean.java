/*
 * Response wrapper whose data holds an order list split in two parts, orderDoing and orderDone,
 * each a list of OrderInfo.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import java.io.Serializable;
import java.util.List;

public class PassengerOrderListBean extends BaseResponse {
    private static final long serialVersionUID = 3737194583551939177L;
    private ListBean data;

    public ListBean getData() {
        return data;
    }

    public void setData(ListBean data) {
        this.data = data;
    }

    /**
     * Nested payload that holds two independent OrderInfo lists. Either list is null until it is
     * set, so callers must check it before iterating.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = -6682785541836507929L;
        private List<OrderInfo> orderDoing;
        private List<OrderInfo> orderDone;

        public List<OrderInfo> getOrderDoing() {
            return orderDoing;
        }

        public List<OrderInfo> getOrderDone() {
            return orderDone;
        }

        public void setOrderDoing(List<OrderInfo> orderDoing) {
            this.orderDoing = orderDoing;
        }

        public void setOrderDone(List<OrderInfo> orderDone) {
            this.orderDone = orderDone;
        }

    }
}
