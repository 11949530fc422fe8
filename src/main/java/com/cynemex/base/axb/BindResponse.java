/*
 * Reply model for the binding request, holding a code string, a message and a nested result.
 * HttpPoster treats code "0" as success, and AxbBinder then reads the virtual number and binding
 * id from the result.
 */
package com.cynemex.base.axb;

import java.io.Serializable;

public class BindResponse implements Serializable {
    String code;
    String message;
    BindResult result;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BindResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(BindResult result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    /**
     * Payload of a successful binding, read by AxbBinder after the code check.
     */
    public static class BindResult implements Serializable{
        String virtualNumber;
        String bindingId;

        public String getVirtualNumber() {
            return virtualNumber;
        }

        public void setBindingId(String bindingId) {
            this.bindingId = bindingId;
        }

        public String getBindingId() {
            return bindingId;
        }

        public void setVirtualNumber(String virtualNumber) {
            this.virtualNumber = virtualNumber;
        }
    }
}
