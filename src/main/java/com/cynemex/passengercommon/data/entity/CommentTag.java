package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A rating tag, as offered for an order and as counted on the driver profile.
 */
public class CommentTag implements Serializable {

    private String id;
    private String comment;
    /**
     * How often the driver got this tag.
     */
    private int num;

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
