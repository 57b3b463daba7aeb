/*
 * Runs MainActivity's home and my-loans tabs under Robolectric, with orders seeded into the shared
 * StubServer store and some routes swapped for the length of one test. Helpers build a two-term
 * order in any status, open the main screen, and find the first loan card or one of its buttons by
 * label. Several tests replay a camera permission request across a recreated activity, to check
 * that the pending action still runs against the new instance. Tests that replace a server route
 * or set a static flag put the old value back at the end so later tests see normal behaviour.
 */
package com.jz.klikkami.tabversion;

import static com.jz.klikkami.TestSupport.login;
import static com.jz.klikkami.TestSupport.routes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.view.dialog.BorrowerUpdateDataDialog;
import com.zalrovia.publiclib.user.User;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The home tabs from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Shared by all tests in the class and taken once from TestSupport, so stored orders persist
     * between tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Before
    public void loggedOut() {
        // Logs out before each test; tests that need a user call login themselves.
        User.getInstance().exitPhoneLogin();
    }

    /** What the back office would have made of an application. */
    private static String order(String phone, String status, String orderNo) throws Exception {
        // Two unpaid terms of 700,000 on a 1,200,000 order. Only the status and order number vary
        // between callers.
        JSONArray plan = new JSONArray()
                .put(new JSONObject().put("term", 1).put("amount", 700000).put("repay_end_time", "2099-01-01").put("status", ""))
                .put(new JSONObject().put("term", 2).put("amount", 700000).put("repay_end_time", "2099-02-01").put("status", ""));
        // Putting an existing order number again replaces that order. The number is returned so
        // callers can keep the login call inline.
        server.store.orders.put(orderNo, new JSONObject().put("order_no", orderNo).put("phone", phone)
                .put("amount", 1200000).put("status", status).put("plan", plan));
        return orderNo;
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The first card of the my-loans tab, once it is shown. */
    private static View firstCard(MainActivity main) {
        // The loan list fills asynchronously after the tab is shown, so this waits for at least
        // one bound card.
        TestSupport.waitUntil(() -> main.findViewById(R.id.loan_recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.loan_recyclerView)).getChildCount() > 0);
        return ((RecyclerView) main.findViewById(R.id.loan_recyclerView)).getChildAt(0);
    }

    /**
     * Returns the card's button whose tv_btn text matches the label, without clicking it.
     */
    private static View loanCardButton(MainActivity main, String label) {
        ViewGroup buttons = firstCard(main).findViewById(R.id.btn_lay);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView b = buttons.getChildAt(i).findViewById(R.id.tv_btn);
            if (b.getText().toString().equals(label)) return b;
        }
        // Fails the test at once when no button carries the label, instead of passing a null on to
        // a click.
        throw new AssertionError("no button " + label);
    }

    @Test
    public void loggedOutHomeOffersLoginAndApplyGoesToLogin() {
        MainActivity main = open();
        ViewGroup content = main.findViewById(R.id.home_loan_content);
        // A logged-out home holds exactly one product entry.
        TestSupport.waitUntil(() -> content.getChildCount() == 1);
        assertEquals(main.getString(R.string.click_login), text(main, R.id.user_name).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_1_noamount).getVisibility());
        // A logged-out header shows the login prompt and the 5,000,000 headline amount, and lists
        // two hotline rows.
        assertEquals("Rp 5.000.000", text(main, R.id.loan_num).getText().toString());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.hot_line_list)).getChildCount());

        // Harmless mistake: apply while logged out.
        content.getChildAt(0).findViewById(R.id.home_btn).performClick();
        // Apply while logged out goes to the login entry screen rather than to an application
        // step.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginEntryActivity"));
    }

    @Test
    public void loggedInHomeShowsAmountsProductsAndWarningOnce() {
        // The phone is not used again: this test needs a logged-in user with no orders.
        login("081355500001");
        MainActivity main = open();
        // Waits for the user info to fill the amount card, and then for all three products, before
        // checking visibility.
        TestSupport.waitUntil(() -> "Rp 5.000.000".contentEquals(text(main, R.id.total_amount).getText()));
        TestSupport.waitUntil(() -> ((ViewGroup) main.findViewById(R.id.home_loan_content)).getChildCount() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.card_1).getVisibility());
        assertEquals("Rp 0", text(main, R.id.using_amount).getText().toString());

        // The warning dialog is shown once the home data arrives, so the test waits for it.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_btn).performClick();
        // The single button stores do_not_show_warning in the warning_dialog_prefs file, which is
        // what keeps the dialog from returning.
        assertTrue(main.getSharedPreferences("warning_dialog_prefs", Context.MODE_PRIVATE).getBoolean("do_not_show_warning", false));

        // The header leads a logged-in user to the user centre.
        main.findViewById(R.id.user_name).performClick();
        // Idling runs whatever the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("UserInfoActivity"));
    }

    @Test
    public void productWhileUnderReviewOpensMyLoansWithBadge() throws Exception {
        // A 1,200,000 order under review should appear as frozen credit.
        order(login("081355500002"), "review", "HT0002");
        MainActivity main = open();
        ViewGroup content = main.findViewById(R.id.home_loan_content);
        TestSupport.waitUntil(() -> content.getChildCount() > 0);
        // The frozen amount equals the reviewing order's 1,200,000.
        assertEquals("Rp 1.200.000", text(main, R.id.freeze_amount).getText().toString());
        // While an order is under review, the product button switches to the my-loans page (index
        // 1) instead of starting an application.
        content.getChildAt(0).findViewById(R.id.home_btn).performClick();
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());

        // The second top row of the card holds the status title, shown as "Ditinjau" for status
        // "review".
        assertEquals("Ditinjau", ((TextView) ((ViewGroup) firstCard(main).findViewById(R.id.top_lay)).getChildAt(1)
                .findViewById(R.id.tvTitleValue)).getText().toString());
        TextView badge = ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).findViewById(R.id.badge_count);
        // The badge on the second tab counts that one order once it is loaded.
        TestSupport.waitUntil(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void endedLoansBringTheUpdateReminderThatOpensProfileEditing() throws Exception {
        // A cleared order makes the home screen show the update reminder.
        order(login("081355500009"), "clear", "HT0009");
        MainActivity main = open();
        // Picks the reminder out of all shown dialogs, since the warning dialog may be shown too.
        TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BorrowerUpdateDataDialog));
        android.app.Dialog reminder = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof BorrowerUpdateDataDialog).findFirst().get();
        // Confirm with the box unticked does nothing, as the next assertion checks.
        reminder.findViewById(R.id.borrower_update_confirm).performClick();
        assertTrue(reminder.isShowing()); // not confirmed while the box is unticked
        reminder.findViewById(R.id.borrower_update_checkbox).performClick();
        reminder.findViewById(R.id.borrower_update_confirm).performClick();
        // Confirming sets the static isEditingProfile flag and opens personal details editing.
        assertTrue(TabVersionConstant.isEditingProfile);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("AmortizationPersonalAuthActivity"));
        // The flag is static and outlives this activity, so it is cleared for the tests after this
        // one.
        TabVersionConstant.isEditingProfile = false;
    }

    @Test
    public void signButtonSignsTheOrder() throws Exception {
        // Status "sign" gives the card a sign button.
        String orderNo = order(login("081355500004"), "sign", "HT0004");
        MainActivity main = open();
        main.switchTab(1);
        loanCardButton(main, "Tanda tangan").performClick();
        // Signing is checked on the server side, where the order's status moves to "loan".
        TestSupport.waitUntil(() -> "loan".equals(server.store.orders.get(orderNo).optString("status")));
    }

    @Test
    public void authButtonOpensRiskControlForItsOrder() throws Exception {
        String orderNo = order(login("081355500007"), "auth", "HT0007");
        // The camera is granted up front, so the click goes straight on without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open();
        main.switchTab(1);
        loanCardButton(main, "Verifikasi").performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName()
                .equals("com.jz.klikkami.businessloan.business.RiskControlActivity"));
        // The order the card belongs to is handed over in a static field of
        // AmortizationMainActivity.
        assertEquals(orderNo, com.jz.klikkami.amortizationloan.AmortizationMainActivity.order_id);
    }

    /** The camera question still open, the screen is recreated (turned), then the user allows it; returns the new screen. */
    private static MainActivity allowCameraOnceRecreated(ActivityController<MainActivity> controller) {
        // The pending request is read before recreate, because the new instance has no record of
        // it.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Recreate builds a new MainActivity in the same controller, as turning the device would.
        controller.recreate();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = controller.get();
        // Delivers the grant to the new instance with the first one's request code and
        // permissions, so the action must be resumed from saved state.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling lets the resumed action start its activity before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void authAllowedAfterTheScreenIsRecreatedOpensRiskControl() throws Exception {
        String orderNo = order(login("081355500013"), "auth", "HT0013");
        // The controller is kept so the screen can be recreated mid-request. No camera grant is
        // made, so the click asks for permission.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().switchTab(1);
        // Clicking Verifikasi on the auth order leaves a camera request pending.
        loanCardButton(controller.get(), "Verifikasi").performClick();
        MainActivity main = allowCameraOnceRecreated(controller);
        // After recreation and the grant, the new instance still opens risk control for the same
        // order.
        assertEquals("com.jz.klikkami.businessloan.business.RiskControlActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(orderNo, com.jz.klikkami.amortizationloan.AmortizationMainActivity.order_id);
    }

    @Test
    public void productAllowedAfterTheScreenIsRecreatedOpensItsStep() throws Exception {
        login("081355500014");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = controller.get().findViewById(R.id.home_loan_content);
        TestSupport.waitUntil(() -> content.getChildCount() == 3);
        // right_txt on the first product is tapped while the camera is not yet granted.
        content.getChildAt(0).findViewById(R.id.right_txt).performClick();
        MainActivity main = allowCameraOnceRecreated(controller);
        // A new user's product starts with the personal details.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("AmortizationPersonalAuthActivity"));
    }

    @Test
    public void orderNumberRowCopiesTheNumber() throws Exception {
        // The card's first detail row shows the order number.
        String orderNo = order(login("081355500005"), "review", "HT0005");
        MainActivity main = open();
        main.switchTab(1);
        ((ViewGroup) firstCard(main).findViewById(R.id.mid_container)).getChildAt(0).performClick();
        // Tapping that row puts the order number on the system clipboard.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderNo, clipboard.getText().toString());
    }

    @Test
    public void repayPicksABankThenOpensTheRepaymentScreen() throws Exception {
        // A paid-out order with both terms open.
        order(login("081355500006"), "loan", "HT0006");
        MainActivity main = open();
        main.switchTab(1);
        loanCardButton(main, "Bayar via VA").performClick();
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zalrovia.publiclib.R.id.pop_listview);
        // The pop-up's first entry is expected to be the first bank, the one the test then picks.
        assertEquals("BCA", banks.getAdapter().getItem(0));
        // Picking a bank ends with a started activity, polled the same way as in the repayment
        // tests.
        shadowOf(banks).performItemClick(0);
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Term 1 of a two-term plan: the code routes to early settlement.
        assertTrue(next[0].getComponent().getClassName().endsWith("AmortizationPrepaymentActivity"));
        // The order number travels to the next screen as the order_no extra.
        assertEquals("HT0006", next[0].getStringExtra("order_no"));
    }

    @Test
    public void agreementRowOpensTheOrdersAgreementPage() throws Exception {
        order(login("081355500010"), "loan", "HT0010");
        MainActivity main = open();
        main.switchTab(1);
        ViewGroup rows = firstCard(main).findViewById(R.id.mid_container);
        // The agreement is the last detail row of the card, whatever the number of rows above it.
        View agreement = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("Perjanjian pinjaman", ((TextView) agreement.findViewById(R.id.tvInfoKey)).getText().toString());
        agreement.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith("WebActivity"));
        // Fetches the URL the WebActivity was given straight from the server and checks that the
        // page names this order.
        String page = new String(new URL(web.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<title>Perjanjian pinjaman HT0010</title>"));
    }

    @Test
    public void scrollingToTheEndBringsTheNextPage() throws Exception {
        String phone = login("081355500011");
        // Six orders, HT0111 to HT0116, all under review, for one phone.
        for (int i = 1; i <= 6; i++) order(phone, "review", "HT011" + i);
        MainActivity main = open();
        main.switchTab(1);
        firstCard(main);
        RecyclerView list = main.findViewById(R.id.loan_recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The first load brings five cards, one short of the six stored.
        assertEquals(5, list.getAdapter().getItemCount()); // one page; the list scrolls on
        // Scrolling to the last loaded card makes the list fetch the next page, which brings the
        // sixth.
        list.scrollToPosition(4);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The new entry at position 5 must be bound before its rows can be read, so the list is
        // scrolled there and the looper idled.
        ViewGroup rows = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.mid_container);
        // The test expects HT0111, the first order stored, in the last position.
        assertEquals("HT0111", ((TextView) rows.getChildAt(0).findViewById(R.id.tvInfoValue)).getText().toString());
    }

    @Test
    public void failedProductListStillOffersApply() throws Exception {
        login("081355500012");
        // The product route is swapped for one that returns an error. put hands back the route it
        // replaced, which the finally block reinstates.
        StubServer.Route products = routes().put("/api/loan/products", call -> StubServer.error("Server sedang sibuk"));
        try {
            MainActivity main = open();
            ViewGroup content = main.findViewById(R.id.home_loan_content);
            TestSupport.waitUntil(() -> content.getChildCount() == 1);
            // Even with the product list failing, the home shows a single apply entry.
            assertEquals("Ajukan Pinjaman", ((TextView) content.getChildAt(0).findViewById(R.id.home_btn)).getText().toString());
        } finally {
            // Puts the normal product route back even if an assertion failed, so later tests get
            // products.
            routes().put("/api/loan/products", products);
        }
    }

    @Test
    public void leavingBeforeTheHomeInfoArrivesDoesNotCrash() throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        StubServer.Route info = routes().get("/api/user/info");
        // Holds the user-info reply for up to ten seconds until the screen is gone, then answers
        // through the original route.
        routes().put("/api/user/info", call -> {
            // If the latch is never released, the handler still answers after ten seconds.
            left.await(10, TimeUnit.SECONDS);
            return info.handle(call);
        });
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // The activity is paused, stopped and destroyed before the held reply is let through.
            main.pause().stop().destroy();
            left.countDown();
            // settle lets the late reply arrive and be handled. The test passes if nothing throws.
            TestSupport.settle();
        } finally {
            // A second countDown is harmless. It frees the held server thread even when an earlier
            // line failed.
            left.countDown();
            routes().put("/api/user/info", info);
        }
    }
}
