/*
 * Serializable holder for one comment on the driver profile: a numeric score, the commenter's name
 * and the comment text, each read and written through its own getter and setter.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * One passenger comment on the driver profile.
 */
public class CommentInfo implements Serializable {

    /**
     * Primitive double, so it reads 0.0 when never set.
     */
    private double score;
    private String name;
    private String comment;

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
