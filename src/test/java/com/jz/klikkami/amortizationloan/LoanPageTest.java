/*
 * Drives the tab-flow loan confirm screen under Robolectric against the shared stub server held by
 * Instalment's statically imported helpers. Each test prepares an account with complete() under
 * its own phone number, then opens LoanPageActivityNew with a loan option and an amount. It waits
 * until the instalment rows are drawn, then works the checkboxes, the apply button or the
 * agreement link. Results are read from the server's order store, the started intents, toasts and
 * dialogs.
 */
package com.jz.klikkami.amortizationloan;

import static com.jz.klikkami.amortizationloan.Instalment.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.esign.EsignTest;
import com.jz.klikkami.tabversion.LoanPageActivityNew;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.view.dialog.CommonDialog;
import com.jz.klikkami.view.dialog.CustomSignDialog;
import com.jz.klikkami.view.dialog.LoanPrivacyDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tab flow's confirm page: every box ticked, then the upload check and the apply. */
@RunWith(RobolectricTestRunner.class)
public class LoanPageTest {
    @BeforeClass
    public static void server() throws Exception {
        // The server goes into Instalment's static field, which the imported helpers and the
        // server.store checks below read; it is made once for the whole class.
        Instalment.server = TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void confirmNeedsEveryBoxThenApplies() throws Exception {
        complete("6281300000006");
        // The purpose id is a static set before the screen opens; the order check below expects
        // the same value back as loan_use_id.
        TabVersionConstant.currentLoanUseNameId = "3";
        LoanPageActivityNew a = open(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 2).putExtra("apply_amount", 2000000.0));
        // Option 2 draws seven children in the instalment layout, against four for option 1 in the
        // other tests; waiting for them keeps the ticking and tapping after the screen has loaded
        // its plan.
        TestSupport.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 7);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // Only the first box is ticked, so the apply is refused with a toast about the remaining
        // terms.
        click(a, R.id.next_confirm_apply);
        assertEquals("Silahkan centang ketentuan 3 pinjaman di platform lain", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.checkbox_term)).setChecked(true);
        click(a, R.id.next_confirm_apply);
        // The success page starting shows the order was created; its intent carries the order
        // number used to look the order up in the store.
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        Intent success = shadowOf(a).getNextStartedActivity();
        // The stored order must hold the amount from the double extra, read back as a long, the
        // purpose id set above, and six plan terms for option 2.
        JSONObject order = server.store.orders.get(success.getStringExtra("order_no"));
        assertEquals(2000000, order.getLong("amount"));
        assertEquals("3", order.getString("loan_use_id"));
        assertEquals(6, order.getJSONArray("plan").length());
        // A first loan: the success screen asks the new guest for a review.
        open(ApplySuccessActivity.class, success);
        // The review dialog appears asynchronously, so the wait needs a CommonDialog that is also
        // showing before its text is read.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Puas dengan aplikasi kami? Berikan komentar anda.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void slowCheckAnswersApplyOnce() throws Exception {
        complete("6281300000014");
        LoanPageActivityNew a = open(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0));
        TestSupport.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 4);
        for (int box : new int[]{R.id.checkbox, R.id.checkbox1, R.id.checkbox_term}) {
            ((CheckBox) a.findViewById(box)).setChecked(true);
        }
        // The apply is tapped once; what is checked is that the repeated upload check it triggers
        // leads to a single order.
        a.findViewById(R.id.next_confirm_apply).performClick();
        // The first check is not answered before the second goes out five seconds later.
        Thread.sleep(5500);
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        TestSupport.settle();
        // Exactly one order for this phone: the second check, sent while the first is still
        // unanswered, must not produce another order.
        assertEquals(1, server.store.orders.values().stream().filter(o -> o.optString("phone").equals("6281300000014")).count());
    }

    @Test
    public void leavingWhileItChecksDoesNotCrash() throws Exception {
        complete("6281300000015");
        // Built through a controller, unlike the other tests, so the test can drive the screen's
        // pause, stop and destroy itself.
        ActivityController<LoanPageActivityNew> controller = Robolectric.buildActivity(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0)).setup();
        LoanPageActivityNew a = controller.get();
        TestSupport.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 4);
        for (int box : new int[]{R.id.checkbox, R.id.checkbox1, R.id.checkbox_term}) {
            ((CheckBox) a.findViewById(box)).setChecked(true);
        }
        a.findViewById(R.id.next_confirm_apply).performClick();
        // The first check is asked for at once; the user goes back before its answer arrives.
        Thread.sleep(300);
        // There is no assertion: the test passes if tearing the screen down and then settling
        // throw nothing.
        controller.pause().stop().destroy();
        TestSupport.settle();
    }

    @Test
    public void agreementLinkShowsThePrivacyPdf() throws Exception {
        complete("6281300000011");
        LoanPageActivityNew a = open(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0));
        TestSupport.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 4);
        // The agreement link opens a LoanPrivacyDialog whose PDF view loads asynchronously; a page
        // count of one means the document arrived and was rendered.
        click(a, R.id.tv_loan_protocol);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoanPrivacyDialog);
        PDFView pdf = ShadowDialog.getLatestDialog().findViewById(R.id.pdf);
        TestSupport.waitUntil(() -> pdf.getPageCount() == 1);
    }

    @Test
    public void privacyPdfThatFailsToLoadSaysSoAndLetsTheUserBack() throws Exception {
        complete("6281300000012");
        LoanPageActivityNew a = open(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0));
        TestSupport.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 4);
        String domain = ConfigConsts.urlBasicDomain;
        ConfigConsts.urlBasicDomain = domain + "missing/"; // the document is not there
        // The base domain is a shared static, so it is restored in finally even if the click
        // throws, keeping later tests on the original domain.
        try {
            click(a, R.id.tv_loan_protocol);
        } finally {
            ConfigConsts.urlBasicDomain = domain;
        }
        // The dialog is taken right after the click so that, after the failure toast, the test can
        // check this same dialog has closed.
        Dialog pdf = ShadowDialog.getLatestDialog();
        assertTrue(pdf instanceof LoanPrivacyDialog);
        waitToast("Gagal memuat dokumen, silakan coba lagi");
        assertFalse(pdf.isShowing());
    }

    @Test
    public void unsignedLastOrderAsksForCustomSignThenApplies() throws Exception {
        complete("6281300000008");
        // An earlier order for this phone in status clear is stored before the screen opens; with
        // it on file, the apply asks for the custom signature first.
        server.store.orders.put("KS0008", new JSONObject().put("order_no", "KS0008").put("phone", "6281300000008")
                .put("amount", 500000).put("status", "clear"));
        LoanPageActivityNew a = open(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0));
        TestSupport.waitUntil(() -> ((ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 4);
        for (int box : new int[]{R.id.checkbox, R.id.checkbox1, R.id.checkbox_term}) {
            ((CheckBox) a.findViewById(box)).setChecked(true);
        }
        click(a, R.id.next_confirm_apply);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomSignDialog && ShadowDialog.getLatestDialog().isShowing());
        // Submitting the sign dialog and then walking EsignTest's web step completes the
        // signature, so the apply can go on to the success page.
        ShadowDialog.getLatestDialog().findViewById(R.id.code_submit).performClick();
        EsignTest.webStep(a);
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        // The success screen puts the signature on the new order, so the next page asks no more.
        String orderNo = shadowOf(a).getNextStartedActivity().getStringExtra("order_no");
        // Only the order number is passed; the wait then polls the stored order until the success
        // page has set custom_sign_started on it.
        open(ApplySuccessActivity.class, new Intent().putExtra("order_no", orderNo));
        TestSupport.waitUntil(() -> server.store.orders.get(orderNo).optBoolean("custom_sign_started"));
    }
}
