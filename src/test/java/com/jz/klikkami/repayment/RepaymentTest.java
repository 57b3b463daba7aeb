package com.jz.klikkami.repayment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.amortizationloan.AmortizationRepaymentHelp;
import com.jz.klikkami.amortizationloan.PdfActivity;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.businessloan.repayment.RepaymentPlanActivity;
import com.jz.klikkami.model.RepayPlan;
import com.zalrovia.publiclib.net.JZHttpClient;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.UUID;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestSupport.server();
    }

    /** A loan order as the apply endpoints keep it: rows of {term, amount, repay_end_time, status}. */
    static JSONObject order(String no, String phone, long principal, long... rows) throws Exception {
        JSONArray plan = new JSONArray();
        for (int i = 0; i < rows.length; i++) {
            plan.put(new JSONObject().put("term", i + 1).put("amount", rows[i]).put("repay_end_time", "2027-0" + (i + 1) + "-15").put("status", "pending"));
        }
        JSONObject order = new JSONObject().put("order_no", no).put("phone", phone).put("amount", principal).put("plan", plan);
        server.store.orders.put(no, order);
        return order;
    }

    /** What the bank reports when the user pays into a code. */
    static String pay(String code, long amount) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("klikkami.server") + "/api/repay/notify").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(new JSONObject().put("va_code", code).put("amount", amount).toString().getBytes(StandardCharsets.UTF_8));
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void login(String phone) {
        String sid = UUID.randomUUID().toString();
        server.store.sessions.put(sid, phone);
        BasicClientCookie cookie = new BasicClientCookie("sid", sid);
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + 3600000));
        ((CookieStore) JZHttpClient.getInstance().getHttpContext().getAttribute(ClientContext.COOKIE_STORE)).addCookie(cookie);
    }

    static Intent repayIntent(Class<?> cls, String orderNo, int repayType, String bank) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("repay_type", repayType)
                .putExtra("order_no", orderNo).putExtra("type", 0).putExtra("repay_bank", bank);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void fullRepaymentShowsVaThenAlreadyRepaid() throws Exception {
        login("6281211110001");
        order("K-100", "6281211110001", 1000000, 1150000);
        RepaymentActivity screen = start(RepaymentActivity.class, repayIntent(RepaymentActivity.class, "K-100", 1, "BNI"));
        TextView va = screen.findViewById(R.id.va_code);
        TestSupport.waitUntil(() -> va.getText().length() > 0);
        assertEquals("Rp 1.150.000", ((TextView) screen.findViewById(R.id.repay_amount)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.pay_channel).getVisibility());
        assertTrue(pay(va.getText().toString(), 1150000).contains("ret"));
        screen.findViewById(R.id.btn_refresh).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.repay_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storePaymentShowsMerchant() throws Exception {
        login("6281211110002");
        order("K-101", "6281211110002", 1000000, 1150000);
        RepaymentActivity screen = start(RepaymentActivity.class, repayIntent(RepaymentActivity.class, "K-101", 2, "ALFAMART"));
        TextView channel = screen.findViewById(R.id.pay_channel);
        TestSupport.waitUntil(() -> channel.getText().length() > 0);
        assertEquals(screen.getString(R.string.receive_account_name_instamoney),
                ((TextView) screen.findViewById(R.id.tv_receive_account_name)).getText().toString());
    }

    @Test
    public void businessPlanListsRows() throws Exception {
        login("6281211110003");
        JSONObject order = order("B-200", "6281211110003", 3000000, 1100000, 1100000, 1100000);
        order.getJSONArray("plan").getJSONObject(0).put("status", "repay");
        RepaymentPlanActivity screen = start(RepaymentPlanActivity.class, new Intent().putExtra("order_no", "B-200"));
        ListView list = screen.findViewById(R.id.lv_plan);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(1, ((RepayPlan) list.getAdapter().getItem(1)).getIs_repay());
        assertEquals("2027-03-15", ((RepayPlan) list.getAdapter().getItem(3)).getRepay_end_time());
    }

    @Test
    public void helpSectionsOpenOneAtATime() {
        AmortizationRepaymentHelp help = start(AmortizationRepaymentHelp.class, null);
        ExpandableLayout bank = help.findViewById(R.id.bank_trf_expandable), bca = help.findViewById(R.id.expandable_bca),
                bni = help.findViewById(R.id.expandable_bni), store = help.findViewById(R.id.expandable_alfamart);
        help.findViewById(R.id.tv_repayment_help_banktrf).performClick();
        help.findViewById(R.id.tv_repayment_help_bcatrf).performClick();
        help.findViewById(R.id.tv_repayment_help_bnitrf).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bank.isExpanded() && bni.isExpanded() && !bca.isExpanded());
        help.findViewById(R.id.tv_repayment_help_minimarket).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(store.isExpanded() && !bank.isExpanded() && !bni.isExpanded());
        assertEquals(View.GONE, bank.getVisibility());
        assertTrue(store.getHeight() > 0);
    }

    @Test
    public void pdfShowsEveryPage() {
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n";
        server.pages("/doc/", (path, query, type) -> {
            type.setLength(0);
            type.append("application/pdf");
            return pdf.getBytes(StandardCharsets.ISO_8859_1);
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PdfActivity.loadPdf(host, System.getProperty("klikkami.server") + "/doc/contract.pdf");
        Intent next = shadowOf(host).getNextStartedActivity();
        PDFView view = start(PdfActivity.class, next).findViewById(R.id.pdf);
        TestSupport.waitUntil(() -> view.getPageCount() == 2);
    }
}
