package com.cynemex.passengercommon.data;

/**
 * 投诉处理情况
 */
public interface ComplaintStatus {
	/**未处理/初始状态*/
	int DEFAULT = 0;
	/**处理中*/
	int DEALING = 1;
	/**已处理完成*/
	int DONE = 2;


}
