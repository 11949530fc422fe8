package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynemex.passenger.StartSteps;
import com.cynemex.passenger.module.launch.LaunchAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import szaz.taxi.passenger.R;

/**
 * The start command (START.md; not one of the tests): starts the server stand-in, lets Robolectric
 * create the application (the manifest's AndroidApplication), launches LaunchAty as the launcher
 * does and lets its flow run into the next screen, as a first run on a device that grants what the
 * app asks, where the passenger agrees to the privacy policy. Prints that screen's texts and writes
 * its screenshot (Robolectric's native graphics) to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            StartSteps.grantPermissions();
            LaunchAty launch = Robolectric.buildActivity(LaunchAty.class).setup().get();
            idle(1500);
            PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (policy != null && policy.isShowing()) {
                policy.getContentView().findViewById(R.id.comfirm_btn).performClick();
            }
            idle(2000);
            Intent next = shadowOf(launch).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();

            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            List<String> texts = texts(root, new ArrayList<>());
            for (String text : texts) {
                System.out.println("  " + text);
            }
            if (texts.isEmpty()) {
                System.out.println("  (no text)");
            }
            screenshot(root);
        } finally {
            server.stop();
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the screen's background work (its pictures loading, its replies) reach the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            idle(50);
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The texts of the shown text views, in layout order. */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                out.add(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void screenshot(View root) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
