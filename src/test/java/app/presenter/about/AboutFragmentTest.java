/*
 * Tests the about page, opened through CommonAty before each test with no server. One test checks
 * the version text and the share row. Sharing starts a chooser wrapping an ACTION_SEND intent
 * whose subject and text come from the app's string resources, with the text ending in the store
 * link. The other test checks that the introduction row swaps the option list for the introduction
 * text, and that tapping the text swaps them back.
 */
package app.presenter.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cynemex.passengercommon.view.CommonAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiUrls;
import szaz.taxi.passenger.R;
import testing.Screens;

/**
 * The about page, opened as the settings open it (CommonAty.start with AboutFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private CommonAty screen;

    @Before
    public void open() {
        Activity caller = Screens.caller();
        CommonAty.start(caller, AboutFragment.class);
        screen = Screens.openStarted(caller);
    }

    @Test
    public void sharingTheAppSendsItsStoreLink() {
        // The version view must read 1.0 in the test build.
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.app_version)).getText().toString());

        screen.findViewById(R.id.rel_share).performClick();
        // The share tap starts a chooser, and the send intent itself is inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.getString(R.string.str_share_app_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must begin with the share content string and end with appStoreUrl; what lies
        // between is not checked.
        assertTrue(text.startsWith(screen.getString(R.string.str_share_app_content)));
        assertTrue(text.endsWith(ApiUrls.appStoreUrl));
    }

    @Test
    public void theIntroductionReplacesTheListUntilTapped() {
        screen.findViewById(R.id.rel_introduce).performClick();
        // The introduction and the list are exclusive: one is VISIBLE while the other is GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_introduce).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin_con).getVisibility());

        screen.findViewById(R.id.tv_introduce).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_introduce).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_con).getVisibility());
    }
}
