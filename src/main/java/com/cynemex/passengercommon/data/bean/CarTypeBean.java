/*
 * Response type extending BaseResponse whose data is a list of CarTypeInfo; getData returns the
 * stored list itself.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.CarTypeInfo;

import java.util.List;

public class CarTypeBean extends BaseResponse {
	private List<CarTypeInfo> data;

	public List<CarTypeInfo> getData() {
		return data;
	}

	public void setData(List<CarTypeInfo> data) {
		this.data = data;
	}

}
