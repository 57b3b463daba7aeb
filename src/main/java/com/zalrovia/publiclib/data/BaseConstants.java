/*
 * Constants shared by the library. rootDomain is the domain under which JZHttpClient registers the
 * HTTP client's cookies in the WebView CookieManager; the app sets it at start-up.
 */
package com.zalrovia.publiclib.data;

public class BaseConstants {
    public static String rootDomain;
}
