/*
 * Walks the business loan application and the rollback screens under Robolectric with the stub
 * server from TestSupport. Tests seed a profile through saved() and orders through order(), both
 * keyed by "62" plus LoginApi.key(phone), and mark identity checks as done in server.business.
 * They then open a screen and follow it. click idles the main looper before tapping, follow waits
 * for the started intent and launches that screen with it, and next() takes and names the next
 * started screen. Each form is first sent with one wrong or missing value to check its toast, then
 * corrected. Results are read back from the profile, the order JSON or the server's log.
 */
package com.jz.klikkami.business;

import static com.jz.klikkami.TestSupport.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.additionbusiness.AdditionBusinessActivity;
import com.jz.klikkami.activity.business.ApplyRolloverActivity;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.activity.business.SureApplyActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.repayment.RepaymentActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.businessloan.business.*;
import com.jz.klikkami.rollback.RollBackContactsActivity;
import com.jz.klikkami.rollback.RollBackPersonalInfoActivity;
import com.zalrovia.publiclib.view.AuthItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.InstalmentApi;
import stubserver.LoginApi;
import stubserver.StubServer;

/** The business application and the rollback screens, each with the mistake its form checks. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    /**
     * Saved personal details in the key=value,... form that saved() splits; no value may contain a
     * comma or an equals sign.
     */
    static final String PERSON = "real_name=Sari,id_no=3201010101010001,gender=2,age=30,education_degree=3,job_category=3,"
            + "email=sari@mail.id,family_province=Jawa Barat,family_city=Bogor,family_area=Cibinong,family_town=Pakansari,family_detail_address=Jl. Raya 1";
    /**
     * Saved job and contact details in the same form; contact 2 has relationship 3, which the
     * contacts test expects to survive a save.
     */
    static final String CONTACTS = "company_name=Warung Sari,company_address=Bogor,company_phone=0251123,monthly_income=2,get_salary_date=10,"
            + "contacter_01_name=Budi,contacter_01_phone=0811,contacter_01_relationship=1,contacter_02_name=Ani,contacter_02_phone=0812,contacter_02_relationship=3";

    /**
     * Set once for the class; every helper below reads it.
     */
    static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = TestSupport.server();
    }

    /** An order as the shared store keeps it, its last instalment due on 2027-03-15. */
    static JSONObject order(String no, String phone, String status) throws Exception {
        // A single pending term of 1,000,000 on a 1,000,000 order; the rollover test raises that
        // term to 1,100,000.
        JSONArray plan = new JSONArray().put(new JSONObject().put("term", 1).put("amount", 1000000)
                .put("repay_end_time", "2027-03-15").put("status", "pending"));
        // Keyed by "62" plus LoginApi.key(phone), the same form profile() uses, so an order and a
        // profile for one phone share a key.
        JSONObject order = new JSONObject().put("order_no", no).put("phone", "62" + LoginApi.key(phone))
                .put("amount", 1000000).put("status", status).put("plan", plan);
        // The stored object is returned, so a test that later reads its status sees what the
        // server wrote into it, such as review after a rollback.
        server.store.orders.put(no, order);
        return order;
    }

    static PopupWindow popup() {
        // Null when no popup has been shown, which the rollover test's assertNull relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, String orderNo) {
        // A null orderNo still puts the extra, with a null value; tests that start a fresh
        // application pass null.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("order_no", orderNo));
    }

    static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        // Idling first also lets work already queued on the main looper run before the tap.
        screen.findViewById(id).performClick();
    }

    /** Opens the screen of class cls that screen started (waiting for it), with the intent it was given. */
    static <T extends Activity> T follow(Activity screen, Class<T> cls) {
        // The wait only peeks, leaving the intent for getNextStartedActivity to take.
        TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The started screen must be exactly cls, compared by full class name.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The same intent is reused, so the extras the previous screen passed on reach the new
        // one.
        return start(cls, intent);
    }

    static String next(Activity screen) {
        // Takes the next started intent, or returns null when there is none; called inside
        // waitUntil it polls, and any other screen started meanwhile is dropped.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Plays the camera screen the tap opened: it hands back a picture. */
    static void photo(Activity screen) {
        // The camera choice sits in the popup that the preceding tap opened.
        popup().getContentView().findViewById(R.id.takephoto).performClick();
        // Set before the result is delivered, so the picture is there when the screen handles the
        // result.
        PhotoData.currentPhotoData = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Answers the screen's camera request with an empty intent and result code 264.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 264, new Intent());
        // Drops one more started intent, so later next() and follow() calls start from what comes
        // after the camera.
        next(screen);
    }

    /** The personal form (saved NIK shown) refuses NIK "123", then is sent with nik. */
    static void fixNik(Activity screen, String nik) {
        // Waits until the saved 16-digit NIK is shown, so the edits below come after the loaded
        // values.
        TestSupport.waitUntil(() -> item(screen, R.id.id_no).getValue().length() == 16);
        item(screen, R.id.id_no).setItemValue("123");
        click(screen, R.id.next);
        // The three-digit NIK is refused with this toast and the form stays, so the corrected
        // value can be sent from the same screen.
        assertEquals("Format NIK salah", ShadowToast.getTextOfLatestToast());
        item(screen, R.id.id_no).setItemValue(nik);
        click(screen, R.id.next);
    }

    static AuthItem item(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The values the rows ids show, one space between. */
    static String values(Activity screen, int... ids) {
        // For rows showing "Rp. 320.000" and "Rp. 80.000" the result is "Rp. 320.000 Rp. 80.000";
        // a space is added only once something is already in the builder.
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(shown.length() > 0 ? " " : "").append(item(screen, id).getValue());
        }
        return shown.toString();
    }

    /** What the user saved in earlier steps ("key=value,..."), as the instalment part of the stand-in keeps it. */
    static InstalmentApi.Profile saved(String phone, String pairs) throws Exception {
        // The profile is created on first use and the same object is returned, so callers can also
        // set verifiedEmail or pictures on it.
        InstalmentApi.Profile p = profile(phone);
        // An empty string gives no pairs; otherwise "bank_id=1" puts bank_id with the value "1".
        // Each pair needs a non-empty value, since "key=".split("=") yields one element and index
        // 1 then throws.
        for (String pair : pairs.isEmpty() ? new String[0] : pairs.split(",")) {
            p.info.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return p;
    }

    static InstalmentApi.Profile profile(String phone) {
        return server.instalment.profiles.computeIfAbsent("62" + LoginApi.key(phone), k -> new InstalmentApi.Profile());
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void documentsNeedAPurposeThenTheOrderIsTheOneChosen() throws Exception {
        login("081288880001");
        // The steps after the documents are filled from what is on file (details, ID in hand, account).
        InstalmentApi.Profile onFile = saved("081288880001", PERSON + "," + CONTACTS + ",bank_id=1,account_no=999");
        // With the email already verified, personal info opens no email code dialog, unlike the
        // corrected-email test. Key "2" is where the pictures step files the ID-in-hand photo.
        onFile.verifiedEmail = "sari@mail.id";
        onFile.pictures.put("2", "hand.jpg");
        // Verified already: no identity items are left.
        server.business.peruriDone.add("6281288880001");
        server.business.webDone.add("6281288880001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdditionBusinessActivity docs = open(AdditionBusinessActivity.class, null);
        LinearLayout rows = docs.findViewById(R.id.content);
        // Eight document rows once the list is loaded; row 4 is the NPWP row.
        TestSupport.waitUntil(() -> rows.getChildCount() == 8);
        rows.getChildAt(4).findViewById(R.id.item_click_pic).performClick(); // NPWP
        photo(docs);
        // The wait ends once the uploaded picture is filed under NPWP in the profile.
        TestSupport.waitUntil(() -> profile("081288880001").pictures.containsKey("NPWP"));
        click(docs, R.id.next);
        assertEquals("Please state the purpose of the loan", ShadowToast.getTextOfLatestToast());
        // The missing purpose stops the flow: the toast shows and no screen is started.
        assertNull(next(docs));
        item(docs, R.id.yongtu).setItemValue("Modal warung");
        click(docs, R.id.next);
        PersonalAuthActivity personal = follow(docs, PersonalAuthActivity.class);
        // The purpose reaches the server once accepted; the whole request and reply line in the
        // log is matched.
        TestSupport.waitUntil(() -> server.store.log.contains("/api/business/purpose {\"purpose\":\"Modal warung\"} -> {\"ret\":{}}"));
        TestSupport.waitUntil(() -> item(personal, R.id.id_no).getValue().length() == 16);
        click(personal, R.id.next);
        AdditionalInfoActivity contacts = follow(personal, AdditionalInfoActivity.class);
        TestSupport.waitUntil(() -> "Budi".equals(item(contacts, R.id.contact_name1).getValue()));
        click(contacts, R.id.next);
        PicAuthActivity pics = follow(contacts, PicAuthActivity.class);
        click(pics, R.id.next);
        BankAuthActivity bank = follow(pics, BankAuthActivity.class);
        // Account 999 from the saved profile shows in the bank_id row before the step is finished.
        TestSupport.waitUntil(() -> "999".equals(item(bank, R.id.bank_id).getValue()));
        click(bank, R.id.finish_auth);
        ApplyLoanActivity amount = follow(bank, ApplyLoanActivity.class);
        TestSupport.waitUntil(() -> amount.<TextView>findViewById(R.id.tv_selectAmount).getText().length() > 0);
        // Progress 3 on the amount bar and 1 on the period bar select 4,000,000 over 4 months.
        amount.<SeekBar>findViewById(R.id.seek_amount).setProgress(3);
        amount.<SeekBar>findViewById(R.id.seek_period).setProgress(1);
        assertEquals("Rp. 4.000.000 4 Bulan", amount.<TextView>findViewById(R.id.tv_selectAmount).getText() + " "
                + amount.<TextView>findViewById(R.id.tv_period).getText());
        // Interest of 320,000 plus the 80,000 service fee on 4,000,000 gives 4,400,000, and
        // 4,400,000 over 4 months is 1,100,000 a month.
        assertEquals("Rp. 320.000 Rp. 80.000 Rp. 4.400.000 Rp. 1.100.000", values(amount, R.id.loan_interest, R.id.loan_service,
                R.id.loan_total, R.id.loan_repay_month));
        click(amount, R.id.next);
        // The confirm page shows the same, and the purpose.
        SureApplyActivity confirm = follow(amount, SureApplyActivity.class);
        CheckBox agree = confirm.findViewById(R.id.checkbox);
        // The agreement box arrives ticked, so the test waits for that before unticking it to
        // check the refusal.
        TestSupport.waitUntil(agree::isChecked);
        // The confirm page repeats the amount, period, received amount, purpose, fee, interest and
        // total from the previous step.
        assertEquals("Rp. 4.000.000 4 Bulan Rp. 4.000.000 Modal warung Rp. 80.000 Rp. 320.000 Rp. 4.400.000", values(confirm,
                R.id.apply_amount, R.id.loan_days, R.id.loan_real_amount, R.id.loan_reason, R.id.service_fee, R.id.interest, R.id.repay_amount));
        agree.setChecked(false);
        click(confirm, R.id.next);
        assertEquals(confirm.getString(R.string.please_read_protocol), ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        click(confirm, R.id.next);
        TestSupport.waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent success = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        JSONObject order = server.store.orders.get(success.getStringExtra("order_no"));
        // The stored order keeps is_business 1, the amount, 4 as the period, the purpose, and
        // interest and fee as strings.
        assertEquals("1 4000000 4 Modal warung 320000 80000", order.getString("is_business") + " " + order.getLong("amount") + " "
                + order.getInt("period") + " " + order.getString("purpose") + " " + order.getString("interest") + " " + order.getString("service_fee"));
        JSONArray plan = order.getJSONArray("plan");
        // Four terms, each the 1,100,000 monthly figure shown on the amount screen.
        assertEquals(4, plan.length());
        for (int i = 0; i < plan.length(); i++) {
            assertEquals(1100000, plan.getJSONObject(i).getLong("amount"));
        }
    }

    @Test
    public void personalInfoRefusesAShortNik() throws Exception {
        login("081288880002");
        // verifiedEmail is set, so only the NIK is at issue here; without it an email code dialog
        // appears first.
        saved("081288880002", PERSON).verifiedEmail = "sari@mail.id";
        PersonalAuthActivity screen = open(PersonalAuthActivity.class, null);
        fixNik(screen, "3201010101010002");
        TestSupport.waitUntil(() -> AdditionalInfoActivity.class.getName().equals(next(screen)));
        // The profile now keeps the corrected NIK.
        assertEquals("3201010101010002", profile("081288880002").info.getString("id_no"));
    }

    @Test
    public void contactsLoadAndSaveUnderOneName() throws Exception {
        login("081288880003");
        saved("081288880003", CONTACTS);
        AdditionalInfoActivity screen = open(AdditionalInfoActivity.class, null);
        // Waits for the saved contacts before clearing the company name, so the loaded value does
        // not refill it.
        TestSupport.waitUntil(() -> "Budi".equals(item(screen, R.id.contact_name1).getValue()));
        item(screen, R.id.company_name).setItemValue("");
        click(screen, R.id.next);
        assertEquals("company name is null", ShadowToast.getTextOfLatestToast());
        item(screen, R.id.company_name).setItemValue("Warung Sari");
        item(screen, R.id.payday).setItemValue("25");
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> PicAuthActivity.class.getName().equals(next(screen)));
        JSONObject info = profile("081288880003").info;
        // Relationship 3 from the saved data survives the save, and the new payday replaces 10
        // under the same key.
        assertEquals("3", info.getString("contacter_02_relationship"));
        assertEquals("25", info.getString("get_salary_date"));
    }

    @Test
    public void peruriCodeMustMatchThenAmountIsChosen() throws Exception {
        login("081288880004");
        server.business.webDone.add("6281288880004"); // the web check is done: its row stays, "done"
        RiskControlActivity screen = open(RiskControlActivity.class, null);
        LinearLayout rows = screen.findViewById(R.id.container);
        // Two identity rows; row 0 is the one still to do and opens the code dialog.
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.code_input)).setText("000000x");
        code.findViewById(R.id.code_submit).performClick();
        // The seven-character code is refused with this toast.
        TestSupport.waitUntil(() -> "Kode OTP salah".equals(ShadowToast.getTextOfLatestToast()));
        // The server logs the SMS it sent; the code is its last six characters, so a line ending
        // "code 123456" gives 123456.
        String sms = server.store.log.stream().filter(l -> l.startsWith("SMS to 6281288880004: Peruri code ")).findFirst().get();
        ((EditText) code.findViewById(R.id.code_input)).setText(sms.substring(sms.length() - 6));
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> ApplyLoanActivity.class.getName().equals(next(screen)));
    }

    @Test
    public void verifiedRiskControlLeavesForTheAmountOnce() throws Exception {
        login("081288880041");
        // With both checks done the screen has nothing to ask, so it moves straight to the amount.
        server.business.peruriDone.add("6281288880041");
        server.business.webDone.add("6281288880041");
        RiskControlActivity screen = open(RiskControlActivity.class, null);
        TestSupport.waitUntil(() -> ApplyLoanActivity.class.getName().equals(next(screen)));
        // Back from the amount does not land here to be sent on again.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void personalInfoVerifiesTheCorrectedEmail() throws Exception {
        login("081288880042");
        saved("081288880042", PERSON);
        PersonalAuthActivity screen = open(PersonalAuthActivity.class, null);
        // No verified email here, so the first tap on next opens the email code dialog, which is
        // cancelled to fix the address.
        TestSupport.waitUntil(() -> item(screen, R.id.id_no).getValue().length() == 16);
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.code_cancel).performClick();
        item(screen, R.id.email).setItemValue("sari@kantor.id");
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // The code is taken from the log line for the corrected address, using its last six
        // characters.
        String sent = server.store.log.stream().filter(l -> l.startsWith("email code for sari@kantor.id")).findFirst().get();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.code_input)).setText(sent.substring(sent.length() - 6));
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> AdditionalInfoActivity.class.getName().equals(next(screen)));
        // The profile now holds the corrected address as the verified one.
        assertEquals("sari@kantor.id", profile("081288880042").verifiedEmail);
    }

    @Test
    public void rollbackFixesTheNikThenOrderGoesBackToReview() throws Exception {
        login("081288880006");
        saved("081288880006", PERSON);
        JSONObject order = order("B-NIK", "081288880006", "first_goback_change_idcard");
        // This static names the field the rollback asks to change, so it is set before the screen
        // opens.
        AmortizationMainActivity.changePersonalInfo = "id_no";
        RollBackPersonalInfoActivity screen = open(RollBackPersonalInfoActivity.class, "B-NIK");
        fixNik(screen, "3201010101010066");
        // The rollback screen finishes after a successful save, and the stored order goes back to
        // review.
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("3201010101010066", profile("081288880006").info.getString("id_no"));
        assertEquals("review", order.getString("status"));
    }

    @Test
    public void rollbackContactsNeedAName() throws Exception {
        login("081288880007");
        saved("081288880007", CONTACTS);
        JSONObject order = order("B-CON", "081288880007", "first_goback_change_contacts");
        RollBackContactsActivity screen = open(RollBackContactsActivity.class, "B-CON");
        TestSupport.waitUntil(() -> "Ani".equals(item(screen, R.id.contact_name2).getValue()));
        item(screen, R.id.contact_name2).setItemValue("");
        click(screen, R.id.next);
        // The empty second contact name is refused with this toast, compared as it stands.
        assertEquals("Xin vui lòng điền đầy đủ", ShadowToast.getTextOfLatestToast());
        item(screen, R.id.contact_name2).setItemValue("Tini");
        click(screen, R.id.next);
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("Tini", profile("081288880007").info.getString("contacter_02_name"));
        assertEquals("review", order.getString("status"));
    }

    @Test
    public void rollbackContactThreeTakesARelationship() throws Exception {
        login("081288880010");
        saved("081288880010", CONTACTS);
        order("B-CON3", "081288880010", "first_goback_change_contacts");
        RollBackContactsActivity screen = open(RollBackContactsActivity.class, "B-CON3");
        TestSupport.waitUntil(() -> "Ani".equals(item(screen, R.id.contact_name2).getValue()));
        click(screen, R.id.contact_relationship3);
        // Row 0 of the relationship list shows as Orang tua and is saved as relationship code 1.
        popup().getContentView().<ListView>findViewById(com.zalrovia.publiclib.R.id.pop_listview).performItemClick(null, 0, 0);
        assertEquals("Orang tua", item(screen, R.id.contact_relationship3).getValue());
        click(screen, R.id.next);
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("1", profile("081288880010").info.getString("contacter_03_relationship"));
    }

    @Test
    public void changeCardNeedsAnAccount() throws Exception {
        login("081288880008");
        saved("081288880008", "bank_id=2,account_no=111");
        JSONObject order = order("B-CARD", "081288880008", "change_card");
        BankAuthActivity screen = open(BankAuthActivity.class, "B-CARD");
        TestSupport.waitUntil(() -> "111".equals(item(screen, R.id.bank_id).getValue()));
        item(screen, R.id.bank_id).setItemValue("");
        click(screen, R.id.finish_auth);
        // An empty account is refused with the placeholder text of the bank_id row as the toast.
        assertEquals(screen.getString(R.string.bank_id_placeholder), ShadowToast.getTextOfLatestToast());
        item(screen, R.id.bank_id).setItemValue("222333");
        click(screen, R.id.finish_auth);
        TestSupport.waitUntil(screen::isFinishing);
        // The new account is written onto the stored order, and the order goes back to review.
        assertEquals("222333", order.getString("account_no"));
        assertEquals("review", order.getString("status"));
    }

    @Test
    public void rolloverQuoteThenBankLeadsToRepayment() throws Exception {
        login("081277770001");
        order("B-ROLL", "081277770001", "loan").getJSONArray("plan").getJSONObject(0).put("amount", 1100000);
        ApplyRolloverActivity screen = open(ApplyRolloverActivity.class, "B-ROLL");
        TextView total = screen.findViewById(R.id.tv_service_total);
        TestSupport.waitUntil(() -> total.getText().length() > 0);
        assertEquals("80.000", total.getText().toString()); // 5% fee + 3% interest of 1,000,000
        assertEquals("100000", item(screen, R.id.tv_interest).getValue()); // the order's: its plan asks 1,100,000
        // No channel chosen: nothing is asked.
        click(screen, R.id.next);
        assertNull(popup());
        ((RadioButton) screen.findViewById(R.id.checkbox_atm)).setChecked(true);
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> popup() != null);
        // Picking the first bank starts RepaymentActivity with the 80,000 quote as reduce_amount
        // and repay_type 1.
        popup().getContentView().<ListView>findViewById(com.zalrovia.publiclib.R.id.pop_listview).performItemClick(null, 0, 0);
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
        // Started with the list of pictures the order asks for, matching the order's
        // supplement_picture.
        SuppleMentPicActivity screen = start(SuppleMentPicActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SuppleMentPicActivity.class).putExtra("order_no", "B-BACK")
                .putStringArrayListExtra("supplement_picture", new ArrayList<>(Arrays.asList("idcard_hand"))));
        // Only the requested picture's row is shown; rows not asked for, such as the ID front, are
        // hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.picture_idcard_hand).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.picture_idcard_front).getVisibility());
        // Sent without the picture: refused, the screen stays.
        click(screen, R.id.next);
        TestSupport.waitUntil(() -> "Silakan lengkapi foto: idcard_hand".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.click_picture_idcard_hand).performClick();
        photo(screen);
        String loaded = screen.getString(R.string.load_success);
        // The success toast shows that the picture was uploaded before next is tapped again.
        TestSupport.waitUntil(() -> loaded.equals(ShadowToast.getTextOfLatestToast()));
        click(screen, R.id.next);
        TestSupport.waitUntil(screen::isFinishing);
        assertEquals("review", order.getString("status"));
    }

    @Test
    public void picturesNeedTheIdInHandThenBankLeadsToAmount() throws Exception {
        login("081288880009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PicAuthActivity pics = open(PicAuthActivity.class, null);
        click(pics, R.id.next);
        // Without the ID-in-hand picture the step toasts and does not move on.
        TestSupport.waitUntil(() -> "Silakan unggah foto KTP di tangan".equals(ShadowToast.getTextOfLatestToast()));
        click(pics, R.id.click_idcard_pic);
        photo(pics);
        // The photo is filed under key 2 in the profile.
        TestSupport.waitUntil(() -> profile("081288880009").pictures.containsKey("2"));
        click(pics, R.id.next);
        TestSupport.waitUntil(() -> BankAuthActivity.class.getName().equals(next(pics)));
        // The bank screen is opened fresh after these details are saved, so it shows account 999
        // on loading.
        saved("081288880009", "id_no=3201010101010009,company_name=CV Sembilan,bank_id=1,account_no=999");
        // Verified already: no identity items are left.
        server.business.peruriDone.add("6281288880009");
        server.business.webDone.add("6281288880009");
        BankAuthActivity bank = open(BankAuthActivity.class, null);
        TestSupport.waitUntil(() -> "999".equals(item(bank, R.id.bank_id).getValue()));
        click(bank, R.id.finish_auth);
        // With both identity checks done, finishing the bank step leads straight to the amount
        // screen.
        TestSupport.waitUntil(() -> ApplyLoanActivity.class.getName().equals(next(bank)));
    }
}
