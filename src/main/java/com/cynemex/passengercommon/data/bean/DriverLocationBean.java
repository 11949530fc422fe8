/*
 * Response type extending BaseResponse whose data is a list of DriverLocationInfo; getData returns
 * the stored list itself, or null if it was never set.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.DriverLocationInfo;

import java.util.List;

public class DriverLocationBean extends BaseResponse {
	private List<DriverLocationInfo> data;

	public List<DriverLocationInfo> getData() {
		return data;
	}

	public void setData(List<DriverLocationInfo> data) {
		this.data = data;
	}

}
