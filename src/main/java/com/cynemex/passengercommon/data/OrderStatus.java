/*
 * Integer order state codes: 1 to 5 follow a trip from waiting to arrival, 10 and 11 mark payment
 * and completion, and 21 to 25 mark cancellation or closure.
 */
package com.cynemex.passengercommon.data;

public interface OrderStatus {
	// 任务状态
	// 0：出错，1：等待派单(立即约车)，2：待服务(预约单)，3：到达起点，4：行程开始，5：行程结束，10：支付完成，11:订单完成
	int ERROR = 0;
	int WAITING = 1;
	int MAKE_SURE = 2;
	int ARRIVE_START = 3;
	int BEGIN = 4;
	int ARRIVE_END = 5;
	int PAYED= 10;
	int PAYEDCRASH= 9999;
	int COMPLETE = 11;
	/**等待接单情况下，乘客主动申请取消行程*/
	int CANCEL_BEFORE=21;
	/**接单情况下，乘客取消行程*/
	int CANCEL_AFTER=22;
	/**订单失效*/
	int CLOSED=23;
	/**司机取消订单*/
	int CANCEL_DRIVER = 25;


}
