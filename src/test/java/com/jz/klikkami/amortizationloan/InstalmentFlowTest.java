package com.jz.klikkami.amortizationloan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PicPhotoActivity;
import com.jz.klikkami.tabversion.ApplyLoanActivity;
import com.jz.klikkami.tabversion.LoanPageActivityNew;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.view.AuthItem;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.StubServer;

/** The instalment application, step by step, each step opened as the one before it opens it. */
@RunWith(RobolectricTestRunner.class)
public class InstalmentFlowTest {
    static StubServer server;
    static String sid;

    @BeforeClass
    public static void server() throws Exception {
        server = TestSupport.server();
    }

    /** A session for phone, in the app's cookie store and for post(). */
    static void login(String phone) {
        sid = UUID.randomUUID().toString();
        server.store.sessions.put(sid, phone);
        BasicClientCookie cookie = new BasicClientCookie("sid", sid);
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        cookie.setExpiryDate(new java.util.Date(System.currentTimeMillis() + 3600000));
        ((CookieStore) JZHttpClient.getInstance().getHttpContext().getAttribute(ClientContext.COOKIE_STORE)).addCookie(cookie);
    }

    /** What the user sent in earlier steps, posted as the app posts it. */
    static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("klikkami.server") + "/api" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Cookie", "sid=" + sid);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static JSONObject personal() throws Exception {
        return new JSONObject().put("gender", "1").put("education_degree", "3").put("job_category", "1")
                .put("family_province", "DKI Jakarta").put("family_city", "Jakarta Selatan").put("family_area", "Tebet").put("family_town", "Manggarai");
    }

    static void complete(String phone) throws Exception {
        login(phone);
        post("/user/detail/update", personal().put("real_name", "Sari").put("id_no", "3171234567890002").put("company_name", "PT Maju")
                .put("account_no", "1234567890").put("bank_id", "1"));
        post("/user/picture", new JSONObject().put("type", "2").put("file", "aGFuZA=="));
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A tap; idling lets the bound click listener take the next tap too. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String value) {
        ((AuthItem) a.findViewById(id)).setItemValue(value);
    }

    /** The screen a started, if any. */
    static Class<?> next(Activity a) {
        return classOf(shadowOf(a).peekNextStartedActivity());
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            return null;
        }
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void waitToast(String text) {
        TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void personalStepRefusesMinorThenVerifiesEmail() throws Exception {
        login("6281300000001");
        post("/user/detail/update", personal());
        AmortizationPersonalAuthActivity a = open(AmortizationPersonalAuthActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.sex)).getValue().equals("Laki-laki"));
        type(a, R.id.real_name, "Budi");
        type(a, R.id.id_no, "3171234567890001");
        type(a, R.id.email, "budi@example.com");
        type(a, R.id.full_address, "Jl. Mawar 1");
        type(a, R.id.et_age, "17");
        click(a, R.id.next_personal_auth);
        assertEquals(a.getString(R.string.invalid_age), ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_age, "30");
        click(a, R.id.next_personal_auth);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        String sent = server.store.log.stream().filter(l -> l.startsWith("email code")).reduce((x, y) -> y).get();
        ((android.widget.EditText) code.findViewById(R.id.code_input)).setText(sent.substring(sent.length() - 6));
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> next(a) == AmortizationAdditionalInfoActivity.class);
        JSONObject saved = post("/user/detail", new JSONObject().put("step", "1")).getJSONObject("ret")
                .getJSONObject("personal_info_list").getJSONObject("user_info");
        assertEquals("30", saved.getString("age"));
        assertEquals("Laki-laki", saved.getString("gender"));
    }

    @Test
    public void additionalStepNeedsCompanyName() throws Exception {
        login("6281300000002");
        post("/user/detail/update", new JSONObject().put("monthly_income", "2").put("contacter_01_relationship", "1").put("contacter_02_relationship", "4"));
        AmortizationAdditionalInfoActivity a = open(AmortizationAdditionalInfoActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.contact_relationship2)).getValue().equals("Teman"));
        click(a, R.id.next_additional_info);
        assertEquals(a.getString(R.string.please_input_company_name), ShadowToast.getTextOfLatestToast());

        type(a, R.id.company_name, "PT Maju");
        type(a, R.id.company_phone, "0215550000");
        type(a, R.id.company_address, "Jl. Sudirman 5");
        type(a, R.id.payday, "25");
        for (int i = 1; i <= 2; i++) {
            type(a, i == 1 ? R.id.contact_name1 : R.id.contact_name2, "Kontak " + i);
            type(a, i == 1 ? R.id.contact_contact_way1 : R.id.contact_contact_way2, "081200000" + i);
        }
        click(a, R.id.next_additional_info);
        TestSupport.waitUntil(() -> next(a) == AmortizationPicAuthActivity.class);
    }

    @Test
    public void pictureStepNeedsIdCardInHand() throws Exception {
        login("6281300000003");
        AmortizationPicAuthActivity a = open(AmortizationPicAuthActivity.class, null);
        click(a, R.id.next_picture_auth);
        waitToast("Silakan unggah foto KTP di tangan");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.click_idcard_pic);
        popup().getContentView().findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PicPhotoActivity.class, classOf(camera));
        PhotoData.currentPhotoData = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera, 0x108, new Intent());
        waitToast(a.getString(R.string.load_success));
        click(a, R.id.next_picture_auth);
        TestSupport.waitUntil(() -> next(a) == AmortizationBankAuthActivity.class);
    }

    @Test
    public void bankStepNeedsAccountThenGoesToAmount() throws Exception {
        complete("6281300000004");
        post("/user/detail/update", new JSONObject().put("account_no", ""));
        AmortizationBankAuthActivity a = open(AmortizationBankAuthActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.bank_name)).getValue().equals("BCA"));
        click(a, R.id.finish_auth);
        assertEquals(a.getString(R.string.bank_id_placeholder), ShadowToast.getTextOfLatestToast());

        type(a, R.id.bank_id, "9876543210");
        click(a, R.id.finish_auth);
        Dialog sure = ShadowDialog.getLatestDialog();
        if (AmortizationPersonalAuthActivity.userInfo != null) {
            sure.findViewById(R.id.sure).performClick();
        }
        TestSupport.waitUntil(() -> next(a) == ApplyLoanActivity.class);
    }

    @Test
    public void amountStepNeedsPurpose() throws Exception {
        complete("6281300000005");
        ApplyLoanActivity a = open(ApplyLoanActivity.class, new Intent());
        TestSupport.waitUntil(() -> ((android.widget.TextView) a.findViewById(R.id.tv_amount)).length() > 0);
        click(a, R.id.next);
        assertEquals(a.getString(R.string.select_loan_purpose), ShadowToast.getTextOfLatestToast());

        TestSupport.waitUntil(() -> {
            click(a, R.id.loan_purpose_lay);
            return popup().isShowing();
        });
        ListView purposes = popup().getContentView().findViewById(R.id.pop_listview);
        purposes.performItemClick(null, 1, 1);
        click(a, R.id.next);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(LoanPageActivityNew.class, classOf(page));
        assertEquals(1, page.getIntExtra("loan_option_id", 0));
        assertEquals(1000000, page.getDoubleExtra("apply_amount", 0), 0);
        assertEquals("2", TabVersionConstant.currentLoanUseNameId);
    }

    @Test
    public void confirmNeedsEveryBoxThenApplies() throws Exception {
        complete("6281300000006");
        TabVersionConstant.currentLoanUseNameId = "3";
        LoanPageActivityNew a = open(LoanPageActivityNew.class, new Intent()
                .putExtra("loan_option_id", 2).putExtra("apply_amount", 2000000.0));
        TestSupport.waitUntil(() -> ((android.view.ViewGroup) a.findViewById(R.id.instalment_lay)).getChildCount() == 7);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.next_confirm_apply);
        assertEquals("Silahkan centang ketentuan 3 pinjaman di platform lain", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.checkbox_term)).setChecked(true);
        click(a, R.id.next_confirm_apply);
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        JSONObject order = server.store.orders.get(shadowOf(a).getNextStartedActivity().getStringExtra("order_no"));
        assertEquals(2000000, order.getLong("amount"));
        assertEquals("3", order.getString("loan_use_id"));
        assertEquals(6, order.getJSONArray("plan").length());
    }

    @Test
    public void oldFlowConfirmNeedsAgreement() throws Exception {
        complete("6281300000007");
        AmortizationSureApplyActivity a = open(AmortizationSureApplyActivity.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1500000.0));
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.user_name)).getValue().equals("Sari"));
        click(a, R.id.next_confirm_apply);
        assertEquals("Silakan konfirmasi terlebih dahulu mengenai draft kontrak.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.next_confirm_apply);
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        assertNotNull(server.store.orders.get(shadowOf(a).getNextStartedActivity().getStringExtra("order_no")));
    }
}
