/*
 * Payment channel codes are held as strings, and isPayOffline tests a raw code against
 * PAY_OFFLINE.
 */
package com.cynemex.passengercommon.data;

import com.cynemex.base.utils.NullUtil;

public class PayType {
	/**
	 * 0:线下支付，1：支付宝支付,2：微信支付
	 */
	public static final String PAY_OFFLINE = "0"; //线下支付
	public static final String PAY_ALIPAY = "1";  //支付宝
	public static final String PAY_WEXIN = "2";   //微信支付
	public static final String PAY_YIZHIFU = "3";   //翼支付
	public static final String PAY_YIWANGTONG = "6";   //翼网通
	public static final String PAY_YINLIAN = "7";   //银联

	/**
	 * Matching is exact string equality: "0" gives true, while "2" or "00" give false.
	 */
	public static final boolean isPayOffline(String payType){return NullUtil.nullToEmpty(payType).equals(PAY_OFFLINE);}
	
}
