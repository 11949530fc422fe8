/*
 * Wraps a single MsgCancelInfo as its data field, so a cancel message body can be deserialized and
 * passed around as one Serializable object.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.passengercommon.data.entity.MsgCancelInfo;

import java.io.Serializable;

public class MsgCancelBean implements Serializable{

    private static final long serialVersionUID = -8778966285097276499L;

    private MsgCancelInfo data;

    public MsgCancelInfo getData() {
        return data;
    }

    public void setData(MsgCancelInfo data) {
        this.data = data;
    }
}
