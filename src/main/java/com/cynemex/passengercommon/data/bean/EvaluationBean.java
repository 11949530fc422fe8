/*
 * Response type extending BaseResponse whose data field holds one EvaluationInfo, read and
 * replaced through getData and setData.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.EvaluationInfo;

public class EvaluationBean extends BaseResponse {
	private EvaluationInfo data;

	public EvaluationInfo getData() {
		return data;
	}

	public void setData(EvaluationInfo data) {
		this.data = data;
	}
}
