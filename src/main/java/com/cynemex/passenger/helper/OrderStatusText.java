/*
 * Maps an order's numeric status to its Chinese display label. Codes 22 and 25 both read as
 * cancelled.
 */
package com.cynemex.passenger.helper;

import com.cynemex.passengercommon.data.entity.OrderInfo;

public class OrderStatusText {

    public static String getStatusText(OrderInfo order) {
        String status;
        switch ((int) order.getStatus()) {
            case 5:
                status = "待支付";
                break;
            case 25:
                status = "已取消";
                break;
            case 10:
                status = "待评价";
                break;
            case 11:
                status = "已完成";
                break;
            case 23:
                status = "已关闭";
                break;
            case 22:
                status = "已取消";
                break;
            // Any unlisted code, for example 1, gives an empty label rather than null.
            default:
                status = "";
        }
        return status;
    }
}
