package com.jz.klikkami.business;

import static com.jz.klikkami.business.BusinessTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.additionbusiness.AdditionBusinessActivity;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.activity.business.SureApplyActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.businessloan.business.AdditionalInfoActivity;
import com.jz.klikkami.businessloan.business.ApplyLoanActivity;
import com.jz.klikkami.businessloan.business.PersonalAuthActivity;
import com.jz.klikkami.businessloan.business.PicAuthActivity;
import com.jz.klikkami.businessloan.business.RiskControlActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.rollback.RollBackContactsActivity;
import com.jz.klikkami.rollback.RollBackPersonalInfoActivity;
import com.zalrovia.publiclib.view.AuthItem;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InstalmentApi;
import stubserver.LoginApi;

/** The business application, one screen a test, each with the mistake its form checks. */
@RunWith(RobolectricTestRunner.class)
public class BusinessFlowTest {
    @BeforeClass
    public static void up() throws Exception {
        server = TestSupport.server();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        screen.findViewById(id).performClick();
    }

    static String next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The details a user saved in earlier steps (as the instalment part of the stand-in keeps them). */
    static InstalmentApi.Profile saved(String phone, Object... pairs) throws Exception {
        InstalmentApi.Profile p = server.instalment.profiles.computeIfAbsent("62" + LoginApi.key(phone), k -> new InstalmentApi.Profile());
        for (int i = 0; i < pairs.length; i += 2) {
            p.info.put((String) pairs[i], pairs[i + 1]);
        }
        return p;
    }

    @Test
    public void documentsNeedAPurpose() throws Exception {
        login("081288880001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdditionBusinessActivity docs = open(AdditionBusinessActivity.class);
        LinearLayout rows = docs.findViewById(R.id.content);
        TestSupport.waitUntil(() -> rows.getChildCount() == 8);
        rows.getChildAt(4).findViewById(R.id.item_click_pic).performClick(); // NPWP
        popup().getContentView().findViewById(R.id.takephoto).performClick();
        PhotoData.currentPhotoData = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(docs).receiveResult(shadowOf(docs).getNextStartedActivityForResult().intent, 264, new Intent());
        next(docs); // the camera screen
        TestSupport.waitUntil(() -> docs.getString(R.string.load_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved("081288880001").pictures.containsKey("NPWP"));
        click(docs, R.id.next);
        assertEquals("Please state the purpose of the loan", ShadowToast.getTextOfLatestToast());
        assertNull(next(docs));
        ((AuthItem) docs.findViewById(R.id.yongtu)).setItemValue("Modal warung");
        click(docs, R.id.next);
        assertEquals(PersonalAuthActivity.class.getName(), next(docs));
        TestSupport.waitUntil(() -> server.store.log.contains("/api/business/purpose {\"purpose\":\"Modal warung\"} -> {\"ret\":{}}"));
    }

    @Test
    public void personalInfoRefusesAShortNik() throws Exception {
        login("081288880002");
        saved("081288880002", "real_name", "Sari", "id_no", "3201010101010001", "gender", "2", "age", "30",
                "education_degree", "3", "job_category", "3", "email", "sari@mail.id", "family_province", "Jawa Barat",
                "family_city", "Bogor", "family_area", "Cibinong", "family_town", "Pakansari", "family_detail_address", "Jl. Raya 1")
                .verifiedEmail = "sari@mail.id";
        PersonalAuthActivity screen = open(PersonalAuthActivity.class);
        AuthItem nik = screen.findViewById(R.id.id_no);
        TestSupport.waitUntil(() -> nik.getValue().length() == 16);
        nik.setItemValue("123");
        click(screen, R.id.next);
        assertEquals("Format NIK salah", ShadowToast.getTextOfLatestToast());
        nik.setItemValue("3201010101010002");
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> AdditionalInfoActivity.class.getName().equals(next(screen)));
        assertEquals("3201010101010002", saved("081288880002").info.getString("id_no"));
    }

    @Test
    public void contactsLoadAndSaveUnderOneName() throws Exception {
        login("081288880003");
        saved("081288880003", "company_name", "Warung Sari", "company_address", "Bogor", "company_phone", "0251123",
                "monthly_income", "2", "get_salary_date", "10", "contacter_01_name", "Budi", "contacter_01_phone", "0811",
                "contacter_01_relationship", "1", "contacter_02_name", "Ani", "contacter_02_phone", "0812", "contacter_02_relationship", "3");
        AdditionalInfoActivity screen = open(AdditionalInfoActivity.class);
        AuthItem company = screen.findViewById(R.id.company_name);
        TestSupport.waitUntil(() -> "Budi".equals(((AuthItem) screen.findViewById(R.id.contact_name1)).getValue()));
        company.setItemValue("");
        click(screen, R.id.next);
        assertEquals("company name is null", ShadowToast.getTextOfLatestToast());
        company.setItemValue("Warung Sari");
        ((AuthItem) screen.findViewById(R.id.payday)).setItemValue("25");
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> PicAuthActivity.class.getName().equals(next(screen)));
        JSONObject info = saved("081288880003").info;
        assertEquals("Ani", info.getString("contacter_02_name"));
        assertEquals("3", info.getString("contacter_02_relationship"));
        assertEquals("25", info.getString("get_salary_date"));
    }

