/*
 * Reads and writes two integers, a driver count and a type, in the private "PConfig" preferences
 * file; the getters return 0 and 1 when nothing is stored, and the setters commit synchronously.
 */
package com.cynemex.passenger.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static final String prefName = "PConfig";
    private static final String driverCount = "driverCnt";
    private static final String type = "type";


    public static int getDriverCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, 0);
        return sharedPreferences.getInt(driverCount, 0);
    }

    public static int getType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, 0);
        return sharedPreferences.getInt(type, 1);
    }


    public static void setDriverCount(Context context, int cnt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(driverCount, cnt);
        // commit writes on the calling thread and returns only when done, so a read right after
        // sees the new value.
        editor.commit();
    }

    public static void setType(Context context, int ty) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(type, ty);
        editor.commit();
    }

}
