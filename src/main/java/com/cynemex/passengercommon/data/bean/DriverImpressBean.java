/*
 * Response type extending BaseResponse whose data field holds one DriverImpress, read and replaced
 * through getData and setData.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.DriverImpress;

public class DriverImpressBean extends BaseResponse {
	private DriverImpress data;

	public DriverImpress getData() {
		return data;
	}

	public void setData(DriverImpress data) {
		this.data = data;
	}
	
}
