package com.cynemex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Phone numbers: dialling, checking and showing them.
 */
public class CallUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final String KEY_BINDING_ID = "axb_binding_id";

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Groups a mobile number 3-4-4, e.g. "138 0013 8000"; other text is returned as it is, null as "".
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (!isMobileNumber(phone)) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /**
     * Keeps the id of the privacy-number binding last made.
     */
    public static void saveBinding(Context context, String bindingId) {
        AppPrefs.getInstance().putString(KEY_BINDING_ID, bindingId);
    }
}
