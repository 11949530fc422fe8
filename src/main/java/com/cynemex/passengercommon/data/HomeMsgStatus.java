package com.cynemex.passengercommon.data;

/**
 * Msg状态
 * 
 */
public interface HomeMsgStatus {
    /**
     * Codes run from 1 to 7, so 0 matches none of them.
     */
    int Appoint =1;//约车提醒
    int AppointRemind =2;//用车提醒
    int Pay =3;//请您支付
    int Lost =4;//寻物启事
    int SysMsg =5;//系统消息
    int GrabSuccess =6;//抢单成功
    int GrabFail =7;//抢单失败
	
}
