/*
 * Process-wide values shared between the library and the app screens. The app writes most of them
 * from server replies; nothing here is persisted.
 */
package com.zalrovia.publiclib.data;

import android.content.Context;

import org.json.JSONArray;

public class PublicData {
    /** The Application, set at start-up before any request is sent. */
    public static Context appContext;
    /** When true, BaseNetWork sends POST bodies encrypted with JZEncryptUtil. */
    public static boolean isEncrypted = false;
    /** Language code passed to help pages; JZPublicUtil.init takes it from the locale. */
    public static String language = "in";

    public static String user_id;
    public static String phone;
    public static String guestPhone;
    public static JSONArray guestPhoneArr;
    public static String repay_help_url;
    public static boolean login_code_first;
    public static String va_tips;
    public static boolean updateDataPac;
    public static boolean pic_use_liveness;
    public static boolean region_remote;
    public static boolean suc_pushContacts;
    /** Time the gift tip was closed with its checkbox ticked, otherwise 0. */
    public static long lastCloseGiftTip = 0;
    public static String udid;
    public static String firebase_id;
    public static String adid;
}
