/*
 * Robolectric tests cover the agreement dialogs (PdfDialog, CustomSignDialog) and
 * CustomSignActivity. They also hold webStep, the helper EsignChecklistTest uses for browser
 * steps. webStep catches the intent the host starts with a url extra and fetches that page from
 * the stub server. It then passes the page's link to the WebActivity's WebView client as a tap
 * would, and feeds the web screen's result back into the host. The CustomSignActivity tests move
 * the main looper clock by two seconds to reach the delayed step that follows its loading dialog.
 */
package com.jz.klikkami.esign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.customsign.CustomSignActivity;
import com.jz.klikkami.view.dialog.CustomSignDialog;
import com.jz.klikkami.view.dialog.PdfDialog;
import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.user.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EsignTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept; the tests below build URLs from the klikkami.server
        // system property instead.
        TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    /** Waits for the web step the host starts, then follows the served page's link as the WebView would. */
    public static WebActivity webStep(Activity host) throws Exception {
        // A one-element array lets the waitUntil lambda record the match, because local variables
        // it captures must be effectively final.
        ShadowActivity.IntentForResult[] found = {null};
        TestSupport.waitUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            // Each poll takes the next started-for-result intent off the shadow's queue. Intents
            // without a url extra are dropped, and an earlier match is kept, so a later start
            // without a url cannot erase it.
            found[0] = next != null && next.intent.hasExtra("url") ? next : found[0];
            return found[0] != null;
        });
        ShadowActivity.IntentForResult started = found[0];
        // The url extra must be absolute; otherwise new URL throws MalformedURLException and the
        // test fails.
        URL url = new URL(started.intent.getStringExtra("url"));
        String page = new String(url.openStream().readAllBytes());
        // Because of the greedy leading .*, the capture is the last href in the page. If the page
        // has no href, replaceAll returns the whole page unchanged. The result is resolved against
        // the page URL, so relative links work.
        String link = new URL(url, page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1")).toString();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
        WebView view = web.findViewById(R.id.web);
        // The client must report that it handled the link itself; the result code and intent read
        // next are whatever the web screen set while handling it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        // Robolectric does not pass results between separately built activities, so the result is
        // delivered to the host by hand.
        shadowOf(host).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return web;
    }

    @Test
    public void agreementPdfClosesOnlyOnceReadIsTicked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The PDF is served by the stub server under the klikkami.server base; normalSize is
        // applied before show.
        PdfDialog dialog = PdfDialog.getDialog(host, System.getProperty("klikkami.server") + "/esign/document/DG0.pdf").normalSize();
        dialog.show();
        PDFView pdf = dialog.findViewById(R.id.pdf);
        // The one page must load before the button state is checked.
        TestSupport.waitUntil(() -> pdf.getPageCount() == 1);
        // Not ticked yet: sure does nothing.
        assertFalse(dialog.findViewById(R.id.sure).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.sure).performClick();
        // Once the box is ticked, sure dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customSignPageReturnsToTheConfirmScreen() throws Exception {
        // A phone login and user id are set by hand and reset at the end, so later tests start
        // logged out; msg in the result must carry this id.
        User.getInstance().setPhoneLogin("089922000003", "tok en/1");
        PublicData.user_id = "77";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomSignDialog dialog = CustomSignDialog.getDialog(host).normalSize();
        dialog.show();
        // code_submit makes the host start the web step that webStep then picks up.
        dialog.findViewById(R.id.code_submit).performClick();
        WebActivity web = webStep(host);
        assertEquals(WebActivity.custom_sign_tag, shadowOf(web).getResultCode());
        assertEquals("77", shadowOf(web).getResultIntent().getStringExtra("msg"));
        User.getInstance().exitPhoneLogin();
        PublicData.user_id = null;
    }

    @Test
    public void customSignChecksThenAsksToRegisterWithTheSigner() {
        Robolectric.buildActivity(CustomSignActivity.class).setup();
        // The first shown dialog is the loading dialog opened during setup; its title is checked
        // before the clock moves.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("checking...", ((TextView) loading.findViewById(R.id.message_title)).getText().toString());
        // Moving the main looper two seconds runs the delayed check. After it the loading dialog
        // is closed and a second dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog register = ShadowDialog.getShownDialogs().get(1);
        assertFalse(loading.isShowing());
        assertTrue(register.isShowing());
        register.findViewById(R.id.btn_close).performClick();
        assertFalse(register.isShowing());
    }

    @Test
    public void customSignLeftWhileCheckingLeavesNoDialog() {
        // Not made visible: the loading spinner's frames would run the clock past the two seconds.
        ActivityController<CustomSignActivity> sign = Robolectric.buildActivity(CustomSignActivity.class).create().start().resume();
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        // Destroying the screen while it is still checking must close the loading dialog.
        sign.pause().stop().destroy();
        assertFalse(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the two seconds pass, the count of shown dialogs is still one, so the delayed step
        // opened nothing on the destroyed screen.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void customSignShowsTheAgreementOnceRegistered() {
        CustomSignActivity sign = Robolectric.buildActivity(CustomSignActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Confirming the register dialog makes the screen load the agreement into pdf_show.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        PDFView pdf = sign.findViewById(R.id.pdf_show);
        TestSupport.waitUntil(() -> pdf.getPageCount() == 1);
    }
}
