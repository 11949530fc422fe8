/*
 * Process-wide access to the preference file named user, which stores the picture, points and
 * nickname as strings. Each getter and setter opens the file through the stored application
 * context, so getInstance must run before any of them. Setters use commit, which writes to disk
 * before returning and blocks the calling thread until it finishes.
 */
package com.cynemex.base;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存用户信息 */
public class UserPrefs {
    private static Context appContext;
    private static UserPrefs instance;
    private boolean initialized = false;
    private String cachedNickName;

    private UserPrefs() {
    }

    /**
     * Every call replaces the stored context with the application context of the one passed, so
     * all reads and writes use the application context of whichever context was passed last.
     */
    public static UserPrefs getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            // The check inside the class lock means two threads that both saw null still create
            // only one instance.
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }

        return instance;
    }

    public String getUserPic(){
        // Mode 0 is Context.MODE_PRIVATE. An unset picture reads as an empty string.
        SharedPreferences sp = appContext.getSharedPreferences("user", 0);
        String pic = sp.getString("userPic", "");
        return pic;
    }

    public String getUserPoints(){
        SharedPreferences sp = appContext.getSharedPreferences("user", 0);
        // Points are stored as a string, and unset points read as "0", not an empty string.
        String points = sp.getString("userPoints", "0");
        return points;
    }

    public void setUserPic(String pic){
        SharedPreferences sp = appContext.getSharedPreferences("user", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userPic",pic);
        // commit writes synchronously, so the value is on disk when this method returns.
        edit.commit();
    }

    public void setUserPoints(String points){
        SharedPreferences sp = appContext.getSharedPreferences("user", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userPoints",points);
        edit.commit();
    }

    public String getNickName(){
        SharedPreferences sp = appContext.getSharedPreferences("user", 0);
        String nickName = sp.getString("nickName", "");
        return nickName;
    }

    public void setNickName(String nickName){
        SharedPreferences sp = appContext.getSharedPreferences("user", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("nickName",nickName);
        edit.commit();
    }

}
