/*
 * Replaces a response's message with a fixed text chosen by its error code.
 */
package com.cynemex.base.button;

public class ErrorMessages {
    public static void applyMessage(BaseResponse response) {
        if (response == null || response.getErrCode() == null) {
            return;
        }

        // Only 500, 3000, 1003, 1001 and 3001 change the message. Any other code, including the -1
        // that getErrCode returns for a missing code, leaves the message unchanged.
        switch (response.getErrCode()) {
            case 500: {
                response.setMessage("请求服务器失败，请检查网络");
                break;
            }
            case 3000:
                response.setMessage("服务器异常，请稍后再试");
                break;
            case 1003: {
                response.setMessage("访问服务器错误");
                break;
            }
            case 1001: {
                response.setMessage("连接超时，请检查网络");
                break;
            }
            case 3001: {
                response.setMessage("您在其他地方已登录，请重新登录");
                break;
            }
            default:
        }
    }
}
