/*
 * Checks the preference store against Robolectric's app: unset keys read as empty or null, saved
 * strings and JSON objects read back, and clear drops everything, including the token LoginUtil
 * uses to decide whether the user is logged in.
 */
package com.cynemex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cynemex.base.BaseApplication;
import com.cynemex.base.button.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppPrefsTest {

    @Test
    public void savedValuesReadBackMissingOnesReadEmptyAndClearForgetsTheLogin() {
        AppPrefs prefs = AppPrefs.getInstance();
        // A key never written reads as "" rather than null.
        assertEquals("", prefs.getString("font_size"));
        assertNull(prefs.getObject("cached", BaseResponse.class));
        assertFalse(LoginUtil.isLogin());

        prefs.setToken("token-7");
        prefs.putString("font_size", "1.2");
        // getObject reads back a value stored with putString by parsing its JSON, so the stored
        // string must be a valid body for the target type.
        prefs.putString("cached", "{\"errCode\":0,\"message\":\"saved\"}");

        assertTrue(LoginUtil.isLogin());
        assertEquals("1.2", prefs.getString("font_size"));
        assertEquals("saved", prefs.getObject("cached", BaseResponse.class).getMessage());

        // clear removes the token too, so LoginUtil.isLogin turns false along with the other keys.
        prefs.clear();
        assertFalse(LoginUtil.isLogin());
        assertEquals("", prefs.getString("font_size"));
    }
}
