package com.jz.klikkami;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jz.klikkami.login.LoginObserverUtil;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.net.Network;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.net.NetWorkHandler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.LoginApi;
import stubserver.StubServer;

/** Shared by the tests: one stand-in server per class loader, and waiting for replies. */
public class TestSupport {
    private static StubServer server;

    /** Starts the stand-in server on a free port and points ConfigConsts at it (call before the app starts). */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Each Robolectric sandbox loads its own copy of this class and server: the setting follows the caller's.
        System.setProperty("klikkami.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /**
     * Ends a test with the app quiet: waits for the requests still in flight and runs what they and
     * the last tap posted. Robolectric empties the main looper between tests, so otherwise
     * ButterKnife's re-enable of taps is lost (every later ButterKnife tap in the run is ignored),
     * and a late reply acts on an earlier test's screen inside the next test (shows its dialog).
     */
    public static void settle() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) JZHttpClient.getInstance().getThreadPool();
        waitUntil(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The stand-in's routes by path ("/api/loan/products"), to make one answer differently for a while. */
    @SuppressWarnings("unchecked")
    public static Map<String, StubServer.Route> routes() throws Exception {
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, StubServer.Route>) routes.get(server);
    }

    /** Runs the main looper until condition holds; replies arrive on it from loopj's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Logs in through the app's own code login (the SMS code read from the stand-in); returns the session's phone. */
    public static String login(String phone) {
        // Robolectric never destroys the screens of earlier tests, so they would stay login
        // observers and all reload at once here; loopj's shared request context then lets one
        // reply's released connection fail another request ("Connection has been shut down").
        try {
            Field observers = LoginObserverUtil.class.getDeclaredField("observers");
            observers.setAccessible(true);
            ((List<?>) observers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        boolean[] done = {false};
        NetWorkHandler answered = new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                done[0] = err == null;
            }
        };
        Network.sendPhoneCode(phone, answered);
        waitUntil(() -> done[0]);
        done[0] = false;
        LoginUtil.getInstance().captchCodeLogin(phone, server.store.smsCodes.get(LoginApi.key(phone)), answered);
        waitUntil(() -> done[0]);
        return "62" + LoginApi.key(phone);
    }
}
