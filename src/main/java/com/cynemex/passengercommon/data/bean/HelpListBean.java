/*
 * Response type whose data is a list of HelpInfo. toString prints only that list, as
 * HelpListBean{data=...}, and no inherited fields.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.HelpInfo;

import java.util.List;

public class HelpListBean extends BaseResponse {
	private List<HelpInfo> data;

	public List<HelpInfo> getData() {
		return data;
	}

	public void setData(List<HelpInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HelpListBean{" +
				"data=" + data +
				'}';
	}
}
