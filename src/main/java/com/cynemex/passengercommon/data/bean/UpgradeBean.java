/*
 * Response wrapper whose data field carries an UpgradeInfo on top of the fields inherited from
 * BaseResponse.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.UpgradeInfo;

public class UpgradeBean extends BaseResponse {
    UpgradeInfo data;

    public UpgradeInfo getData() {
        return data;
    }

    public void setData(UpgradeInfo data) {
        this.data = data;
    }
}
