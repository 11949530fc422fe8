/*
 * Serializable holder for a driver's public profile: identity and car fields, a completed-order
 * count, an overall score, the tag tally and a list of comments. Nothing is derived except isMale,
 * which tests the raw sex string.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The driver profile: the driver, the tags passengers gave and a page of their comments.
 */
public class DriverImpress implements Serializable {

    private String name;
    /**
     * "0" is female; any other value is male.
     */
    private String sex;
    private String userPic;
    private String companyName;
    private String plateNum;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int successNum;
    /**
     * Boxed Double, so it is null when never set; unboxing it to a double without a null check
     * would throw.
     */
    private Double score;
    /**
     * Tag tally, where each CommentTag's num tells how often that tag was given; null until set.
     */
    private List<CommentTag> mstList;
    /**
     * Null until set, so callers iterating it need a null check.
     */
    private List<CommentInfo> commentList;

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<CommentTag> getMstList() {
        return mstList;
    }

    public String getName() {
        return name;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public Double getScore() {
        return score;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * A null or unset sex also gives true, because "0".equals(null) is false.
     */
    public boolean isMale() {
        return !"0".equals(sex);
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setMstList(List<CommentTag> mstList) {
        this.mstList = mstList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
