/*
 * Maps GET to 0 and POST to 1. setCode alters the shared constant everywhere.
 */
package com.cynemex.base.button;

public enum HttpMethod {

    GET(0),

    POST(1);

    private int code;

    private HttpMethod(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
