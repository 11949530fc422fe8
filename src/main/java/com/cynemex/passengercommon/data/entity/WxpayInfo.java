/*
 * Serializable holder for the seven values of a server-signed WeChat Pay request, all of them
 * Strings: app id, partner id, prepay id, package, nonce, timestamp and signature. The class only
 * stores and returns them; nothing here computes or checks the signature.
 */
package com.cynemex.passengercommon.data.entity;

import java.io.Serializable;

/**
 * A WeChat Pay request as the server signs it.
 */
public class WxpayInfo implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The package value.
     */
    private String pkg;
    private String noncestr;
    /**
     * Kept as the String that was received; it is not converted to a number.
     */
    private String timestamp;
    /**
     * The server's signature over the other values. It is returned unchanged, so the other fields
     * must also be passed on exactly as they were received.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