    @Test
    public void peruriCodeMustMatchThenAmountIsChosen() throws Exception {
        login("081288880004");
        RiskControlActivity screen = open(RiskControlActivity.class);
        LinearLayout rows = screen.findViewById(R.id.container);
        TestSupport.waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.code_input)).setText("000000x");
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> "Kode OTP salah".equals(ShadowToast.getTextOfLatestToast()));
        String sms = server.store.log.stream().filter(l -> l.startsWith("SMS to 6281288880004: Peruri code ")).findFirst().get();
        ((EditText) code.findViewById(R.id.code_input)).setText(sms.substring(sms.length() - 6));
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> ApplyLoanActivity.class.getName().equals(next(screen)));
    }

    @Test
    public void confirmNeedsTheAgreementThenApplies() throws Exception {
        login("081288880005");
        saved("081288880005", "id_no", "3201010101010005", "real_name", "Dewi", "company_name", "Toko Dewi", "account_no", "123456")
                .pictures.put("2", "hand.jpg");
        ApplyLoanActivity amount = open(ApplyLoanActivity.class);
        TestSupport.waitUntil(() -> amount.<android.widget.TextView>findViewById(R.id.tv_selectAmount).getText().length() > 0);
        click(amount, R.id.next);
        Intent quote = shadowOf(amount).getNextStartedActivity();
        assertEquals(2000000.0, quote.getDoubleExtra("apply_amount", 0), 0);
        SureApplyActivity confirm = start(SureApplyActivity.class, quote);
        CheckBox agree = confirm.findViewById(R.id.checkbox);
        TestSupport.waitUntil(agree::isChecked);
        agree.setChecked(false);
        click(confirm, R.id.next);
        assertEquals(confirm.getString(R.string.please_read_protocol), ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        click(confirm, R.id.next);
        TestSupport.waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getStringExtra("order_no").startsWith("KK"));
    }

    @Test
    public void rollbackFixesTheNikThenOrderGoesBackToReview() throws Exception {
        login("081288880006");
        saved("081288880006", "real_name", "Rina", "id_no", "3201010101010006", "gender", "2", "age", "28",
                "education_degree", "3", "job_category", "1", "email", "rina@mail.id", "family_province", "Jawa Barat",
                "family_city", "Depok", "family_area", "Beji", "family_town", "Kukusan", "family_detail_address", "Jl. Baru 2");
        JSONObject order = order("B-NIK", "081288880006", "first_goback_change_idcard");
        AmortizationMainActivity.changePersonalInfo = "id_no";
        RollBackPersonalInfoActivity screen = start(RollBackPersonalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RollBackPersonalInfoActivity.class).putExtra("order_no", "B-NIK"));
        AuthItem nik = screen.findViewById(R.id.id_no);
        TestSupport.waitUntil(() -> nik.getValue().length() == 16);
        nik.setItemValue("123");
        click(screen, R.id.next);
        assertEquals("Format NIK salah", ShadowToast.getTextOfLatestToast());
        nik.setItemValue("3201010101010066");
        click(screen, R.id.next);
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("3201010101010066", saved("081288880006").info.getString("id_no"));
        assertEquals("review", order.getString("status"));
    }

    @Test
    public void rollbackContactsNeedAName() throws Exception {
        login("081288880007");
        saved("081288880007", "company_name", "CV Maju", "company_address", "Depok", "company_phone", "021777",
                "monthly_income", "3", "get_salary_date", "5", "contacter_01_name", "Eko", "contacter_01_phone", "0813",
                "contacter_01_relationship", "2", "contacter_02_name", "Tono", "contacter_02_phone", "0814", "contacter_02_relationship", "4");
        JSONObject order = order("B-CON", "081288880007", "first_goback_change_contacts");
        RollBackContactsActivity screen = start(RollBackContactsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RollBackContactsActivity.class).putExtra("order_no", "B-CON"));
        AuthItem second = screen.findViewById(R.id.contact_name2);
        TestSupport.waitUntil(() -> "Tono".equals(second.getValue()));
        second.setItemValue("");
        click(screen, R.id.next);
        assertEquals("Xin vui lòng điền đầy đủ", ShadowToast.getTextOfLatestToast());
        second.setItemValue("Tini");
        click(screen, R.id.next);
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("Tini", saved("081288880007").info.getString("contacter_02_name"));
        assertEquals("review", order.getString("status"));
    }
}
