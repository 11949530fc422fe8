/*
 * Response type extending BaseResponse whose data is a list of ComplaintTag; serialVersionUID pins
 * the serialized version of this class.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.ComplaintTag;

import java.util.List;

/**
 * 投诉标签
 */
public class ComplaintTagBean extends BaseResponse {
	private static final long serialVersionUID = -6196552566994512752L;
	private List<ComplaintTag> data;

	public List<ComplaintTag> getData() {
		return data;
	}

	public void setData(List<ComplaintTag> data) {
		this.data = data;
	}

}
