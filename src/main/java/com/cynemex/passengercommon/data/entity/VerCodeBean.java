/*
 * Serializable pair of package-private ints, sendCount and time, carried as VerBean's data; both
 * start at 0 and are stored as given.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

public class VerCodeBean implements Serializable{

    int sendCount;
    int time;

    public int getSendCount() {
        return sendCount;
    }

    public int getTime() {
        return time;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
