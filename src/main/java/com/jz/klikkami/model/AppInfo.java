/*
 * Holds one installed application's details in public fields that callers fill directly, and turns
 * them into display text or JSON. Both time getters share formatTime, getAppSizeFormatted scales
 * bytes through formatSize, and toJSON copies every field into an org.json object, renaming the
 * two timestamps to installTime and updateTime.
 */
package com.jz.klikkami.model;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息数据模型
 */
public class AppInfo {
    public String app_name;
    public String version_name;
    public String package_name;
    public int versionCode;

    public boolean system;
    public long first_install_time;
    public long last_update_time;
    public long appSize;

    public long dataSize;
    public int targetSdkVersion;
    public int minSdkVersion;
    public boolean enabled;
    public String sourceDir;
    public String installerPackage;

    public List<String> permissions = new ArrayList<>();

    public String getInstallTimeFormatted() {
        return formatTime(first_install_time);
    }

    public String getUpdateTimeFormatted() {
        return formatTime(last_update_time);
    }

    /**
     * Date reads the value as epoch milliseconds, and the text follows the device's default locale
     * and time zone; zero counts as unset and prints N/A.
     */
    private String formatTime(long time) {
        if (time == 0) return "N/A";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(time));
    }


    public String getAppSizeFormatted() {
        return formatSize(appSize);
    }

    private String formatSize(long size) {
        // Zero and negative sizes return early, since the logarithm below is undefined for them.
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB"};
        // digitGroups is the whole part of log base 1024 and picks the unit: 1536 bytes gives
        // about 1.06, so group 1, 1536 / 1024 = 1.5 and "1.5 KB"; 500 bytes gives group 0 and "500
        // B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_name", app_name);
            json.put("package_name", package_name);
            json.put("version_name", version_name);
            json.put("versionCode", versionCode);
            json.put("system", system);
            json.put("installTime", first_install_time);
            json.put("updateTime", last_update_time);
            json.put("appSize", appSize);
            json.put("dataSize", dataSize);
            json.put("targetSdkVersion", targetSdkVersion);
            json.put("minSdkVersion", minSdkVersion);
            json.put("enabled", enabled);
            json.put("sourceDir", sourceDir);
            json.put("installerPackage", installerPackage);

            // The permissions key is left out when the list is null or empty.
            if (permissions != null && !permissions.isEmpty()) {
                JSONArray permsArray = new JSONArray();
                for (String perm : permissions) {
                    permsArray.put(perm);
                }
                json.put("permissions", permsArray);
            }

        } catch (JSONException e) {
            // The error is only logged, and the object filled so far is still returned.
            Log.e("AppInfo", "Error creating JSON", e);
        }
        return json;
    }
}
