package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.api.passenger.PassengerApi;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passengercommon.data.bean.PassengerBean;
import com.cynemex.passengercommon.view.CommonAty;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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
        String code = server.store.sendCode(mobile);
        PassengerBean bean = PassengerApi.getService()
                .login(mobile, code, "", "android", "", "", "", null, null).toBlocking().first();
        AppPrefs.getInstance().setToken(bean.getData().getUserToken());
        PassengerManager.getInstance().setPassenger(bean.getData(), bean);
    }

    /** A screen of the app to start others from, as their callers do. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the CommonAty that caller started last (by CommonAty.start). */
    public static CommonAty openStarted(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommonAty.class, intent).setup().get();
    }

    /** The text of the last toast shown (ToastUtil's toasts carry it in their own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tvToast)).getText().toString();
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
