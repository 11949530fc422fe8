/*
 * Response type extending BaseResponse whose data field holds one DriverInfo, read and replaced
 * through getData and setData.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.DriverInfo;

public class DriverBean extends BaseResponse {
	private DriverInfo data;

	public DriverInfo getData() {
		return data;
	}

	public void setData(DriverInfo data) {
		this.data = data;
	}
	
}
