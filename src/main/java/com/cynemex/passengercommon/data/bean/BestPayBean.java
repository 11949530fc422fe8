/*
 * Response type extending BaseResponse; its data field holds one BestPayInfo, which the accessors
 * read and replace.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.BestPayInfo;

/**
 * 获取支付通道bean
 *
 */

public class BestPayBean extends BaseResponse {
	private BestPayInfo data;

	public BestPayInfo getData() {
		return data;
	}

	public void setData(BestPayInfo data) {
		this.data = data;
	}
}
