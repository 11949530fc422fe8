/*
 * Wraps a single MsgPayInfo under a data field, so a payment message body can be deserialized and
 * kept as one Serializable object.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.passengercommon.data.entity.MsgPayInfo;

import java.io.Serializable;

public class MsgPayBean implements Serializable{
    private static final long serialVersionUID = 2378327040615681173L;

    private MsgPayInfo data;

    public MsgPayInfo getData() {
        return data;
    }

    public void setData(MsgPayInfo data) {
        this.data = data;
    }
}
