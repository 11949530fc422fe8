/*
 * Serializable holder for the share page settings: an open flag plus host, title and picture
 * strings, all read and written through plain accessors.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * The share page config: shown when open is 1.
 */
public class MyConfig implements Serializable {

    /**
     * Primitive int, so it reads 0 when unset, and the page then does not count as open.
     */
    private int open;
    private String host;
    private String title;
    private String pic;

    public String getHost() {
        return host;
    }

    public int getOpen() {
        return open;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
