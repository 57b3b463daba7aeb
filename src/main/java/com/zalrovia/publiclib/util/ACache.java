/*
 * Small file-backed key/value store: one file per key under the app's cache directory, so values
 * are kept between visits. get(Context) and getInstence() return the same shared instance.
 */
package com.zalrovia.publiclib.util;

import android.content.Context;

import com.zalrovia.publiclib.data.PublicData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ACache {
    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    /** Same store as get(Context), opened with PublicData.appContext. */
    public static ACache getInstence() {
        return get(PublicData.appContext);
    }

    private File fileFor(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            Files.write(fileFor(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Trace.d("ACache put " + key + ": " + e.getMessage());
        }
    }

    /** Returns null when nothing is stored under key. */
    public String getAsString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Trace.d("ACache get " + key + ": " + e.getMessage());
            return null;
        }
    }
}
