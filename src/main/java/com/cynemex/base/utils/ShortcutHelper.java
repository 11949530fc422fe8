/*
 * Pins a launcher shortcut through the AndroidX compat classes: support is checked first, then a
 * ShortcutInfoCompat wrapping an explicit intent is sent.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

public class ShortcutHelper {

    /**
     * Asks the launcher to pin a home-screen shortcut that opens target; does nothing where the
     * launcher cannot pin shortcuts.
     */
    public static void createShortcut(Activity activity, Class<?> target, int iconRes, int nameRes) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            return;
        }
        Intent intent = new Intent(activity, target);
        // A shortcut intent must carry an action; MAIN with the LAUNCHER category opens target as
        // a launcher icon would.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The id is the target class name, so every request for the same class uses the same id.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, target.getName())
                .setIcon(IconCompat.createWithResource(activity, iconRes))
                .setShortLabel(activity.getString(nameRes))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(activity, info, null);
    }
}
