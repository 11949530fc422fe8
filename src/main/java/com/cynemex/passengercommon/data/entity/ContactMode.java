package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.button.BaseResponse;

import java.util.List;

/**
 * Response envelope whose data field holds the passenger's emergency contacts.
 */
public class ContactMode extends BaseResponse {

    private List<ContactBean> data;

    public List<ContactBean> getData() {
        return data;
    }

    public void setData(List<ContactBean> data) {
        this.data = data;
    }
}
