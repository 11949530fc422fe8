/*
 * Response type whose data is a nullable Integer count; getData returns 0 in place of null.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;

public class MessageCountBean extends BaseResponse {
	private Integer data;

	public Integer getData() {
		if(data==null){
			return 0;
		}
		return data;
	}

	public void setData(Integer data) {
		this.data = data;
	}
	
}
