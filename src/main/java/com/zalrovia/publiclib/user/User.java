/*
 * The signed-in user. The phone number and token of the current session are held in memory; the
 * last ones saved are kept in SharedPreferences as the local credentials for the next start.
 * The login code calls setPhoneLogin on success, sets hasLoginComplete when the login flow has
 * finished, and calls exitPhoneLogin on logout.
 */
package com.zalrovia.publiclib.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrovia.publiclib.data.PublicData;

public class User {
    private static final String PREFS = "jz_user";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TOKEN = "token";
    private static User instance;

    /** True once the whole login flow has finished in this process. */
    public boolean hasLoginComplete = false;
    private String phoneNumber;
    private String token;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return PublicData.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the session and saves phone and token as the local credentials. */
    public void setPhoneLogin(String phone, String token) {
        this.phoneNumber = phone;
        this.token = token;
        prefs().edit().putString(KEY_PHONE, phone).putString(KEY_TOKEN, token).apply();
    }

    /** Ends the session and forgets the local credentials. */
    public void exitPhoneLogin() {
        phoneNumber = null;
        token = null;
        hasLoginComplete = false;
        prefs().edit().remove(KEY_PHONE).remove(KEY_TOKEN).apply();
    }

    public boolean hasPhoneLogin() {
        return !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(token);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** The saved phone number, "" when none. */
    public String getLocalPhoneNumber() {
        return prefs().getString(KEY_PHONE, "");
    }

    /** The saved token, "" when none (never null: callers URL-encode it). */
    public String getLocalPhoneToken() {
        return prefs().getString(KEY_TOKEN, "");
    }
}
