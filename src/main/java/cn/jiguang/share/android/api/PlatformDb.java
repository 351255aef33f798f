/*
 * Stores one platform's sign-in as strings in a private SharedPreferences file named after the
 * platform. Numbers are written as decimal strings and parsed back by getLong. putExpiresIn also
 * stamps the current time, and PlatformHelper.isValid adds the lifetime to that stamp to decide
 * expiry.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * One platform's saved sign-in, kept in a SharedPreferences file of its own.
 */
public class PlatformDb {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_IN = "expiresIn";
    /**
     * Package-visible so that PlatformHelper can read the save time when it works out expiry.
     */
    static final String KEY_EXPIRES_SAVED_AT = "expiresSavedAt";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_USER_ID = "userId";

    private final SharedPreferences preferences;

    public PlatformDb(Context context, String platformName) {
        this.preferences = context.getSharedPreferences("jshare_platform_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    private void put(String key, String value) {
        // commit writes synchronously, so a read straight afterwards sees the new value.
        preferences.edit().putString(key, value).commit();
    }

    long getLong(String key) {
        String value = get(key);
        // A missing or empty value reads as 0; a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public void putToken(String token) {
        put(KEY_TOKEN, token);
    }

    /** Seconds the token lasts from when it was saved. */
    public long getExpiresIn() {
        return getLong(KEY_EXPIRES_IN);
    }

    public void putExpiresIn(long expiresIn) {
        put(KEY_EXPIRES_IN, String.valueOf(expiresIn));
        // The stamp is in milliseconds while expiresIn is in seconds; isValid multiplies the
        // seconds by 1000 before adding them.
        put(KEY_EXPIRES_SAVED_AT, String.valueOf(System.currentTimeMillis()));
    }

    public String getRefreshToken() {
        return get(KEY_REFRESH_TOKEN);
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public void putUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public void removeAccount() {
        // Clears every key in this platform's file, including the token and both expiry values.
        preferences.edit().clear().commit();
    }
}
