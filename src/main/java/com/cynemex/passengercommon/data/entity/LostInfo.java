package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.utils.TimeUtil;

import java.io.Serializable;

/**
 * A lost or found item.
 */
public class LostInfo implements Serializable {

    private int id;
    private String title;
    private String content;
    private String pic;
    /**
     * Name and mobile of the one who posted it.
     */
    private String name;
    private String mobile;
    /**
     * Reward in yuan; 0 for none.
     */
    private int gold;
    /**
     * When the item was lost, in milliseconds.
     */
    private Long loseOn;
    private Long createdOn;
    /**
     * True once the item went back to its owner.
     */
    private boolean finish;

    public String getContent() {
        return content;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public int getGold() {
        return gold;
    }

    /**
     * The reward with its unit, e.g. "20元".
     */
    public String getGoldStr() {
        return gold + "元";
    }

    public int getId() {
        return id;
    }

    /**
     * The day of the loss, e.g. "2018-06-12"; "" when unknown.
     */
    public String getLostDateStr() {
        if (loseOn == null) {
            return "";
        }
        return TimeUtil.formatIsoDate(loseOn);
    }

    /**
     * The time of the loss, e.g. "2018-06-12 08:30"; "" when unknown.
     */
    public String getlostStr() {
        if (loseOn == null) {
            return "";
        }
        return TimeUtil.formatDateMinute(loseOn);
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoseOn(Long loseOn) {
        this.loseOn = loseOn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
