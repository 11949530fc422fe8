package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A help topic and the page that explains it.
 */
public class HelpInfo implements Serializable {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
