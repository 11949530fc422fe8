/*
 * Response type extending BaseResponse whose data is a list of LostInfo, read and replaced through
 * getData and setData.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.LostInfo;

import java.util.List;

public class LostListBean extends BaseResponse {
	private List<LostInfo> data;

	public List<LostInfo> getData() {
		return data;
	}

	public void setData(List<LostInfo> data) {
		this.data = data;
	}

}
