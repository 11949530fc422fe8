/*
 * Serializable holder for one quick note: an id that can only be set, and the note text with a
 * getter and a setter.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A quick note to the driver.
 */
public class WordInfo implements Serializable {

    private String id;
    private String leaveMsg;

    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }
}
