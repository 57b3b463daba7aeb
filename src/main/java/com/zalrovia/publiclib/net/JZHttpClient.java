/*
 * Holds the single AsyncHttpClient used by every request in the library. It is created lazily with
 * a cookie store, and the stored cookies are copied into the WebView CookieManager. The header
 * helpers go through the same instance, so a header set here applies to all later requests.
 */
package com.zalrovia.publiclib.net;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalrovia.publiclib.data.BaseConstants;
import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.util.Console;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

public class JZHttpClient {
	/**
	 * Created once in getInstance and never reset; all callers share its headers and cookies.
	 */
	private static AsyncHttpClient client;
	private static JZCookieStore myCookieStore;
	private static final String TAG="JZHttpClient";

	/**
	 * Synchronized, so concurrent first calls build only one client. URL encoding is disabled, so
	 * urls must arrive already encoded.
	 */
	public static synchronized AsyncHttpClient getInstance(){
		if (client == null){
			client = new AsyncHttpClient(false,80,443);
			client.setMaxConnections(100);
			// 30*1000 gives a timeout of 30 000 ms.
			client.setTimeout(30*1000);

			myCookieStore = new JZCookieStore(PublicData.appContext);//存储cookie
			myCookieStore.setOmitNonPersistentCookies(true);
			client.setCookieStore(myCookieStore);
			client.setURLEncodingEnabled(false);
			clearWebViewCookies();
			// Runs after the store is attached, so whatever the store holds when the client is
			// created reaches the WebView.
			syncCookieToWebview();
		}

		return client;
	}

	private static void syncCookieToWebview() {
		CookieSyncManager.createInstance(PublicData.appContext).startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		List<Cookie> cookies = myCookieStore.getCookies();

		String cookieValue;
		for(Cookie cookie : cookies){
			// Each cookie is written as, for example, "sid=abc;domain=d;path=/" with its own
			// domain and path, but all of them are registered under BaseConstants.rootDomain.
			cookieValue = cookie.getName() + "=" + cookie.getValue()+";domain="+ cookie.getDomain()+";path="+cookie.getPath();
			cookieManager.setCookie(BaseConstants.rootDomain, cookieValue);
		}
		CookieSyncManager.getInstance().sync();

	}


	/**
	 * Copies one cookie into the WebView using the same format as syncCookieToWebview, but
	 * registers it under a fixed host instead of rootDomain.
	 */
	static void addCookieToWebView(Cookie cookie) {
		CookieSyncManager.createInstance(PublicData.appContext).startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		String cookieValue;
		cookieValue = cookie.getName() + "=" + cookie.getValue()+";domain="+ cookie.getDomain()+";path="+cookie.getPath();
		cookieManager.setCookie("admin.v1.lender.example", cookieValue);
		Console.log("addCookieToWebViewCookieStore"+cookieValue);
		CookieSyncManager.getInstance().sync();
	}

	public static void addUserSidCookie(String singularUserId,String sid,String singularSid ,String webDomain){
		addUserSidCookieToHttp(singularUserId, sid, singularSid);
		addUserSidCookieToWebView(singularUserId, sid, singularSid, webDomain);
	}

	private static void addUserSidCookieToHttp(String singularUserId,String sid, String singularSid) {
		;
	}

	private static void addUserSidCookieToWebView(String singularUserId,String sid,String singularSid,String webViewDomain) {

	}

	private static void clearHttpClientCookies() {
	}

	/**
	 * Calls getInstance, which creates the client if needed; the header then stays on every later
	 * request.
	 */
	public static void addHeader(final String key ,final String header){
		JZHttpClient.getInstance().addHeader(key,header);
	}

	public static void removeHeader(final String key){
		JZHttpClient.getInstance().removeHeader(key);
	}

	private static void clearWebViewCookies() {
	}

	public static void clearTotalCookies(){
	}
}
