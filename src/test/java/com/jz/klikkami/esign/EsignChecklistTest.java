/*
 * Robolectric tests drive the two e-signature checklist screens, DigisignActivity and AjaActivity,
 * against the stub server shared by the class. Each test first calls userWithOrder, which ties the
 * session id carried in the @Before cookie to a phone and stores one order for that phone. The
 * tests wait for the two checklist rows to load and click them in turn. Any browser step is
 * finished through EsignTest.webStep, and each row's status text is then read through message.
 * @After removes the cookie and then runs TestSupport.settle, so the next test starts without a
 * session.
 */
package com.jz.klikkami.esign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.aja.AjaActivity;
import com.jz.klikkami.digisign.DigisignActivity;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EsignChecklistTest {
    /**
     * Set once in startServer and shared by every test here; userWithOrder writes into its store
     * before a screen opens.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server();
    }

    @Before
    public void login() {
        // The session the login screens would leave behind.
        JZHttpClient.addHeader("Cookie", "sid=esign-test");
    }

    @After
    public void logout() {
        // addHeader is called on the JZHttpClient class itself, so the cookie would outlive this
        // test unless it is removed here.
        JZHttpClient.removeHeader("Cookie");
        TestSupport.settle();
    }

    /**
     * Returns the item_value text of row i. In these tests row 0 is the one that turns to
     * "Terdaftar" and row 1 the one that turns to "Sudah ditandatangani". This throws if the row
     * has no item_value view.
     */
    static String message(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.item_value)).getText().toString();
    }

    /** A user with one loan order waiting for its agreement to be signed. */
    static void userWithOrder(String phone, String orderNo) throws Exception {
        // The key must equal the sid value in the login cookie, or the server cannot tie this
        // test's requests to the phone.
        server.store.sessions.put("esign-test", phone);
        // Orders are keyed by order number and carry the phone, so each test's own phone and order
        // number keep its data apart in the shared store.
        server.store.orders.put(orderNo, new JSONObject().put("order_no", orderNo).put("phone", phone));
    }

    @Test
    public void digisignRegistersSignsAndDownloadsTheAgreement() throws Exception {
        userWithOrder("6289922000011", "DG1");
        // A bare Activity calls the static starter, so the intent it builds can be taken from its
        // shadow and replayed into buildActivity for the real screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DigisignActivity.startDigisignActivity(home);
        DigisignActivity screen = Robolectric.buildActivity(DigisignActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        LinearLayout rows = screen.findViewById(R.id.container);
        // The rows arrive only after the checklist request returns, so the test polls for two
        // children instead of asserting right after setup.
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        // Leaving before the steps are done is refused.
        screen.findViewById(R.id.next).performClick();
        assertEquals("not finished", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Clicking row 0 makes the screen start a web step; webStep follows the served page's link
        // and hands the web screen's result back.
        rows.getChildAt(0).performClick();
        EsignTest.webStep(screen);
        TestSupport.waitUntil(() -> message(rows, 0).equals("Terdaftar"));
        rows.getChildAt(1).performClick();
        EsignTest.webStep(screen);
        TestSupport.waitUntil(() -> message(rows, 1).equals("Sudah ditandatangani"));

        // The download button is checked only after both rows report done.
        View download = screen.findViewById(R.id.download_document);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // Download opens a dialog; the test waits until it is showing before looking up its PDF
        // view, then waits until the one page has loaded.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        PDFView pdf = ShadowDialog.getLatestDialog().findViewById(R.id.pdf);
        TestSupport.waitUntil(() -> pdf.getPageCount() == 1);
        // Both steps are done now, so the same next click that was refused at the start finishes
        // the screen.
        screen.findViewById(R.id.next).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ajaRegistersThenSignsTheAgreement() throws Exception {
        userWithOrder("6289922000012", "AJ1");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AjaActivity.startAjaActivity(home);
        // The controller is kept so that the screen can be paused and resumed after the dialog is
        // closed.
        ActivityController<AjaActivity> aja = Robolectric.buildActivity(AjaActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AjaActivity screen = aja.get();
        LinearLayout rows = screen.findViewById(R.id.container);
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        // Registered: the provider mails the user, and the screen says so.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The registered status is only awaited after this pause and resume, so the row is
        // expected to show it once the screen returns to the front.
        aja.pause().resume();
        TestSupport.waitUntil(() -> message(rows, 0).equals("Terdaftar"));
        rows.getChildAt(1).performClick();
        EsignTest.webStep(screen);
        TestSupport.waitUntil(() -> message(rows, 1).equals("Sudah ditandatangani"));
    }

    @Test
    public void ajaRegistrationLeavesTheScreenUsable() throws Exception {
        userWithOrder("6289922000041", "AJ41");
        // Built without a launch intent, unlike the other two tests.
        AjaActivity screen = Robolectric.buildActivity(AjaActivity.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.container);
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        // settle runs before the click, so work left over from the initial load is finished first.
        TestSupport.settle();
        rows.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Once the registration dialog is up, the screen's submit loading view must already be
        // hidden.
        assertFalse(SubmitLoadingViewProxy.getProxy(screen).isShow());
    }
}
