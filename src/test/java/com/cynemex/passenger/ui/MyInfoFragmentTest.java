/*
 * Checks the my-info screen, opened in CommonAty for a logged-in passenger. It shows the masked
 * phone, takes a new avatar through the camera intent and uploads it, and logs out after a confirm
 * dialog. The setup keeps the session token so the log-out test can try it against the server
 * afterwards. The camera is played by writing a small JPEG to the file the camera intent names and
 * then delivering RESULT_OK.
 */
package com.cynemex.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passenger.session.PassengerManager;
import com.cynemex.passenger.ui.mine.MyInfoFragment;
import com.cynemex.passengercommon.view.CommonAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;
import szaz.taxi.passenger.R;
import testing.Jobs;
import testing.Screens;

/**
 * My info, opened as the settings screen opens it: the passenger's phone, a new avatar from the camera, log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoFragmentTest {

    private static final String MOBILE = "13800138102";

    private StubServer server;
    private String token;
    private CommonAty screen;

    @Before
    public void open() throws Exception {
        server = Jobs.startServer();
        Screens.logIn(server, MOBILE);
        // The token is saved before log-out clears it, so the test can later show that the server
        // refuses it.
        token = AppPrefs.getInstance().getToken();
        Activity caller = Screens.caller();
        CommonAty.start(caller, MyInfoFragment.class);
        screen = Screens.openStarted(caller);
    }

    @After
    public void close() {
        Jobs.stopServer(server);
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndKept() throws Exception {
        // The phone shows its first three and last four digits with four stars between them.
        assertEquals("138****8102", ((TextView) screen.findViewById(R.id.tx_myinfo_phone)).getText().toString());

        screen.findViewById(R.id.setting_my_head).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo to the file behind the app's share Uri (in the cache folder), then reports back.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file lives in the external cache folder when there is one, otherwise in the internal
        // cache, and is named by the Uri's last path segment.
        File dir = screen.getExternalCacheDir() != null ? screen.getExternalCacheDir() : screen.getCacheDir();
        try (OutputStream out = new FileOutputStream(new File(dir, output.getLastPathSegment()))) {
            // An 8x8 bitmap is enough to give the screen a valid JPEG to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, because the photo is already in the file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        // First the server must hold a picture, then the cached passenger must hold the same
        // picture value.
        Jobs.await(() -> !server.store.userByMobile(MOBILE).userPic.isEmpty());
        Jobs.await(() -> server.store.userByMobile(MOBILE).userPic.equals(PassengerManager.getInstance().getPassenger().getUserPic()));
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndInTheApp() throws Exception {
        screen.findViewById(R.id.btn_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's cancel_btn id is the button that reads 确定, which is checked before the tap.
        TextView confirm = dialog.findViewById(com.cynemex.base.R.id.cancel_btn);
        assertEquals("确定", confirm.getText().toString());
        Screens.userPause();
        confirm.performClick();

        Jobs.await(() -> screen.isFinishing());
        assertEquals("", AppPrefs.getInstance().getToken());
        assertNull(PassengerManager.getInstance().getPassenger());
        // The old token no longer opens the passenger's routes.
        AppPrefs.getInstance().setToken(token);
        try {
            // The call is expected to end in IllegalStateException; reaching fail means the old
            // token was accepted.
            Screens.post("/api/passenger/passengerVersion");
            fail("the token still works");
        } catch (IllegalStateException expected) {
        }
        // The confirm dialog must be closed once log-out has finished.
        assertFalse(dialog.isShowing());
    }
}
