/*
 * Tests lost and found flows against the StubServer, reading the server's saved items directly to
 * see what was posted. Helpers open the center through CommonAty and open the post form from its
 * button. They drive the form's gallery pick and time wheel by catching the intent it started and
 * feeding back a result through Robolectric shadows. Someone else's posts are made by logging in
 * as OTHER, so whichever log-in came last is the one in force. Each test must therefore log in as
 * MOBILE afterwards when it acts as the viewer.
 */
package app.lost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.passenger.api.passenger.PassengerApi;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.WheelAty;
import com.cynemex.passengercommon.wheel.hh.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.config.ApiUrls;
import app.state.RoleState;
import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * Lost and found, opened as the side menu opens it (CommonAty.start with LostCenterFragment),
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LostCenterTest {

    private static final String MOBILE = "13800138401";
    private static final String OTHER = "13800138402";
    /**
     * Milliseconds in a day, 24 × 3600 × 1000 = 86 400 000. It is used to check that day index 1
     * on the wheel yields a loseOn one day before now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private StubServer server;

    @Before
    public void start() throws Exception {
        RoleState.setDriver(); // as AndroidApplication sets it
        server = Jobs.startServer();
    }

    @After
    public void stop() {
        Jobs.stopServer(server);
        RoleState.setPassenger();
    }

    /**
     * Items the server has saved. Tests check posts here rather than only through the screens.
     */
    private List<JSONObject> lostItems() {
        return server.store.lostItems;
    }

    /** Someone else's post, made through the server's own route. */
    private void postedByOther(String title) throws Exception {
        // This log-in stays in force after the call, so callers log in as MOBILE again when
        // needed.
        Screens.logIn(server, OTHER);
        // The content 在后座 is what the detail test expects in the found-item text. loseOn is the
        // current time in milliseconds.
        Screens.post("/api/lostArticle/saveArticle", "title", title, "content", "在后座", "isDriver", "1", "gold", "0",
                "loseOn", String.valueOf(System.currentTimeMillis()));
    }

    private static CommonAty openCenter() {
        Activity caller = Screens.caller();
        CommonAty.start(caller, LostCenterFragment.class);
        return Screens.openStarted(caller);
    }

    private static TextView shown(Activity screen, String text) {
        return Screens.withText(screen.getWindow().getDecorView(), text);
    }

    /** The post form, opened from the lost center's post button. */
    private CommonAty openIssue() throws Exception {
        CommonAty center = openCenter();
        Screens.userPause();
        center.findViewById(R.id.btn_issue_lost_for_passenger).performClick();
        return Screens.openStarted(center);
    }

    /** Picks the photo in the gallery the form opens; it reaches the form through CommonAty. */
    private static void pickPhoto(CommonAty issue, File photo) {
        Screens.userPause();
        issue.findViewById(R.id.img_issue).performClick();
        // The photo button must start an ACTION_PICK activity for result. Its reply carries the
        // picked file as a file URI.
        ShadowActivity.IntentForResult gallery = shadowOf(issue).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(issue).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Picks day and part of day on the wheel the form opens. */
    private static void pickTime(CommonAty issue, int day, int part) {
        Screens.userPause();
        issue.findViewById(R.id.et_issue_time).performClick();
        // A real WheelAty is built from the intent the form started, so its confirm yields the
        // same result code and intent the form would get.
        Intent wheelIntent = shadowOf(issue).getNextStartedActivityForResult().intent;
        WheelAty wheel = Robolectric.buildActivity(WheelAty.class, wheelIntent).setup().get();
        // The container's first child is the day wheel and its second the part-of-day wheel, each
        // set by index.
        LinearLayout wheels = wheel.findViewById(R.id.wheel_container);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(day);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(part);
        // Confirming sets the wheel's result, which is then handed back to the form under the
        // request intent it sent.
        wheel.findViewById(R.id.tvConfirm).performClick();
        shadowOf(issue).receiveResult(wheelIntent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
    }

    @Test
    public void aLostItemPostedWithItsPhotoAndTimeIsListed() throws Exception {
        Screens.logIn(server, MOBILE);
        // The photo is written to the app's cache directory so the form can read it by file URI.
        // These bytes are later compared with what the server serves.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wallet.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);

        CommonAty issue = openIssue();
        pickPhoto(issue, photo);
        // Day index 1 and part index 2. The checks below expect the time text and the saved bucket
        // to read 晚上, and loseOn to be about one day ago.
        pickTime(issue, 1, 2);
        assertTrue(((TextView) issue.findViewById(R.id.et_issue_time)).getText().toString().endsWith("晚上"));
        ((EditText) issue.findViewById(R.id.et_issue_name)).setText("黑色钱包");
        ((EditText) issue.findViewById(R.id.et_issue_desc)).setText("里面有身份证");
        ((EditText) issue.findViewById(R.id.et_issue_gold)).setText("50");
        Screens.userPause();
        issue.findViewById(R.id.btn_issue).performClick();

        // After the upload the push progress runs, then the post's own page opens.
        Jobs.await(() -> {
            // Each poll advances the main looper by 200 ms, so delayed progress steps run. The
            // wait ends when the form finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return issue.isFinishing();
        });
        assertEquals(1, lostItems().size());
        JSONObject item = lostItems().get(0);
        assertEquals("黑色钱包", item.getString("title"));
        assertEquals("里面有身份证", item.getString("content"));
        assertEquals(50, item.getIntValue("gold"));
        assertEquals("晚上", item.getString("bucket"));
        // The tolerance is 60 000 ms, one minute, around now minus DAY. It allows for time passing
        // during the test and for how the picked day becomes a timestamp.
        assertEquals(System.currentTimeMillis() - DAY, item.getLongValue("loseOn"), 60_000);
        // pic holds a URL the server serves. Its bytes must equal those written above, showing the
        // upload carried the file unchanged.
        try (InputStream in = new URL(item.getString("pic")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // The activity the form started before finishing is the post's own page.
        CommonAty page = Screens.openStarted(issue);
        Jobs.await(() -> "黑色钱包".contentEquals(((TextView) page.findViewById(R.id.tx_my_lost_title)).getText()));
        assertEquals("感谢金 50元", ((TextView) page.findViewById(R.id.tx_my_lost_bonus)).getText().toString());

        // A freshly opened center must list the new post.
        CommonAty center = openCenter();
        Jobs.await(() -> shown(center, "黑色钱包") != null);
    }

    @Test
    public void aRewardOver10000IsNotPosted() throws Exception {
        // 10001 is one above the top of the allowed range.
        assertRewardRefused("10001");
    }

    /** A reward too large for a number (beyond int range) gets the same toast as one over 10000, and nothing is posted. */
    @Test
    public void aRewardBeyondIntRangeIsNotPosted() throws Exception {
        assertRewardRefused("99999999999");
    }

    /** A post the server refuses, as the session was replaced by a log-in on another phone, toasts 发布失败 and keeps the form. */
    @Test
    public void aPostRefusedAfterALogInElsewhereFailsAndKeepsTheForm() throws Exception {
        // The form already has a time and a name when the token is replaced below.
        CommonAty issue = umbrellaForm();
        // The same passenger logs in on another phone, which replaces this phone's token.
        PassengerApi.getService().login(MOBILE, server.store.sendCode(MOBILE), "", "1", "", "", "", null, null)
                .toBlocking().first();
        Screens.userPause();
        // The tap comes after the other log-in replaced this phone's token, so the server refuses
        // the post.
        issue.findViewById(R.id.btn_issue).performClick();

        // The refusal comes back over the network, so the test waits for the toast rather than
        // sleeping a fixed time.
        Jobs.await(() -> "发布失败".equals(Screens.toastText()));
        // Idling runs any main-thread steps still queued after the toast, so a late post or a
        // finish would show in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lostItems().isEmpty());
        assertTrue(!issue.isFinishing());
    }

    /** Posting an umbrella with this reward is refused with the range toast: nothing is posted and the form stays. */
    private void assertRewardRefused(String reward) throws Exception {
        CommonAty issue = umbrellaForm();
        ((EditText) issue.findViewById(R.id.et_issue_gold)).setText(reward);
        Screens.userPause();
        issue.findViewById(R.id.btn_issue).performClick();

        // The toast is read straight after the tap with no wait, so the range check runs on the
        // tap itself, before any request.
        assertEquals("感谢金只能在0到10000之间", Screens.toastText());
        // The sleep and idle give any network work begun by the tap time to reach the server and
        // the main thread before the store is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lostItems().isEmpty());
        assertTrue(!issue.isFinishing());
    }

    /** Logged in, the post form with a time picked and an umbrella named. */
    private CommonAty umbrellaForm() throws Exception {
        Screens.logIn(server, MOBILE);
        CommonAty issue = openIssue();
        // Index 0 on both wheels picks the first day and the first part of day.
        pickTime(issue, 0, 0);
        ((EditText) issue.findViewById(R.id.et_issue_name)).setText("雨伞");
        return issue;
    }

    @Test
    public void theListShowsEveryPostAndTheSearchOnlyMatchingOnes() throws Exception {
        // Two posts by OTHER, then a log-in as MOBILE, so the list shows someone else's posts.
        postedByOther("黑色钱包");
        postedByOther("蓝色雨伞");
        Screens.logIn(server, MOBILE);

        CommonAty center = openCenter();
        Jobs.await(() -> shown(center, "黑色钱包") != null && shown(center, "蓝色雨伞") != null);

        EditText search = center.findViewById(R.id.et_lost_center_search);
        search.setText("雨伞");
        Screens.userPause();
        // Sends the search action the way the keyboard's search key does. The wait ends when the
        // title that does not match is gone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Jobs.await(() -> shown(center, "黑色钱包") == null);
        assertNotNull(shown(center, "蓝色雨伞"));
    }

    @Test
    public void aFoundItemOpensWithItsDetailAndCallsWhoPostedIt() throws Exception {
        postedByOther("黑色钱包");
        Screens.logIn(server, MOBILE);
        CommonAty center = openCenter();
        Jobs.await(() -> shown(center, "黑色钱包") != null);

        ((android.view.View) shown(center, "黑色钱包").getParent()).performClick();
        // Tapping the row that holds the title makes the center start the detail screen.
        CommonAty detail = Screens.openStarted(center);
        Jobs.await(() -> "在后座".contentEquals(((TextView) detail.findViewById(R.id.tx_found_info)).getText()));
        assertEquals("黑色钱包", ((TextView) detail.findViewById(R.id.tx_found_title)).getText().toString());

        detail.findViewById(R.id.btn_found_tell_driver).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials the poster. OTHER made the post, so OTHER's number follows tel:.
        assertEquals("tel:" + OTHER, dial.getDataString());
    }

    /** A found item's picture, once loaded, opens enlarged in the photo view when tapped. */
    @Test
    public void aFoundItemsPictureEnlargesWhenTapped() throws Exception {
        postedByOther("黑色钱包");
        // A picture the stand-in serves (it makes its /video/ pictures itself).
        lostItems().get(0).put("pic", ApiUrls.baseUrl + "/video/wallet.png");
        // The log-in as MOBILE comes after the pic was replaced, so the viewer sees the served
        // picture.
        Screens.logIn(server, MOBILE);
        CommonAty center = openCenter();
        Jobs.await(() -> shown(center, "黑色钱包") != null);

        ((android.view.View) shown(center, "黑色钱包").getParent()).performClick();
        CommonAty detail = Screens.openStarted(center);
        ImageView pic = detail.findViewById(R.id.img_found);
        ImageView photo = detail.findViewById(R.id.photo_view);
        // Until the picture has loaded, a tap on it does nothing.
        Jobs.await(() -> {
            // A tap before the picture has loaded does nothing, so each poll taps again until the
            // photo view is shown.
            pic.performClick();
            return photo.isShown();
        });
        // The enlarged view is shown first and gets its image afterwards.
        Jobs.await(() -> photo.getDrawable() != null);
    }

    @Test
    public void myPostIsMarkedFoundFromMyPosts() throws Exception {
        Screens.logIn(server, MOBILE);
        // Posted as MOBILE itself, so the item appears under my posts.
        Screens.post("/api/lostArticle/saveArticle", "title", "黑色钱包", "isDriver", "1", "gold", "0",
                "loseOn", String.valueOf(System.currentTimeMillis()));
        CommonAty center = openCenter();
        // The top-right button opens my posts.
        center.findViewById(R.id.tvTopRight).performClick();
        CommonAty mine = Screens.openStarted(center);
        Jobs.await(() -> shown(mine, "黑色钱包") != null);

        ((android.view.View) shown(mine, "黑色钱包").getParent()).performClick();
        CommonAty page = Screens.openStarted(mine);
        Jobs.await(() -> "黑色钱包".contentEquals(((TextView) page.findViewById(R.id.tx_my_lost_title)).getText()));
        page.findViewById(R.id.btn_my_lost_found).performClick();
        // Marking an item found asks for confirmation in a dialog, and its confirm button is
        // tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.cynemex.base.R.id.comfirm_btn).performClick();

        // The page finishes once marking found has completed.
        Jobs.await(page::isFinishing);
        assertEquals("已经找到失物", Screens.toastText());
        // The server's item carries the finish flag.
        assertTrue(lostItems().get(0).getBooleanValue("finish"));
        // Marking found opens no other screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
