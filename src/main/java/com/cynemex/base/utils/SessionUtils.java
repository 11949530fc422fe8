/*
 * Clears every entry in the AppPrefs store, ending the saved session.
 */
package com.cynemex.base.utils;

public class SessionUtils {
    public static void clearSession() {
        AppPrefs.getInstance().clear();
    }
}
