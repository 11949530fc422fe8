/*
 * Response wrapper whose data field carries the MyIncomeInfo payload on top of the fields
 * inherited from BaseResponse.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.MyIncomeInfo;

public class MyIncomeBean extends BaseResponse {

    private MyIncomeInfo data;

    public MyIncomeInfo getData() {
        return data;
    }

    public void setData(MyIncomeInfo data) {
        this.data = data;
    }
}
