package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A system message in the message list.
 */
public class SysMsgInfo implements Serializable {

    private Long createdOn;

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }
}
