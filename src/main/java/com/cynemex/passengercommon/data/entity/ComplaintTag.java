package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A complaint reason the passenger can tick.
 */
public class ComplaintTag implements Serializable {

    private String complaint;

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }
}
