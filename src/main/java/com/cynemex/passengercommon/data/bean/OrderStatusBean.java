/*
 * Maps the home screen's order-status reply: data is a HomeOrderStatus that pairs an OrderInfo
 * with a status string, both set and read through plain accessors without checks.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.OrderInfo;

import java.io.Serializable;

/**
 * Response envelope for the home screen's order status: the current order, if any, and its status.
 */
public class OrderStatusBean extends BaseResponse {

    private HomeOrderStatus data;

    public HomeOrderStatus getData() {
        return data;
    }

    public void setData(HomeOrderStatus data) {
        this.data = data;
    }

    public static class HomeOrderStatus implements Serializable {

        private OrderInfo order;
        /**
         * Free text. Nothing in this class limits its values or ties it to the order field.
         */
        private String status;

        public OrderInfo getOrder() {
            return order;
        }

        public String getStatus() {
            return status;
        }

        public void setOrder(OrderInfo order) {
            this.order = order;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
