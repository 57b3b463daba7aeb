package com.jz.klikkami.business;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.business.ApplyRolloverActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.businessloan.business.SuppleMentPicActivity;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.net.Network;
import com.zalrovia.publiclib.net.NetWorkHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.LoginApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestSupport.server();
    }

    /** Logs in through the app's own code login (the SMS code read from the stand-in). */
    static void login(String phone) {
        boolean[] done = {false};
        NetWorkHandler answered = new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                done[0] = err == null;
            }
        };
        Network.sendPhoneCode(phone, answered);
        TestSupport.waitUntil(() -> done[0]);
        done[0] = false;
        LoginUtil.getInstance().captchCodeLogin(phone, server.store.smsCodes.get(LoginApi.key(phone)), answered);
        TestSupport.waitUntil(() -> done[0]);
    }

    /** An order as the shared store keeps it, its last instalment due on 2027-03-15. */
    static JSONObject order(String no, String phone, String status) throws Exception {
        JSONArray plan = new JSONArray().put(new JSONObject().put("term", 1).put("amount", 1000000)
                .put("repay_end_time", "2027-03-15").put("status", "pending"));
        JSONObject order = new JSONObject().put("order_no", no).put("phone", "62" + LoginApi.key(phone))
                .put("amount", 1000000).put("status", status).put("plan", plan);
        server.store.orders.put(no, order);
        return order;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void rolloverQuoteThenBankLeadsToRepayment() throws Exception {
        login("081277770001");
        order("B-ROLL", "081277770001", "loan");
        ApplyRolloverActivity screen = start(ApplyRolloverActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ApplyRolloverActivity.class).putExtra("order_no", "B-ROLL"));
        TextView total = screen.findViewById(R.id.tv_service_total);
        TestSupport.waitUntil(() -> total.getText().length() > 0);
        assertEquals("80.000", total.getText().toString()); // 5% fee + 3% interest of 1,000,000
        // No channel chosen: nothing is asked.
        screen.findViewById(R.id.next).performClick();
        assertNull(popup());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        ((RadioButton) screen.findViewById(R.id.checkbox_atm)).setChecked(true);
        screen.findViewById(R.id.next).performClick();
        TestSupport.waitUntil(() -> popup() != null);
        ListView banks = popup().getContentView()
                .findViewById(com.zalrovia.publiclib.R.id.pop_listview);
        banks.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RepaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(80000, next.getIntExtra("reduce_amount", 0));
        assertEquals(1, next.getIntExtra("repay_type", 0));
    }

    @Test
    public void supplementNeedsThePictureThenReturnsOrderToReview() throws Exception {
        login("081277770002");
        JSONObject order = order("B-BACK", "081277770002", "goback").put("supplement_picture", new JSONArray().put("idcard_hand"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SuppleMentPicActivity screen = start(SuppleMentPicActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SuppleMentPicActivity.class).putExtra("order_no", "B-BACK")
                .putStringArrayListExtra("supplement_picture", new ArrayList<>(Arrays.asList("idcard_hand"))));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.picture_idcard_hand).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.picture_idcard_front).getVisibility());
        // Sent without the picture: refused, the screen stays.
        screen.findViewById(R.id.next).performClick();
        TestSupport.waitUntil(() -> "Silakan lengkapi foto: idcard_hand".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.click_picture_idcard_hand).performClick();
        popup().getContentView().findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoData.currentPhotoData = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, 264, new Intent());
        String loaded = screen.getString(R.string.load_success);
        TestSupport.waitUntil(() -> loaded.equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.next).performClick();
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("review", order.getString("status"));
    }
}
