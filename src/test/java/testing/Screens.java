package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.api.passenger.PassengerApi;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.view.CommonAty;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.config.ApiUrls;
import stubserver.StubServer;
import szaz.taxi.passenger.R;

/**
 * What the tests of the screens hosted in CommonAty share: logging in, opening the screen a
 * caller started, and finding a view by its text.
 */
public final class Screens {

    private Screens() {
    }

    /** Logs in as the app does (SMS code, then the log-in route) and keeps the token and passenger. */
    public static void logIn(StubServer server, String mobile) throws Exception {
        logIn(server, mobile, null);
    }

    /** The same; with a surname, one the server already knows. */
    public static void logIn(StubServer server, String mobile, String surname) throws Exception {
        String code = server.store.sendCode(mobile);
        PassengerBean bean = PassengerApi.getService()
                .login(mobile, code, "", "1", "", "", "", null, null).toBlocking().first();
        if (surname != null) {
            server.store.userByMobile(mobile).name = surname;
            bean.getData().setName(surname);
        }
        AppPrefs.getInstance().setToken(bean.getData().getUserToken());
        PassengerManager.getInstance().setPassenger(bean.getData(), bean);
    }

    /**
     * Posts a form to the server stand-in with the saved token, as another part of the app would;
     * returns the reply's data. For what a test needs before its screen opens.
     */
    public static Object post(String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.baseUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("token", AppPrefs.getInstance().getToken());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (reply.getIntValue("errCode") != 0) {
                throw new IllegalStateException(path + ": " + reply.getString("message"));
            }
            return reply.get("data");
        }
    }

    /** Lets the main looper's clock run on, as time passes before a user's next tap (click locks). */
    public static void userPause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A screen of the app to start others from, as their callers do. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the CommonAty that caller started last (by CommonAty.start). */
    public static CommonAty openStarted(Activity caller) {
        return openStarted(caller, CommonAty.class);
    }

    /** Builds and shows the activity of class type that caller started last. */
    public static <T extends Activity> T openStarted(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags a wheel of the pickers (items 40 dp high) up by whole items, which moves it on by that many. */
    public static void dragWheel(View wheel, int items) {
        float item = 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400 - items * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400 - items * item, 0));
    }

    /** The text of the last toast shown (ToastUtil's toasts carry it in their own view), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tvToast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The first shown TextView under root whose text is text; null when there is none. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
