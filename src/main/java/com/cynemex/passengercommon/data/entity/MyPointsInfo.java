/*
 * Serializable holder for the passenger's points, kept as a String rather than as a number.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * The passenger's points.
 */
public class MyPointsInfo implements Serializable {

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
