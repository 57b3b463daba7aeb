/*
 * Exercises AmortizationMainActivity, the single-screen home, against the stub server from
 * TestSupport. Each test logs in a distinct phone or stays logged out, seeds orders into the
 * server's store and opens the screen. It waits until the screen has applied its reply, then taps
 * views and checks toasts, popups, dialogs, the clipboard and the intents each tap starts. The
 * orders put in the store are the same JSONObjects the tests keep, so editing one changes what the
 * next reload returns. Some of the screen's fields are statics shared across tests, so the waits
 * also match the expected order number.
 */
package com.jz.klikkami.amortizationloan;

import static com.jz.klikkami.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.view.dialog.PdfDialog;
import com.zalrovia.publiclib.user.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The single-screen home against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    /**
     * Shared by every test in the class and set once before any of them.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out; those that need an account call login, and the hotline
        // test runs without one.
        User.getInstance().exitPhoneLogin();
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AmortizationMainActivity open() {
        // setup() takes the screen through create, start and resume, so it is visible before the
        // test touches it.
        return Robolectric.buildActivity(AmortizationMainActivity.class).setup().get();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void applyWantsTheBoxAndAPurposeThenOpensPersonalInfo() {
        login("0813555101");
        AmortizationMainActivity home = open();
        // getPermissionLocation is this screen's own copy of the home reply; the purposes are shared.
        TestSupport.waitUntil(() -> home.findViewById(R.id.home_noloan_layout).getVisibility() == View.VISIBLE
                && !home.getPermissionLocation && !AmortizationMainActivity.loanUseInfoTypes.isEmpty());

        // Harmless mistake: apply with the agreement box unticked.
        tap(home.findViewById(R.id.home_button));
        // The agreement check comes first: with the box unticked, the tap only toasts the
        // read-the-protocol message.
        assertEquals(home.getString(R.string.please_read_protocol), ShadowToast.getTextOfLatestToast());
        ((CheckBox) home.findViewById(R.id.checkbox_protocol)).setChecked(true);
        tap(home.findViewById(R.id.home_button));
        // With the box ticked, the missing purpose is the next refusal.
        assertEquals(home.getString(R.string.select_loan_purpose), ShadowToast.getTextOfLatestToast());

        tap(home.findViewById(R.id.home_loan_type));
        // The purpose list is a popup window whose list lives in the shared library's layout;
        // picking row 0 sets the purpose the next tap needs.
        ListView purposes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zalrovia.publiclib.R.id.pop_listview);
        shadowOf(purposes).performItemClick(0);
        tap(home.findViewById(R.id.home_button));
        // With both checks passed, the tap starts the personal-info screen, matched by the end of
        // its class name.
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("AmortizationPersonalAuthActivity"));
    }

    @Test
    public void signOrderButtonSignsAndReloads() throws Exception {
        String phone = login("0813555102");
        // A one-term plan on an order in status sign gives the home its has-loan layout with the
        // sign action on the repayment button.
        JSONArray plan = new JSONArray().put(new JSONObject().put("term", 1).put("amount", 1100000)
                .put("repay_end_time", "2099-01-01").put("status", ""));
        server.store.orders.put("OH0102", new JSONObject().put("order_no", "OH0102").put("phone", phone)
                .put("amount", 1000000).put("status", "sign").put("plan", plan));
        AmortizationMainActivity home = open();
        // The home listener is shared: a reply to an earlier test's home may land first.
        TestSupport.waitUntil(() -> home.findViewById(R.id.home_hasloan_layout).getVisibility() == View.VISIBLE
                && "OH0102".equals(AmortizationMainActivity.order_id));
        // The tap signs the order on the server, which moves its status to loan; after the reload
        // the same button reads Bayar.
        tap(home.findViewById(R.id.btn_repayment));
        TestSupport.waitUntil(() -> "loan".equals(server.store.orders.get("OH0102").optString("status")));
        TestSupport.waitUntil(() -> "Bayar".contentEquals(((TextView) home.findViewById(R.id.btn_repayment)).getText()));
    }

    /**
     * Seeds a three-term order of 400,000 per term, 1,200,000 in all, and returns the stored
     * object itself so tests can change it in place. Each due date is built by appending the term
     * digit as the month, so term 2 gives month 02; this form holds only for terms 1 to 9.
     */
    private static JSONObject order(String no, String phone, String status) throws Exception {
        JSONArray plan = new JSONArray();
        for (int term = 1; term <= 3; term++) {
            plan.put(new JSONObject().put("term", term).put("amount", 400000).put("repay_end_time", "2099-0" + term + "-01"));
        }
        JSONObject order = new JSONObject().put("order_no", no).put("phone", phone).put("amount", 1200000)
                .put("status", status).put("plan", plan);
        server.store.orders.put(no, order);
        return order;
    }

    /** The screen the last tap started, checked by class name. */
    private static Intent started(AmortizationMainActivity home, String screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the start
        // caused by the tap just made.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The leading dot makes the match a whole simple name, so a class whose name merely ends
        // in the same letters does not pass.
        assertTrue(intent.getComponent().getClassName().endsWith("." + screen));
        return intent;
    }

    @Test
    public void repayOrderPanelCopiesOpensPlansDocumentAndRepayment() throws Exception {
        String phone = login("0813555103");
        // The extra fields go onto the stored order; the service fee of 15000 comes back as
        // admin_charge when repaying.
        order("OH0103", phone, "loan").put("is_business", "1").put("service_fee", "15000");
        AmortizationMainActivity home = open();
        // currentPdfUrl is private, so it is read by reflection; once it ends with this order
        // number, the home has loaded OH0103.
        Field pdf = AmortizationMainActivity.class.getDeclaredField("currentPdfUrl");
        pdf.setAccessible(true);
        TestSupport.waitUntil(() -> String.valueOf(get(pdf, home)).endsWith("order_no=OH0103"));
        assertEquals("OH0103", ((TextView) home.findViewById(R.id.order_no)).getText().toString());

        tap(home.findViewById(R.id.order_no));
        // Tapping the order number puts it on the clipboard.
        assertEquals("OH0103", ((ClipboardManager) home.getSystemService(ClipboardManager.class)).getText().toString());
        tap(home.findViewById(R.id.icon_help));
        assertEquals("OH0103", started(home, "AmortizationRepayPlanListActivity").getStringExtra("order_no"));
        tap(home.findViewById(R.id.btn_plan));
        assertEquals("OH0103", started(home, "RepaymentPlanActivity").getStringExtra("order_no"));
        tap(home.findViewById(R.id.tv_getcustom_sign_document));
        // The contract link opens a PdfDialog; a page count of one in its PDF view means the
        // document loaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PdfDialog && ShadowDialog.getLatestDialog().isShowing());
        PDFView contract = ShadowDialog.getLatestDialog().findViewById(R.id.pdf);
        TestSupport.waitUntil(() -> contract.getPageCount() == 1);

        // Term 1 of 3 through a bank: early settlement, with the service fee.
        ((RadioButton) home.findViewById(R.id.checkbox_atm)).setChecked(true);
        tap(home.findViewById(R.id.btn_repayment));
        // The bank list is a popup that appears after the tap's work has run, so the test waits
        // for it before picking row 0.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zalrovia.publiclib.R.id.pop_listview)).performItemClick(0);
        // The wait only peeks, leaving the intent in place for started to take and check.
        TestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent repay = started(home, "AmortizationPrepaymentActivity");
        // Row 0 yields bank BCA and repay_type 1, and the order's service fee is carried as
        // admin_charge.
        assertEquals("BCA", repay.getStringExtra("repay_bank"));
        assertEquals(1, repay.getIntExtra("repay_type", 0));
        assertEquals(15000, repay.getIntExtra("admin_charge", 0));
    }

    /**
     * Turns the checked IllegalAccessException into an AssertionError, so the reflective read can
     * sit inside a waitUntil lambda.
     */
    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void refreshedOrderButtonFollowsTheOrderState() throws Exception {
        String phone = login("0813555104");
        // The order starts in goback and asks for a work-license picture; each step below rewrites
        // its status in the store.
        JSONObject order = order("OH0104", phone, "goback").put("supplement_picture", new JSONArray().put("work_license"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AmortizationMainActivity home = open();
        // Each row holds an order status, the label the button must then show, and the simple name
        // of the screen a tap must start.
        String[][] steps = {{"goback", "Lengkapi foto", "SuppleMentPicActivity"},
                {"first_goback_change_contacts", "Ubah kontak", "RollBackContactsActivity"},
                {"change_card", "Ganti rekening", "BankAuthActivity"}, {"auth", "Verifikasi", "RiskControlActivity"}};
        for (String[] step : steps) {
            order.put("status", step[0]);
            // Refresh reloads the order, picking up the status just written into the shared
            // object.
            tap(home.findViewById(R.id.refresh_lay));
            TestSupport.waitUntil(() -> step[1].contentEquals(((TextView) home.findViewById(R.id.btn_repayment)).getText()));
            tap(home.findViewById(R.id.btn_repayment));
            Intent next = started(home, step[2]);
            // The screen started for auth is not checked for an order number; the other three must
            // carry OH0104.
            if (!step[0].equals("auth")) assertEquals("OH0104", next.getStringExtra("order_no"));
        }
    }

    @Test
    public void authOfAnOrderToSignDigitallyOpensTheDigisignChecklist() throws Exception {
        // Status auth with risk_type 1: in the previous test the same label without risk_type
        // starts RiskControlActivity, while here it must start DigisignActivity.
        order("OH0105", login("0813555105"), "auth").put("risk_type", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AmortizationMainActivity home = open();
        // Both the shared static order id and the label are awaited, since either may first be set
        // by a reply meant for an earlier test's home.
        TestSupport.waitUntil(() -> "OH0105".equals(AmortizationMainActivity.order_id)
                && "Verifikasi".contentEquals(((TextView) home.findViewById(R.id.btn_repayment)).getText()));
        tap(home.findViewById(R.id.btn_repayment));
        started(home, "DigisignActivity");
    }

    @Test
    public void hotlineHelpPrivacyAndFinancialReport() {
        // No login: the hotline, help and policy links are checked on the logged-out home.
        AmortizationMainActivity home = open();
        TestSupport.waitUntil(() -> home.findViewById(R.id.hot_line).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.hot_line));
        // The hotline tap starts an intent whose data is a tel: URI.
        assertEquals("tel:021-5000-1234", shadowOf(home).getNextStartedActivity().getDataString());
        tap(home.findViewById(R.id.help_tip));
        started(home, "AmortizationRepaymentHelp");
        tap(home.findViewById(R.id.tv_authority));
        assertTrue(started(home, "WebActivity").getStringExtra("url").endsWith("/client/privacy_client_new.html"));

        // The report link opens an AlertDialog list titled with the second home protocol string;
        // item 0 opens WebActivity with the financial report title and URL.
        tap(home.findViewById(R.id.protocol_1));
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.home_protocol_2), shadowOf(report).getTitle().toString());
        shadowOf(report).clickOnItem(0);
        Intent page = started(home, "WebActivity");
        assertEquals("Laporan Keuangan", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/financial_report"));
    }
}
