/*
 * Singleton over one private SharedPreferences file fetched from the application context on each
 * call, so BaseApplication must already be running. Each typed getter and setter maps to a fixed
 * key; strings default to "", booleans to per-key defaults, and getObject parses saved JSON with
 * fastjson. All writes use apply.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseApplication;

/**
 * The app's saved settings and login, in one SharedPreferences file of the application context.
 * A missing string reads as "".
 */
public class AppPrefs {
    private static final String FILE_NAME = "app_prefs";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_VIRTUAL_NUMBER = "virtual_number";
    private static final String KEY_VOICE_ENABLED = "voice_enabled";
    private static final String KEY_SHOW_FLOATING_DIALOG = "show_floating_dialog";
    private static final String KEY_SHOW_WECHAT_NOTICE = "show_wechat_notice";
    private static final String KEY_EMERGENCY_CONTACT = "has_emergency_contact";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_NEED_CHECK_PWD = "need_check_pwd";
    /**
     * A prefix: the installed version name is appended, so version "2.1.0" uses key
     * "new_version_2.1.0" and each version keeps its own flag.
     */
    private static final String KEY_NEW_VERSION = "new_version_";

    private static final AppPrefs instance = new AppPrefs();

    private AppPrefs() {
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * Fetched on every access rather than cached; Android returns the same SharedPreferences
     * instance for the same name, so every call sees one store.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A key never written, or written with a null value (which removes it), reads as "".
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // read right after already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The JSON saved under key, parsed into cls; null when nothing is saved.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Malformed JSON makes fastjson throw, and the exception reaches the caller.
        return JSON.parseObject(json, cls);
    }

    /**
     * Removes everything saved, the login included.
     */
    public void clear() {
        // Also wipes the per-version flags and privacy agreement, so afterwards isNewVersion
        // returns true and isPrivacyAgreed returns false.
        prefs().edit().clear().apply();
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public void setUserInfo(String userInfo) {
        putString(KEY_USER_INFO, userInfo);
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public void setPhone(String phone) {
        putString(KEY_PHONE, phone);
    }

    public void setNickname(String nickname) {
        putString(KEY_NICKNAME, nickname);
    }

    public void saveVirtualNumber(String virtualNumber) {
        putString(KEY_VIRTUAL_NUMBER, virtualNumber);
    }

    /**
     * Voice announcements are on unless turned off.
     */
    public boolean isVoiceEnabled() {
        return prefs().getBoolean(KEY_VOICE_ENABLED, true);
    }

    public void setShowFloatingDialog(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_FLOATING_DIALOG, show).apply();
    }

    public void setShowWechatNotice(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW_WECHAT_NOTICE, show).apply();
    }

    public boolean hasEmergencyContact() {
        return prefs().getBoolean(KEY_EMERGENCY_CONTACT, false);
    }

    public void setHasEmergencyContact(boolean has) {
        prefs().edit().putBoolean(KEY_EMERGENCY_CONTACT, has).apply();
    }

    public boolean isPrivacyAgreed() {
        return prefs().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    public void setNeedCheckPwd(boolean need) {
        prefs().edit().putBoolean(KEY_NEED_CHECK_PWD, need).apply();
    }

    /**
     * True until setNewVersion(false) for the installed version name.
     */
    public boolean isNewVersion() {
        // When the version name cannot be read, the key is just "new_version_", shared by every
        // such case.
        return prefs().getBoolean(KEY_NEW_VERSION + AppInfoUtils.getVersionName(BaseApplication.getContext()), true);
    }

    public void setNewVersion(boolean isNew) {
        prefs().edit().putBoolean(KEY_NEW_VERSION + AppInfoUtils.getVersionName(BaseApplication.getContext()), isNew).apply();
    }
}
