package com.jz.klikkami.amortizationloan;

import static com.jz.klikkami.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.zalrovia.publiclib.user.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The single-screen home against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server();
    }

    @Before
    public void loggedOut() {
        User.getInstance().exitPhoneLogin();
    }

    /** A tap; ButterKnife takes the next tap only after the main looper has run. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AmortizationMainActivity open() {
        return Robolectric.buildActivity(AmortizationMainActivity.class).setup().get();
    }

    @Test
    public void applyWantsTheBoxAndAPurposeThenOpensPersonalInfo() {
        login("0813555101");
        AmortizationMainActivity home = open();
        TestSupport.waitUntil(() -> home.findViewById(R.id.home_noloan_layout).getVisibility() == View.VISIBLE
                && !AmortizationMainActivity.loanUseInfoTypes.isEmpty());

        // Harmless mistake: apply with the agreement box unticked.
        tap(home.findViewById(R.id.home_button));
        assertEquals(home.getString(R.string.please_read_protocol), ShadowToast.getTextOfLatestToast());
        ((CheckBox) home.findViewById(R.id.checkbox_protocol)).setChecked(true);
        tap(home.findViewById(R.id.home_button));
        assertEquals(home.getString(R.string.select_loan_purpose), ShadowToast.getTextOfLatestToast());

        tap(home.findViewById(R.id.home_loan_type));
        ListView purposes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zalrovia.publiclib.R.id.pop_listview);
        shadowOf(purposes).performItemClick(0);
        tap(home.findViewById(R.id.home_button));
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("AmortizationPersonalAuthActivity"));
    }

    @Test
    public void signOrderButtonSignsAndReloads() throws Exception {
        String phone = login("0813555102");
        JSONArray plan = new JSONArray().put(new JSONObject().put("term", 1).put("amount", 1100000)
                .put("repay_end_time", "2099-01-01").put("status", ""));
        server.store.orders.put("OH0102", new JSONObject().put("order_no", "OH0102").put("phone", phone)
                .put("amount", 1000000).put("status", "sign").put("plan", plan));
        AmortizationMainActivity home = open();
        TestSupport.waitUntil(() -> home.findViewById(R.id.home_hasloan_layout).getVisibility() == View.VISIBLE);
        assertEquals("OH0102", AmortizationMainActivity.order_id);
        tap(home.findViewById(R.id.btn_repayment));
        TestSupport.waitUntil(() -> "loan".equals(server.store.orders.get("OH0102").optString("status")));
        TestSupport.waitUntil(() -> "Bayar".contentEquals(((TextView) home.findViewById(R.id.btn_repayment)).getText()));
    }
}
