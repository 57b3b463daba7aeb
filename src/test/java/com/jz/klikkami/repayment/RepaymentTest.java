/*
 * Drives the repayment screens under Robolectric against the StubServer that TestSupport provides,
 * seeding orders straight into its store and checking both what each screen shows and what the
 * server then records. The static helpers do three jobs: build a disbursed order, report a payment
 * over HTTP to the server's notify endpoint, and walk the my-loans tab from a card button through
 * the bank pop-up to the Intent it starts, which tests then launch with start. Each test uses its
 * own phone and order numbers in the one shared store. Before each test, reset logs out and turns
 * ButterKnife's click debouncer back on.
 */
package com.jz.klikkami.repayment;

import static com.jz.klikkami.TestSupport.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.amortizationloan.AmortizationPrepaymentActivity;
import com.jz.klikkami.amortizationloan.AmortizationRepayPlanActivity;
import com.jz.klikkami.amortizationloan.AmortizationRepayPlanListActivity;
import com.jz.klikkami.amortizationloan.AmortizationRepaymentHelp;
import com.jz.klikkami.amortizationloan.PdfActivity;
import com.jz.klikkami.businessloan.repayment.RepaymentPlanActivity;
import com.jz.klikkami.model.RepayPlan;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.MainActivity;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;

import net.cachapa.expandablelayout.ExpandableLayout;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.InstalmentApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    /**
     * One server for the whole class, fetched once in server(), so orders from earlier tests stay
     * in its store.
     */
    static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestSupport.server();
    }

    /** Logged out, and ButterKnife's click debouncer on again (a test may drop the post that re-enables it). */
    @After
    public void settle() {
        TestSupport.settle();
    }

    @Before
    public void reset() throws Exception {
        // Starts every test logged out, so only the tests that call login see a user.
        User.getInstance().exitPhoneLogin();
        // The debouncer's enabled flag is static, so setBoolean takes null as its target. If a
        // click in an earlier test left it false, every performClick in this test would be dropped
        // until the re-enabling post ran.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A disbursed order: rows of {term, amount, repay_end_time, status}, the first paidRows paid. */
    static void order(String no, String phone, long principal, int paidRows, long... rows) throws Exception {
        // Each entry of rows becomes one plan row. Terms are numbered from 1, and row i is due on
        // the 15th of month i+1, so row 0 is due 2099-01-15 and row 1 is due 2099-02-15.
        JSONArray plan = new JSONArray();
        for (int i = 0; i < rows.length; i++) {
            // Rows before paidRows get status "repay" and the rest an empty status. order("X", p,
            // 2000000, 1, a, b) gives term 1 paid and term 2 open.
            plan.put(new JSONObject().put("term", i + 1).put("amount", rows[i]).put("repay_end_time", "2099-0" + (i + 1) + "-15")
                    .put("status", i < paidRows ? "repay" : ""));
        }
        // Status "loan" marks the order as paid out. A second call with the same number replaces
        // the earlier order in the map.
        server.store.orders.put(no, new JSONObject().put("order_no", no).put("phone", phone).put("amount", principal)
                .put("status", "loan").put("plan", plan));
    }

    /** What the bank reports when the user pays into a code. */
    static String pay(String code, long amount) throws Exception {
        // The server's base URL comes from the klikkami.server system property, which the tests
        // read to reach the same server the app talks to.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("klikkami.server") + "/api/repay/notify").openConnection();
        // With output enabled, HttpURLConnection sends a POST carrying the JSON body {va_code,
        // amount}.
        http.setDoOutput(true);
        http.getOutputStream().write(new JSONObject().put("va_code", code).put("amount", amount).toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response completes the request. Callers only check that the body contains
        // "ret".
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** My loans tab: the first card's button, then the first bank of the pop; returns the screen it opens. */
    static Intent repayFromLoanTab(String button) {
        // A fresh MainActivity each call; switching to tab 1 shows the loan cards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(1);
        TestSupport.waitUntil(() -> main.findViewById(R.id.loan_recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.loan_recyclerView)).getChildCount() > 0);
        ViewGroup buttons = ((RecyclerView) main.findViewById(R.id.loan_recyclerView)).getChildAt(0).findViewById(R.id.btn_lay);
        // Clicks every button on the first card whose text matches, without stopping at the first
        // match, then relies on the pop-up that click opens.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView b = buttons.getChildAt(i).findViewById(R.id.tv_btn);
            if (b.getText().toString().equals(button)) b.performClick();
        }
        // The click is answered asynchronously, so this waits until Robolectric has recorded a
        // pop-up window before reading its list.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zalrovia.publiclib.R.id.pop_listview);
        // Position 0 is the first bank the pop-up offers, so every caller repays through that
        // bank.
        shadowOf(banks).performItemClick(0);
        // A one-slot array lets the waiting lambda keep the Intent it polled, since a lambda
        // cannot assign a local variable. getNextStartedActivity removes the Intent it returns, so
        // it must be captured on the poll that sees it.
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds and fully sets up the activity for the given Intent. A null Intent is used where the
     * screen needs no extras.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a String and fails with ClassCastException if the id
     * names another view type.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lastInstalmentPaidByVaThenAlreadyRepaid() throws Exception {
        // Two terms of 1,100,000 with the first paid, so the screen must offer term 2, due
        // 2099-02-15.
        order("RP-1", login("081377700001"), 2000000, 1, 1100000, 1100000);
        Intent next = repayFromLoanTab("Bayar via VA");
        assertEquals(AmortizationRepayPlanActivity.class.getName(), next.getComponent().getClassName());
        AmortizationRepayPlanActivity screen = start(AmortizationRepayPlanActivity.class, next);
        // The VA code arrives from the server after the screen opens, so the other fields are read
        // only once it is filled.
        TestSupport.waitUntil(() -> text(screen, R.id.va_code).length() > 0);
        // The amounts here use the "Rp. " prefix with dot thousands separators. The date shows
        // day-month-year, so 2099-02-15 reads 15-02-2099.
        assertEquals("Rp. 1.100.000", text(screen, R.id.repay_amount));
        assertEquals("15-02-2099", text(screen, R.id.repay_end_time));
        assertEquals(screen.getString(R.string.period, 2), text(screen, R.id.install_period));
        // Pays exactly the open term's amount into the shown code, as the bank notify would.
        assertTrue(pay(text(screen, R.id.va_code), 1100000).contains("ret"));
        // Refresh makes the screen ask the server again. With nothing left to pay it shows the
        // success toast and finishes.
        screen.findViewById(R.id.btn_refresh).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.repay_success_tip), ShadowToast.getTextOfLatestToast());
        // Paying the last open term moves the whole order from "loan" to "clear" in the server's
        // store.
        assertEquals("clear", server.store.orders.get("RP-1").getString("status"));
    }

    @Test
    public void earlySettlementDiscountAndGivingItUp() throws Exception {
        // Three unpaid terms of 1,100,000 on 3,000,000, so each term carries 1,100,000 − 1,000,000
        // = 100,000 interest.
        order("RP-2", login("081377700002"), 3000000, 0, 1100000, 1100000, 1100000);
        // The extras are set by hand instead of coming from the loan tab. repay_type 1 and term
        // "1" ask for settling the whole order from term 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmortizationPrepaymentActivity.class).putExtra("repay_type", 1)
                .putExtra("order_no", "RP-2").putExtra("type", 0).putExtra("repay_bank", "BCA").putExtra("term", "1");
        AmortizationPrepaymentActivity screen = start(AmortizationPrepaymentActivity.class, intent);
        // Trace: 3 × 1,100,000 = 3,300,000, less 2 × 100,000 = 200,000 for the two later terms,
        // gives 3,100,000.
        TestSupport.waitUntil(() -> text(screen, R.id.repay_amount).length() > 0);
        // Three terms less the interest of the two later ones.
        assertEquals("Rp. 3.100.000", text(screen, R.id.repay_amount));
        screen.findViewById(R.id.tv_select_installment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists the waived interest as a negative figure: the 200,000 already left out
        // of the total.
        assertEquals("-Rp. 200.000", ((TextView) dialog.findViewById(R.id.tv_content_2)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming gives up the discount and goes to the ordinary plan screen for term 1 alone.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AmortizationRepayPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("term"));
    }

    @Test
    public void eachOrdersCodePaysThatOrder() throws Exception {
        String phone = login("081377700006");
        // Both orders belong to one phone. RP-7 is stored second and carries terms of 2,200,000,
        // which tells its screen apart by amount.
        order("RP-6", phone, 2000000, 1, 1100000, 1100000);
        order("RP-7", phone, 4000000, 1, 2200000, 2200000);
        AmortizationRepayPlanActivity older = start(AmortizationRepayPlanActivity.class,
                new Intent().putExtra("order_no", "RP-6").putExtra("repay_bank", "BCA").putExtra("term", "2"));
        TestSupport.waitUntil(() -> text(older, R.id.va_code).length() > 0);
        // The loan tab's first card is expected to be RP-7. The final amount check confirms that.
        AmortizationRepayPlanActivity newest = start(AmortizationRepayPlanActivity.class, repayFromLoanTab("Bayar via VA"));
        TestSupport.waitUntil(() -> text(newest, R.id.va_code).length() > 0);
        // Each order must get its own VA code, or a payment could not tell which order it settles.
        assertNotEquals(text(older, R.id.va_code), text(newest, R.id.va_code));
        // Pays RP-6's open 1,100,000 into RP-6's code only.
        assertTrue(pay(text(older, R.id.va_code), 1100000).contains("ret"));
        older.findViewById(R.id.btn_refresh).performClick();
        newest.findViewById(R.id.btn_refresh).performClick();
        TestSupport.waitUntil(older::isFinishing);
        TestSupport.settle();
        // After both refreshes and a settle, RP-7's screen is still open and still asks for
        // 2,200,000, so the payment went to RP-6 alone.
        assertFalse(newest.isFinishing());
        assertEquals("Rp. 2.200.000", text(newest, R.id.repay_amount));
    }

    @Test
    public void appliedLoanSettledEarlyWaivesTheLaterInterest() throws Exception {
        String phone = login("081377700008");
        // Fills the profile fields and the picture the apply call needs, creating the profile for
        // this phone if none exists yet.
        InstalmentApi.Profile profile = server.instalment.profiles.computeIfAbsent(phone, k -> new InstalmentApi.Profile());
        profile.info.put("id_no", "3171234567890008").put("company_name", "PT Maju").put("account_no", "123");
        profile.pictures.put("2", "hand.jpg");
        String[] orderNo = {null};
        // Applies for 1,200,000 through the app's own network layer. The callback pulls order_no
        // from the "ret" object of the reply.
        Network.applyLoan(new JSONObject().put("loan_option_id", 1).put("apply_amount", 1200000), new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                orderNo[0] = ((JSONObject) data).optJSONObject("ret").optString("order_no");
            }
        });
        TestSupport.waitUntil(() -> orderNo[0] != null);
        // The new order starts unpaid-out; setting "loan" in the store lets the loan tab offer
        // repayment.
        server.store.orders.get(orderNo[0]).put("status", "loan"); // paid out
        AmortizationPrepaymentActivity screen = start(AmortizationPrepaymentActivity.class, repayFromLoanTab("Bayar via VA"));
        // Trace: 400,000 × 0.1% × 91 = 36,400 per term, so each term is 436,400 and three make
        // 1,309,200. Leaving out two terms' interest, 72,800, gives 1,236,400.
        TestSupport.waitUntil(() -> text(screen, R.id.repay_amount).length() > 0);
        // Three terms of 400,000 and 36,400 interest (91 days at 0.1% a day), less the two later terms' interest.
        assertEquals("Rp. 1.236.400", text(screen, R.id.repay_amount));
        screen.findViewById(R.id.tv_select_installment).performClick();
        // The discount line equals the 2 × 36,400 = 72,800 that the total above already leaves
        // out.
        assertEquals("-Rp. 72.800", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_2)).getText().toString());
    }

    @Test
    public void planListShowsWhatIsPaid() throws Exception {
        // Two terms of 1,100,000 with term 1 paid.
        order("RP-3", login("081377700003"), 2000000, 1, 1100000, 1100000);
        AmortizationRepayPlanActivity plan = start(AmortizationRepayPlanActivity.class,
                new Intent().putExtra("order_no", "RP-3").putExtra("repay_bank", "BNI").putExtra("term", "2"));
        // The plan-list link starts the list screen; the Intent it records is then launched by
        // hand.
        plan.findViewById(R.id.plan_list_tv).performClick();
        Activity screen = start(AmortizationRepayPlanListActivity.class, shadowOf(plan).getNextStartedActivity());
        ListView list = screen.findViewById(R.id.lv_plan);
        // Two plan rows give three adapter entries. The paid term 1 sits at position 1 and term 2
        // at position 2.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("repay", ((RepayPlan) list.getAdapter().getItem(1)).getRepay_status());
        // A row stored with an empty status is shown as "pending".
        assertEquals("pending", ((RepayPlan) list.getAdapter().getItem(2)).getRepay_status());
    }

    @Test
    public void fullRepaymentFromLoanTab() throws Exception {
        // One term of 1,150,000 on 1,000,000, paid through the minimarket button rather than a VA.
        order("RP-4", login("081377700004"), 1000000, 0, 1150000);
        Intent next = repayFromLoanTab("Bayar di minimarket");
        assertEquals(RepaymentActivity.class.getName(), next.getComponent().getClassName());
        RepaymentActivity screen = start(RepaymentActivity.class, next);
        TestSupport.waitUntil(() -> text(screen, R.id.pay_channel).length() > 0);
        // This screen writes "Rp " without the dot that the amortization screens use.
        assertEquals("Rp 1.150.000", text(screen, R.id.repay_amount));
        assertEquals("ALFAMART", text(screen, R.id.repay_bank));
        assertEquals(screen.getString(R.string.receive_account_name_instamoney), text(screen, R.id.tv_receive_account_name));
    }

    @Test
    public void businessPlanListsRows() throws Exception {
        // Three terms of 1,100,000 with term 1 paid, read by the business-loan plan screen.
        order("RP-5", login("081377700005"), 3000000, 1, 1100000, 1100000, 1100000);
        RepaymentPlanActivity screen = start(RepaymentPlanActivity.class, new Intent().putExtra("order_no", "RP-5"));
        ListView list = screen.findViewById(R.id.lv_plan);
        // Three rows give four entries. Position 1 is the paid term 1 (is_repay 1) and position 3
        // the unpaid term 3 (is_repay 0).
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(1, ((RepayPlan) list.getAdapter().getItem(1)).getIs_repay());
        assertEquals(0, ((RepayPlan) list.getAdapter().getItem(3)).getIs_repay());
    }

    @Test
    public void helpSectionsOpenOneAtATime() {
        // The help screen needs no extras, so a null Intent is enough.
        AmortizationRepaymentHelp help = start(AmortizationRepaymentHelp.class, null);
        ExpandableLayout bank = help.findViewById(R.id.bank_trf_expandable), bca = help.findViewById(R.id.expandable_bca),
                bni = help.findViewById(R.id.expandable_bni), store = help.findViewById(R.id.expandable_alfamart);
        help.findViewById(R.id.tv_repayment_help_banktrf).performClick();
        // Opening the first bank's section and then the second's inside the bank-transfer section
        // should leave only the second open.
        help.findViewById(R.id.tv_repayment_help_bcatrf).performClick();
        help.findViewById(R.id.tv_repayment_help_bnitrf).performClick();
        // ExpandableLayout animates, so the main looper is run one second ahead before reading
        // isExpanded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bank.isExpanded() && bni.isExpanded() && !bca.isExpanded());
        help.findViewById(R.id.tv_repayment_help_minimarket).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opening the minimarket section collapses the whole bank-transfer group, including the
        // inner section that was open.
        assertTrue(store.isExpanded() && !bank.isExpanded() && !bni.isExpanded());
        assertEquals(View.GONE, bank.getVisibility());
        // A collapsed section ends as GONE, while the opened one has been laid out with a real
        // height.
        assertTrue(store.getHeight() > 0);
    }

    @Test
    public void pdfShowsEveryPage() {
        // A minimal PDF whose page tree lists two page objects with /Count 2, which is the page
        // count the viewer must reach.
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";
        // Serves every path under /doc/ with this body. The handler sets the content type by
        // clearing and refilling the builder it is given.
        server.pages("/doc/", (path, query, type) -> {
            type.setLength(0);
            type.append("application/pdf");
            // ISO-8859-1 maps each char to exactly one byte, so the PDF bytes go out unchanged.
            return pdf.getBytes(StandardCharsets.ISO_8859_1);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // loadPdf only starts PdfActivity from the host; the started Intent is then launched to
        // build the viewer.
        PdfActivity.loadPdf(host, System.getProperty("klikkami.server") + "/doc/contract.pdf");
        PDFView view = start(PdfActivity.class, shadowOf(host).getNextStartedActivity()).findViewById(R.id.pdf);
        // The viewer loads the file in the background, so the test passes once it reports both
        // pages.
        TestSupport.waitUntil(() -> view.getPageCount() == 2);
    }
}
