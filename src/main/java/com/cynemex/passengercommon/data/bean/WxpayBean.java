/*
 * Response wrapper that carries a WxpayInfo as its data payload; it extends BaseResponse and has
 * its own serialVersionUID for serialization.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.WxpayInfo;

public class WxpayBean extends BaseResponse{
    private static final long serialVersionUID = 4423590300342330302L;

    private WxpayInfo data;

    public WxpayInfo getData() {
        return data;
    }

    public void setData(WxpayInfo data) {
        this.data = data;
    }
}
