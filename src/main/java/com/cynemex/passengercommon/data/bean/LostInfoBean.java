/*
 * Response type extending BaseResponse whose data field holds one LostInfo object.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.LostInfo;

public class LostInfoBean extends BaseResponse {
	private LostInfo data;

	public LostInfo getData() {
		return data;
	}

	public void setData(LostInfo data) {
		this.data = data;
	}

}
