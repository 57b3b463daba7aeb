/*
 * The HTTP client's persistent cookie store. Each cookie the server sets is also copied into the
 * WebView through JZHttpClient.addCookieToWebView.
 */
package com.zalrovia.publiclib.net;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;

public class JZCookieStore extends PersistentCookieStore {

    public JZCookieStore(Context context) {
        super(context);
    }

    @Override
    public void addCookie(Cookie cookie) {
        super.addCookie(cookie);
        JZHttpClient.addCookieToWebView(cookie);
    }
}
