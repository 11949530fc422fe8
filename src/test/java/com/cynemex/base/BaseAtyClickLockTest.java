/*
 * Checks BaseAty's repeat-click lock. The first isRepeatClick call returns false and starts the
 * lock, an immediate second call returns true, and once the main looper has advanced 400 ms the
 * lock has cleared.
 */
package com.cynemex.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseAtyClickLockTest {

    @Test
    public void aSecondClickWithin400msIsRejected() {
        BaseAty activity = Robolectric.buildActivity(BaseAty.class).setup().get();

        assertFalse(activity.isRepeatClick());
        assertTrue(activity.isRepeatClick());

        // The lock clears by the main looper's clock, so advancing Robolectric's looper by 400 ms
        // is enough without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.isRepeatClick());
    }
}
