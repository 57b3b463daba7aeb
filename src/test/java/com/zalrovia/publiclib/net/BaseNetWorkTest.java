/*
 * Tests how BaseNetWork.sendRequest turns a JSON reply into the callback's (error, data) pair,
 * going through a real HTTP round trip. A local HttpServer answers every request with the text
 * held in reply. post sets that text, sends a request, and blocks until the callback fills result.
 * Each test then checks the error string and the returned object for one reply shape, including
 * the static loginFirstErrorHandler hook for code 403.
 */
package com.zalrovia.publiclib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.jz.klikkami.TestSupport;
import com.sun.net.httpserver.HttpServer;
import com.zalrovia.publiclib.data.PublicData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The rules BaseNetWork's JSON POST applies to a reply, through the real client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseNetWorkTest {
    private HttpServer server;
    private String reply;
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        // Robolectric gives each test a fresh application, so the static context is assigned again
        // before every test.
        PublicData.appContext = RuntimeEnvironment.getApplication();
        // Port 0 makes the system pick a free port, which url() reads back, so tests never depend
        // on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same reply. The handler reads the field only when a request arrives,
        // which is why post sets reply before sending.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length must be the UTF-8 byte count of the body, not the string length, or the
            // client would misread the body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The hook is static, so a hook left by one test would intercept 403 replies in every
        // later test.
        BaseNetWork.loginFirstErrorHandler = null;
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /** Posts a body, waits for the callback on the main looper and returns {error, data}. */
    private Object[] post(String serverReply) throws Exception {
        reply = serverReply;
        // Cleared so that waitUntil cannot return early on the previous test's result.
        result = null;
        BaseNetWork.sendRequest(url(), new JSONObject().put("phone", "0812"), (error, data) -> result = new Object[]{error, data});
        TestSupport.waitUntil(() -> result != null);
        return result;
    }

    @Test
    public void replyWithoutCodeIsSuccessWithTheObject() throws Exception {
        Object[] r = post("{\"ret\":{\"id\":7}}");
        assertNull(r[0]);
        assertEquals(7, ((JSONObject) r[1]).getJSONObject("ret").getInt("id"));
    }

    @Test
    public void codeWithMsgPassesMsgAsError() throws Exception {
        Object[] r = post("{\"code\":1,\"msg\":\"wrong code\"}");
        assertEquals("wrong code", r[0]);
        assertEquals(1, ((JSONObject) r[1]).getInt("code"));
    }

    @Test
    public void code10002IsReportedAs10001WithTheObject() throws Exception {
        Object[] r = post("{\"code\":10002,\"msg\":\"x\"}");
        // The error text is "10001" while the data still carries code 10002 unchanged.
        assertEquals("10001", r[0]);
        assertEquals(10002, ((JSONObject) r[1]).getInt("code"));
    }

    @Test
    public void code403WithoutHookGivesMsgAndNoData() throws Exception {
        Object[] r = post("{\"code\":403,\"msg\":\"please login\"}");
        assertEquals("please login", r[0]);
        // Unlike the code 1 case, a 403 with no hook passes null as the data.
        assertNull(r[1]);
    }

    @Test
    public void code403GoesToLoginHookInsteadOfHandler() throws Exception {
        Object[] hook = new Object[3];
        BaseNetWork.loginFirstErrorHandler = (type, url, params, handler) -> {
            hook[0] = type;
            hook[1] = url;
            // Answering the handler is what sets result; without this call, post would keep
            // waiting on a result that stays null.
            handler.onResult("login", null);
        };
        Object[] r = post("{\"code\":403}");
        assertSame(BaseNetWork.RequestType.Post, hook[0]);
        assertEquals(url(), hook[1]);
        assertEquals("login", r[0]);
    }
}
