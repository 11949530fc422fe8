package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A message of the message list: a text, or a link (url) to a page, shown with an optional picture.
 */
public class MessageInfo implements Serializable {

    private String title;
    private String content;
    private String pic;
    private String url;
    /**
     * 1 when the page at url is opened with the user's mobile appended.
     */
    private int isShare;

    public String getContent() {
        return content;
    }

    public int getIsShare() {
        return isShare;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
