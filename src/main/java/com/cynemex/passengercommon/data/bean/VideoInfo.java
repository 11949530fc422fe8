/*
 * Serializable description of a video item: a numeric vid plus text fields for the title,
 * description, start time and url, each stored exactly as given.
 */
package com.cynemex.passengercommon.data.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable{

    /**
     * start_time is held as a raw string; nothing here converts it into a time value.
     */
    String ad_title,ad_desc,start_time,url;
    int vid;

    public String getAd_desc() {
        return ad_desc;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUrl() {
        return url;
    }

    public int getVid() {
        return vid;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
