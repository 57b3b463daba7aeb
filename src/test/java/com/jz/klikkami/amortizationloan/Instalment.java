/*
 * Static helpers for the instalment tests. The test class sets server before any test runs. login
 * then keeps one fresh session id as shared state: it goes into the server's session map and into
 * JZHttpClient's cookie store, so requests from the app and post()'s direct HttpURLConnection
 * calls act as the same user. complete() chains login with two posts, leaving a profile filled in
 * as the earlier steps would. The other helpers wrap Robolectric: opening a screen, tapping,
 * reading the next started screen, and finding popups and toasts.
 */
package com.jz.klikkami.amortizationloan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.jz.klikkami.TestSupport;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.view.AuthItem;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

import stubserver.StubServer;

/** Shared by the instalment tests: a session, earlier steps' posts, opening and tapping screens. */
public class Instalment {
    static StubServer server;
    static String sid;

    /** A session for phone, in the app's cookie store and for post(). */
    static void login(String phone) {
        // A new UUID for each login keeps sessions apart even when two tests reuse a phone.
        sid = UUID.randomUUID().toString();
        server.store.sessions.put(sid, phone);
        BasicClientCookie cookie = new BasicClientCookie("sid", sid);
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + 3600000));
        ((CookieStore) JZHttpClient.getInstance().getHttpContext().getAttribute(ClientContext.COOKIE_STORE)).addCookie(cookie);
    }

    /** What the user sent in earlier steps, posted as the app posts it. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        // TestSupport.server() must run first; without it the property is null and the URL begins
        // "null/api", which throws MalformedURLException.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("klikkami.server") + "/api" + path).openConnection();
        // setDoOutput turns the request into a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Cookie", "sid=" + sid);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the request and reads the reply; a non-2xx status makes it throw
        // IOException, which fails the calling test.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Only the coded fields of the personal step; the personal tests wait until the screen shows
     * gender "1" as "Laki-laki".
     */
    static JSONObject personal() throws Exception {
        return new JSONObject().put("gender", "1").put("education_degree", "3").put("job_category", "1")
                .put("family_province", "DKI Jakarta").put("family_city", "Jakarta Selatan").put("family_area", "Tebet").put("family_town", "Manggarai");
    }

    static void complete(String phone) throws Exception {
        login(phone);
        post("/user/detail/update", personal().put("real_name", "Sari").put("id_no", "3171234567890002").put("company_name", "PT Maju")
                .put("account_no", "1234567890").put("bank_id", "1"));
        // Records one picture of type "2" on the server, as the picture step would.
        post("/user/picture", new JSONObject().put("type", "2").put("file", "aGFuZA=="));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the screen through create, start and resume, so it has asked for its first
        // data when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap; idling lets the bound click listener take the next tap too. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the tap posted to the main looper before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String value) {
        ((AuthItem) a.findViewById(id)).setItemValue(value);
    }

    /** The screen a started, if any. */
    static Class<?> next(Activity a) {
        // peek leaves the intent in place, so this can be polled inside waitUntil; it gives null
        // until some screen has been started.
        return classOf(shadowOf(a).peekNextStartedActivity());
    }

    static Class<?> classOf(Intent intent) {
        // A null intent or component raises NullPointerException here; it is caught and gives
        // null, so next() can be polled safely.
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            return null;
        }
    }

    static PopupWindow popup() {
        // The latest popup from any screen, or null if none was shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void waitToast(String text) {
        // Polls up to waitUntil's ten-second limit, because such toasts often follow a server
        // reply on the main looper.
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

}
