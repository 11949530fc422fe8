/*
 * Groups push-message type codes as strings in three sets: Pass for the passenger, Comm for both
 * sides and Dri for the driver. The same value can appear in two sets; "2" is CancelOrder in both
 * Pass and Dri. A code therefore has meaning only within the set it is checked against.
 */
package com.cynemex.passengercommon.data;

/**
 * 推送消息类型
 */
public interface MsgType {
	
	//乘客
	public static class Pass{
		public static final String CancelOrder = "2";
		public static final String GrabSuccess = "3";
		public static final String ArriveStart ="4";//快到了
		public static final String GetOn ="11";//上车了
		public static final String ArriveEnd = "20";
		public static final String PUSH_PASSENGER_PUSH_COUNT = "1005";
		public static final String PUSH_TOKEN_OVERDUE = "2000";//token过期
		public static final String PUSH_PASSENGER_PUSH_STATUS_CHAGE = "1002";//线下支付完成
		public static final String Bookingorder = "105"; // 点评
		public static final String OnLinePay= "100";   //在线支付
		public static final String CrashPay= "200";   //碰撞支付
		public static final String REC_MONEY_4_SPECIAL= "209"; // 顺风单收款
	}

	/**
	 * The codes "12" and "13" appear in neither Pass nor Dri, so they cannot be confused with a
	 * code from those sets.
	 */
	public static class Comm{
		public static final String Closed="12";//帐号被封
		public static final String Cashout="13";//提现
	}

	//司机 1:新订单，2：取消订单，5：支付订单，6寻物启示 7系统公告
	public static class Dri{
		public static final String NewOrder="1";
		public static final String CancelOrder="2";
		public static final String PayOrder="5";
		public static final String Lost="6";
		public static final String SysMsg="7";
		public static final String Remind30="8";
		public static final String FORCE="9";
		public static final String Remind10="10";
	}
}
