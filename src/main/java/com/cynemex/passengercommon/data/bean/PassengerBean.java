/*
 * Response wrapper whose data field carries a single Passenger on top of the fields inherited from
 * BaseResponse.
 */
package com.cynemex.passengercommon.data.bean;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.passengercommon.data.entity.Passenger;

public class PassengerBean extends BaseResponse{

    private Passenger data;

    public Passenger getData() {
        return data;
    }

    public void setData(Passenger data) {
        this.data = data;
    }
}
