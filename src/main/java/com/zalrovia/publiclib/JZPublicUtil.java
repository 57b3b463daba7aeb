/*
 * Entry point of the library, called from the Application's onCreate and again after every
 * configuration change. It keeps the application context for the library's helpers and takes the
 * language from the current locale, so a locale change reaches PublicData.language.
 */
package com.zalrovia.publiclib;

import android.content.Context;

import com.zalrovia.publiclib.data.PublicData;

public class JZPublicUtil {

    /**
     * Idempotent: repeated calls only refresh the context and the language.
     */
    public static void init(Context context) {
        PublicData.appContext = context.getApplicationContext();
        PublicData.language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
