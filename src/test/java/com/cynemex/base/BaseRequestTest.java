/*
 * Tests BaseAty's request path against a StubServer started once for the whole class. ScreenAty
 * overrides the three base callbacks, calling the base first and then recording each response, so
 * tests can wait on a tag and inspect parsed beans, failures and raw results. A fresh ScreenAty is
 * built before each test and destroyed after it. Cases cover a parsed success and token use, GET
 * parameters, failure messages, errCode 2000, cancellation by tag and by URL, and a fragment's
 * request.
 */
package com.cynemex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AppPrefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.ApiUrls;
import stubserver.StubServer;
import testing.Jobs;

/**
 * Requests of the base screens (BaseAty, BaseFragment) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseRequestTest {

    private static StubServer server;

    /** A screen of the app: records what reaches the base callbacks, then lets the base act. */
    public static class ScreenAty extends BaseAty {
        final List<BaseResponse> successes = new ArrayList<>();
        final List<BaseResponse> failures = new ArrayList<>();
        final List<String> rawResults = new ArrayList<>();

        @Override
        public void onSuccess(BaseResponse response, RequestConfig config) {
            super.onSuccess(response, config);
            successes.add(response);
        }

        @Override
        public void onFailure(BaseResponse response, RequestConfig config) {
            // The base runs first, so by the time a test sees a recorded failure, the base's own
            // handling has run as well; the errCode 2000 test relies on this.
            super.onFailure(response, config);
            failures.add(response);
        }

        @Override
        public void onRawResult(String result, RequestConfig config) {
            super.onRawResult(result, config);
            rawResults.add(result);
        }

        /**
         * Returns the first success carrying this tag, or null while none has arrived; tests poll
         * until it is non-null.
         */
        BaseResponse success(String tag) {
            for (BaseResponse response : successes) {
                if (tag.equals(response.getRequestTag())) {
                    return response;
                }
            }
            return null;
        }
    }

    /**
     * The bean for replies whose data is a passenger. sendRequest is given this class to parse the
     * reply into.
     */
    public static class PassengerBean extends BaseResponse {
        private Passenger data;

        public Passenger getData() {
            return data;
        }

        public void setData(Passenger data) {
            this.data = data;
        }

        public static class Passenger {
            private String mobile;
            private String userToken;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getUserToken() {
                return userToken;
            }

            public void setUserToken(String userToken) {
                this.userToken = userToken;
            }
        }
    }

    /**
     * The bean for replies whose data is a single flag, as checkServiceArea returns.
     */
    public static class FlagBean extends BaseResponse {
        private Boolean data;

        public Boolean getData() {
            return data;
        }

        public void setData(Boolean data) {
            this.data = data;
        }
    }

    private ActivityController<ScreenAty> controller;
    private ScreenAty screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Jobs.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Jobs.stopServer(server);
    }

    @Before
    public void openScreen() {
        controller = Robolectric.buildActivity(ScreenAty.class).setup();
        screen = controller.get();
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /**
     * Builds a map from alternating keys and values: params("a", "1", "b", "2") gives {a=1, b=2}.
     * An odd count reads past the end of the array and throws.
     */
    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void successRepliesReachOnSuccessAsTheParsedBeanAndCarryTheSavedToken() throws Exception {
        String mobile = "13800138001";
        // The code request must succeed before the log-in below can use the code the server
        // generated for this mobile.
        screen.sendRequest("CODE", ApiUrls.identifyUrl(), HttpMethod.POST, BaseResponse.class, params("mobile", mobile));
        Jobs.await(() -> screen.success("CODE") != null);
        assertEquals("验证码已发送", screen.success("CODE").getMessage());

        screen.sendRequest("LOGIN", ApiUrls.loginUrl(), HttpMethod.POST, PassengerBean.class,
                params("mobile", mobile, "identifyCode", server.smsCode(mobile)));
        Jobs.await(() -> screen.success("LOGIN") != null);
        PassengerBean login = (PassengerBean) screen.success("LOGIN");
        assertEquals(mobile, login.getData().getMobile());
        // beanJson keeps the raw reply, which must contain the token the bean parsed.
        assertTrue(login.beanJson.contains(login.getData().getUserToken()));

        // A route that needs the log-in answers once the token is saved.
        AppPrefs.getInstance().setToken(login.getData().getUserToken());
        screen.sendRequest("VERSION", ApiUrls.passengerVersionUrl(), HttpMethod.POST, PassengerBean.class, params());
        Jobs.await(() -> screen.success("VERSION") != null);
        assertEquals(mobile, ((PassengerBean) screen.success("VERSION")).getData().getMobile());
        assertTrue(screen.failures.isEmpty());
    }

    @Test
    public void getSendsTheParametersInTheQuery() throws Exception {
        String url = ApiUrls.baseUrl + "/api/common/checkServiceArea";
        // Both GETs are sent before either reply is awaited. (22.8, 108.3) lies inside the service
        // area and (1, 1) outside.
        screen.sendRequestSilently("IN", url, HttpMethod.GET, FlagBean.class, params("lat", "22.8", "lng", "108.3"));
        screen.sendRequestSilently("OUT", url, HttpMethod.GET, FlagBean.class, params("lat", "1", "lng", "1"));
        Jobs.await(() -> screen.successes.size() == 2);

        assertTrue(((FlagBean) screen.success("IN")).getData());
        assertFalse(((FlagBean) screen.success("OUT")).getData());
    }

    @Test
    public void failedRepliesReachOnFailureWithTheServersMessage() throws Exception {
        // 0000 is not the code the server generated, so the log-in fails.
        screen.sendRequest("LOGIN", ApiUrls.loginUrl(), HttpMethod.POST, PassengerBean.class,
                params("mobile", "13800138002", "identifyCode", "0000"));
        Jobs.await(() -> !screen.failures.isEmpty());

        BaseResponse failure = screen.failures.get(0);
        assertEquals("LOGIN", failure.getRequestTag());
        assertEquals("验证码不正确", failure.getMessage());
        // A failed reply carries status 1, its tag and the server's message.
        assertEquals("1", failure.getStatus());
        assertTrue(screen.successes.isEmpty());
    }

    @Test
    public void errCode2000ClearsTheSavedLoginAndAsksToLogInAgain() throws Exception {
        // The server answers a request with this token with errCode 2000.
        AppPrefs.getInstance().setToken("expired-token");

        screen.sendRequest("LOGOUT", ApiUrls.logoutUrl(), HttpMethod.POST, BaseResponse.class, params());
        Jobs.await(() -> !screen.failures.isEmpty());

        // The base clears the saved token to an empty string.
        assertEquals("", AppPrefs.getInstance().getToken());
        // For this reply, onRawResult receives the request tag as its result string.
        assertEquals("LOGOUT", screen.rawResults.get(0));
        assertEquals(2000, (int) screen.failures.get(0).getErrCode());
        // The base shows a dialog asking to log in again, with its button reading 重新登录.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录信息已失效，请重新登录。",
                ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
        assertEquals("重新登录", ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
    }

    @Test
    public void cancelledRequestsGetNoReply() throws Exception {
        screen.sendRequestSilently("BY_TAG", ApiUrls.identifyUrl(), HttpMethod.POST, BaseResponse.class,
                params("mobile", "13800138003"));
        screen.sendRequestSilently("BY_URL", ApiUrls.getPropertyUrl(), HttpMethod.POST, BaseResponse.class, params());
        screen.sendRequestSilently("KEPT", ApiUrls.baseUrl + "/api/common/checkServiceArea", HttpMethod.GET,
                FlagBean.class, params("lat", "22.8", "lng", "108.3"));
        // Both cancels are made right after sending, before any reply can arrive.
        screen.cancelRequestByTag("BY_TAG");
        screen.cancelRequestByUrl(ApiUrls.getPropertyUrl());

        Jobs.await(() -> screen.success("KEPT") != null);
        // The sleep and idle give replies to the cancelled requests time to land before counting,
        // so that only KEPT may succeed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, screen.successes.size());
        assertNull(screen.success("BY_TAG"));
        assertTrue(screen.failures.isEmpty());
    }

    @Test
    public void aFragmentsRequestIsAnsweredThroughItsScreen() throws Exception {
        BaseFragment fragment = new BaseFragment();
        // A view-less fragment, committed with commitNow so it is attached to the screen before it
        // sends.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "PAGE").commitNow();

        fragment.sendRequest("PROPERTY", ApiUrls.getPropertyUrl(), HttpMethod.POST, BaseResponse.class, params());
        // The fragment's reply is recorded by the activity's onSuccess, so the wait is on screen
        // rather than on the fragment.
        Jobs.await(() -> screen.success("PROPERTY") != null);

        assertNotNull(screen.success("PROPERTY").beanJson);
    }
}
