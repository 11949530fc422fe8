/*
 * Response wrapper whose data field carries the MyPointsInfo payload on top of the fields
 * inherited from BaseResponse.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.MyPointsInfo;

public class MyPointsBean extends BaseResponse {
    private MyPointsInfo data;

    public MyPointsInfo getData() {
        return data;
    }

    public void setData(MyPointsInfo data) {
        this.data = data;
    }
}
