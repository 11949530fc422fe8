/*
 * Integer codes and message texts for response handling. VolleyListener compares errCode against
 * 2000, 410 and 2004.
 */
package com.cynemex.base.button;

/**
 * Title: ErrorCodes <br/>
 * Description:错误码<br/>
 */
public class ErrorCodes {

    public static final int CODE_401 = 401;

    public static final int CODE_403 = 403;

    public static final int CODE_410 = 410;

    public static final int CODE_2000 = 2000;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2004 = 2004;
    public static final int CODE_2001 = 2001;

    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;

    public static final int CODE_1 = 1;



    /**
     * ERROR_MESSAGE_2 matches the text that ErrorMessages sets for 3001. ERROR_MESSAGE_3 and
     * ERROR_MESSAGE_4 match the literals VolleyListener uses for parse and network failures.
     */
    public static final String ERROR_MESSAGE_1 = "你已延长过该订单,请查看待付款或待发货";
    public static final String ERROR_MESSAGE_2 = "您在其他地方已登录，请重新登录";
    public static final String ERROR_MESSAGE_3 = "服务器出现异常";
    public static final String ERROR_MESSAGE_4 = "网络异常,请检查网络";

}
