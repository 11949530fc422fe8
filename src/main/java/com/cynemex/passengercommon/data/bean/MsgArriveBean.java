/*
 * Serializable wrapper holding one MsgArriveInfo in data. Unlike the response beans it does not
 * extend BaseResponse, and its serialVersionUID pins its serialized version.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.passengercommon.data.entity.MsgArriveInfo;

import java.io.Serializable;

public class MsgArriveBean implements Serializable {

	private static final long serialVersionUID = -3834757566579314520L;

	private MsgArriveInfo data;

	public MsgArriveInfo getData() {
		return data;
	}

	public void setData(MsgArriveInfo data) {
		this.data = data;
	}
	
}
