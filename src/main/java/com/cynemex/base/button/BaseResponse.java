/*
 * Common reply model that fastjson fills and VolleyListener routes on errCode and status.
 * ErrorMessages may later overwrite its message.
 */
package com.cynemex.base.button;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = -1597046427419406428L;

    private String requestTag;

    private String message;

    private Integer errCode;

    private String status;

    /**
     * VolleyListener sets this to the full raw reply text, and only on success.
     */
    public String beanJson;

    /**
     * Replaces a null code with -1 and stores it, so this getter never returns null and a reply
     * without errCode reads as -1.
     */
    public Integer getErrCode() {
        if(this.errCode == null){//防止空指针
            this.errCode = -1;
        }
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getStatus() {
        return status;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
