/*
 * Robolectric tests cover the finance screens: registering an RDL investor account, and opening a
 * product that needs such an account before it can be bought. Before each test, the stub server
 * maps the session finance-test to PHONE and the client sends that session as a cookie; a test can
 * remap the session to another phone. After each test the cookie is removed and TestSupport.settle
 * runs. The register test checks the request body in the stub server's request log rather than on
 * screen.
 */
package com.jz.klikkami.finance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.zalrovia.publiclib.net.JZHttpClient;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    /**
     * Phone tied to the finance-test session unless a test remaps it.
     */
    static final String PHONE = "6289911000001";
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server();
    }

    @Before
    public void login() {
        // The session the login screens would leave behind.
        server.store.sessions.put("finance-test", PHONE);
        JZHttpClient.addHeader("Cookie", "sid=finance-test");
    }

    @After
    public void logout() {
        JZHttpClient.removeHeader("Cookie");
        TestSupport.settle();
    }

    @Test
    public void registersRdlAccountWithOptionKeysThenShowsAccount() throws Exception {
        RdlAccountRegisterActivity form = Robolectric.buildActivity(RdlAccountRegisterActivity.class).setup().get();
        LinearLayout rows = form.findViewById(R.id.content);
        // The form rows come from the server, so the test waits for all 32 before filling them.
        TestSupport.waitUntil(() -> rows.getChildCount() == 32);
        // Nothing picked yet: the server refuses and the form stays.
        form.findViewById(R.id.register).performClick();
        TestSupport.waitUntil(() -> "Please choose title".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        // Each row is either a text input, which gets x unless it already holds a value, or a
        // picker that opens a popup list when clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            FinanceAuthItem row = (FinanceAuthItem) rows.getChildAt(i);
            if (row.findViewById(R.id.item_input).getVisibility() == View.VISIBLE) {
                row.setItemValue(row.getValue().isEmpty() ? "x" : row.getValue());
            } else {
                row.performClick();
                PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                ListView list = pop.getContentView().findViewById(R.id.pop_listview);
                // Position 1 picks the second option of every picker; for row 10 that is the
                // option shown as Perempuan and sent as F.
                list.performItemClick(null, 1, 1);
            }
        }
        FinanceAuthItem gender = (FinanceAuthItem) rows.getChildAt(10);
        assertEquals("Perempuan", ((TextView) gender.findViewById(R.id.item_value)).getText().toString());
        form.findViewById(R.id.register).performClick();
        TestSupport.waitUntil(form::isFinishing);
        // reduce((a, b) -> b) keeps the last create_investor line, and get throws if the form
        // never sent one.
        String line = server.store.log.stream().filter(l -> l.startsWith("/api/rdl/create_investor")).reduce((a, b) -> b).get();
        // The body is cut from the first '{' to the last " -> ", so a line like path
        // {"gender":"F"} -> reply yields {"gender":"F"}.
        JSONObject sent = new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf(" -> ")));
        // The request carries option keys rather than the labels shown.
        assertEquals("F", sent.optString("gender"));
        assertEquals("ID", sent.optString("nationality"));

        FinanceProfileActivity mine = Robolectric.buildActivity(FinanceProfileActivity.class).setup().get();
        // The profile screen opened after registering shows a balance of 0 for the new account.
        TestSupport.waitUntil(() -> "0".equals(((TextView) mine.findViewById(R.id.balance)).getText().toString()));
    }

    @Test
    public void productFromTheListNeedsAnRdlAccountBeforeBuying() {
        // The session is pointed at another phone, so an account made by the register test does
        // not count here.
        server.store.sessions.put("finance-test", "6289911000009");
        FinanceMainActivity list = Robolectric.buildActivity(FinanceMainActivity.class).setup().get();
        LinearLayout products = list.findViewById(R.id.order_content);
        TestSupport.waitUntil(() -> products.getChildCount() == 2);
        products.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        FinanceOrderDetailActivity detail = Robolectric.buildActivity(FinanceOrderDetailActivity.class, open).setup().get();
        SeekBar seek = detail.findViewById(R.id.seek_slide);
        // The slider runs from 0 to 90, and progress 10 shows 2000000 as the selected amount.
        assertEquals(90, seek.getMax());
        seek.setProgress(10);
        assertEquals("2000000", ((TextView) detail.findViewById(R.id.tv_selectAmount)).getText().toString());
        // Not an RDL investor yet: buying leads to registration first.
        detail.findViewById(R.id.next).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("hint", ((TextView) hint.findViewById(R.id.dialog_title_name)).getText().toString());
        // The hint dialog's left button opens RdlAccountRegisterActivity from the detail screen.
        hint.findViewById(R.id.tv_dialog_left_btn).performClick();
        assertEquals(RdlAccountRegisterActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
