/*
 * Serializable holder for a passenger's rating of an order: a score, a free-text remark and the
 * chosen tags, all stored as Strings.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * The passenger's rating of an order.
 */
public class OrderComment implements Serializable {

    /**
     * Kept as text, not as a number, so any numeric use of it needs parsing first.
     */
    private String score;
    private String remark;
    /**
     * The chosen tags, separated by commas.
     */
    private String comment;

    public String getComment() {
        return comment;
    }

    public String getRemark() {
        return remark;
    }

    public String getScore() {
        return score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
