/*
 * Checks how VolleyListener sorts a raw response body into onSuccess or onFailure of a
 * ResultCallback, by feeding canned JSON straight to onResponse and reading back what a Recorder
 * caught. The second test also checks a side effect on the stored login token.
 */
package com.cynemex.base.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynemex.base.BaseApplication;
import com.cynemex.base.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VolleyListenerTest {

    /**
     * The bean the listener parses each body into; its data field takes the JSON "data" value,
     * read back as "Ann" in the success case.
     */
    public static class NameBean extends BaseResponse {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Keeps the argument of each callback it receives; a field still null means that callback
     * never ran.
     */
    static class Recorder implements ResultCallback {
        BaseResponse success;
        BaseResponse failure;
        String raw;

        @Override
        public void onSuccess(BaseResponse baseResponse, RequestConfig config) {
            success = baseResponse;
        }

        @Override
        public void onFailure(BaseResponse baseResponse, RequestConfig config) {
            failure = baseResponse;
        }

        @Override
        public void onRawResult(String json, RequestConfig config) {
            raw = json;
        }
    }

    /**
     * Builds a fresh listener and recorder per call, so one case's outcome cannot show up in the
     * next case's assertions.
     */
    private Recorder reply(String json) {
        Recorder recorder = new Recorder();
        VolleyListener listener = new VolleyListener();
        // The tag, bean class and callback given here are what the assertions find later: tag
        // "TAG" on the response, and a NameBean instance.
        listener.initWithConfig("TAG", NameBean.class, recorder, new RequestConfig());
        listener.onResponse(json);
        return recorder;
    }

    @Test
    public void onlyErrCode0WithStatus0IsSuccess() {
        Recorder ok = reply("{\"errCode\":0,\"status\":\"0\",\"message\":\"ok\",\"data\":\"Ann\"}");
        assertEquals("Ann", ((NameBean) ok.success).getData());
        assertEquals("TAG", ok.success.getRequestTag());
        assertNull(ok.failure);

        // errCode 0 is not enough on its own: status "1" sends the server's message to onFailure.
        Recorder statusFailed = reply("{\"errCode\":0,\"status\":\"1\",\"message\":\"余额不足\"}");
        assertNull(statusFailed.success);
        assertEquals("余额不足", statusFailed.failure.getMessage());

        // A nonzero errCode fails even though status is "0".
        Recorder codeFailed = reply("{\"errCode\":5,\"status\":\"0\",\"message\":\"参数错误\"}");
        assertNull(codeFailed.success);
        assertEquals("参数错误", codeFailed.failure.getMessage());

        // A body that is not JSON still ends in onFailure, with a fixed message rather than a
        // thrown exception.
        Recorder garbled = reply("<html>");
        assertEquals("服务器出现异常", garbled.failure.getMessage());
    }

    @Test
    public void errCode2004ClearsTheLoginButOnlyFails() {
        // A token is stored first so the test can see the 2004 reply remove it.
        AppPrefs.getInstance().setToken("t-1");

        Recorder banned = reply("{\"errCode\":2004,\"status\":\"1\",\"message\":\"账号被封\"}");

        // A cleared token reads back as the empty string, not null; raw staying null shows
        // onRawResult was not called on this path.
        assertEquals("", AppPrefs.getInstance().getToken());
        assertNull(banned.raw);
        assertEquals("账号被封", banned.failure.getMessage());
        assertTrue(banned.success == null);
    }
}
