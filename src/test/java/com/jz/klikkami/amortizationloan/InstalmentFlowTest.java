/*
 * Walks the instalment application screen by screen against the stub server. Each test fills the
 * earlier steps through Instalment.post or complete(), opens one screen with the intent the step
 * before would send, taps its button, and checks either the refusal toast or the class of the next
 * screen started. @BeforeClass starts the server before any session is created. @Before resets the
 * static TabVersionConstant flags that the steps read. @After settles the app so that late replies
 * and posted taps do not reach the next test. Some tests swap a server route or server-side flags
 * to reach other branches.
 */
package com.jz.klikkami.amortizationloan;

import static com.jz.klikkami.amortizationloan.Instalment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.business.ApplySuccessActivity;
import com.jz.klikkami.activity.business.RiskControlActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PicPhotoActivity;
import com.jz.klikkami.tabversion.ApplyLoanActivity;
import com.jz.klikkami.tabversion.LoanPageActivityNew;
import com.jz.klikkami.tabversion.MainActivity;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;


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
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.InstalmentApi;
import stubserver.StubServer;



/** The instalment application, step by step, each step opened as the one before it opens it. */
@RunWith(RobolectricTestRunner.class)
public class InstalmentFlowTest {
    @BeforeClass
    public static void server() throws Exception {
        // Must run before any login or post: login writes into server.store, and post reads the
        // base URL property that this call sets.
        Instalment.server = TestSupport.server();
    }

    /** The steps read what the home tab set: these users are new (they may edit) and apply, not update a profile. */
    @Before
    public void newUser() {
        // Static fields keep their values between tests in the same class loader, so every test
        // sets them again.
        TabVersionConstant.applyCanEdit = true;
        TabVersionConstant.isEditingProfile = false;
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void homeProductOpensTheFirstStep() throws Exception {
        login("6281300000009");
        // Marks the User singleton as logged in; the last line of the test logs it out again so
        // later tests do not inherit that state.
        User.getInstance().setPhoneLogin("6281300000009", "t");
        post("/user/detail/update", personal());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class, null);
        ViewGroup products = main.findViewById(R.id.home_loan_content);
        // Three product rows appear once the home reply has been handled; the first row's
        // right-hand text opens its application.
        TestSupport.waitUntil(() -> products.getChildCount() == 3);
        products.getChildAt(0).findViewById(R.id.right_txt).performClick();
        Intent step = shadowOf(main).getNextStartedActivity();
        assertEquals(AmortizationPersonalAuthActivity.class, classOf(step));
        // Opened with the intent the home screen built, so whatever extras it set reach the step.
        Activity a = open(AmortizationPersonalAuthActivity.class, step);
        // Waiting for the gender shown for code "1" proves that the saved profile has been applied
        // before the test goes on.
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.sex)).getValue().equals("Laki-laki"));
        User.getInstance().exitPhoneLogin();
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
        // Checked right after the tap without waiting, so the age limit is enforced on the screen
        // before any request goes out.
        assertEquals(a.getString(R.string.invalid_age), ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_age, "30");
        click(a, R.id.next_personal_auth);
        // The email code dialog appears only after a server reply, so the test waits until it is
        // showing.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) code.findViewById(R.id.code_input)).setText("000000x");
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> "Kode verifikasi salah".equals(ShadowToast.getTextOfLatestToast()));
        // The user corrects the email instead: the code goes to the new one.
        code.findViewById(R.id.code_cancel).performClick();
        type(a, R.id.email, "budi@kantor.id");
        click(a, R.id.next_personal_auth);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        code = ShadowDialog.getLatestDialog();
        // findFirst().get() throws if no code was logged for the corrected address, so this also
        // proves the second send used the new email. The code is the last six characters of the
        // log line.
        String sent = server.store.log.stream().filter(l -> l.startsWith("email code for budi@kantor.id")).findFirst().get();
        ((android.widget.EditText) code.findViewById(R.id.code_input)).setText(sent.substring(sent.length() - 6));
        code.findViewById(R.id.code_submit).performClick();
        TestSupport.waitUntil(() -> next(a) == AmortizationAdditionalInfoActivity.class);
        // Reading the profile back through the API shows that the accepted age and the default
        // gender were saved.
        JSONObject saved = post("/user/detail", new JSONObject().put("step", "1")).getJSONObject("ret")
                .getJSONObject("personal_info_list").getJSONObject("user_info");
        assertEquals("30", saved.getString("age"));
        assertEquals("Laki-laki", saved.getString("gender"));
        // Profiles are keyed by "62" plus LoginApi.key(phone), the same form TestSupport.login
        // returns.
        assertEquals("budi@kantor.id", server.instalment.profiles.get("62" + stubserver.LoginApi.key("6281300000001")).verifiedEmail);
    }

    @Test
    public void numberRowsTakeTheDigitsTheKeyboardTypes() throws Exception {
        login("6281300000013");
        post("/user/detail/update", personal());
        AmortizationPersonalAuthActivity a = open(AmortizationPersonalAuthActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.sex)).getValue().equals("Laki-laki"));
        // item_input is the EditText inside the AuthItem row, taken from the public library's
        // layout.
        EditText nik = a.findViewById(R.id.id_no).findViewById(com.zalrovia.publiclib.R.id.item_input);
        nik.getText().clear();
        // Editing the Editable, instead of calling setItemValue, takes the same path as
        // keystrokes; getValue must still return the typed digits.
        nik.getText().append("3171234567890001"); // as the keyboard enters it
        assertEquals("3171234567890001", ((AuthItem) a.findViewById(R.id.id_no)).getValue());
    }

    @Test
    public void deniedCameraOffersTheSettingsOfTheInstalledApp() throws Exception {
        login("6281300000010");
        AmortizationPersonalAuthActivity a = open(AmortizationPersonalAuthActivity.class, null);
        // No ID card on file: the photo pop opens by itself.
        TestSupport.waitUntil(() -> popup() != null && popup().isShowing());
        // CAMERA has not been granted in this test, so the tap makes the screen ask for it.
        popup().getContentView().findViewById(R.id.takephoto).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Robolectric does not answer permission requests by itself; the denial is delivered by
        // hand with the request code the screen used.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Clears what was started earlier, so the next read returns the intent fired by the dialog
        // button.
        shadowOf(a).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's handler run before the started screen is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        String named = settings.getData().getSchemeSpecificPart();
        // getPackageInfo throws NameNotFoundException for an unknown name, so this passes only if
        // the Uri names this installed app.
        assertEquals(a.getPackageName(), a.getPackageManager().getPackageInfo(named, 0).packageName);
    }

    @Test
    public void additionalStepNeedsCompanyName() throws Exception {
        login("6281300000002");
        // Income and both relationships are filled but the company name is not; relationship "4"
        // shows as "Teman", which is what the test waits for.
        post("/user/detail/update", new JSONObject().put("monthly_income", "2").put("contacter_01_relationship", "1").put("contacter_02_relationship", "4"));
        AmortizationAdditionalInfoActivity a = open(AmortizationAdditionalInfoActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.contact_relationship2)).getValue().equals("Teman"));
        click(a, R.id.next_additional_info);
        // Refused on the screen itself, since the toast is read straight after the tap.
        assertEquals(a.getString(R.string.please_input_company_name), ShadowToast.getTextOfLatestToast());

        type(a, R.id.company_name, "PT Maju");
        type(a, R.id.company_phone, "0215550000");
        type(a, R.id.company_address, "Jl. Sudirman 5");
        type(a, R.id.payday, "25");
        // Fills both contact rows: i = 1 gives "Kontak 1" with a number ending in 1 on the first
        // row, and i = 2 fills the second row.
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
        // No liveness licence for this user: the in-hand photo falls back to the camera.
        server.instalment.profiles.computeIfAbsent("6281300000003", p -> new InstalmentApi.Profile()).licence = null;
        AmortizationPicAuthActivity a = open(AmortizationPicAuthActivity.class, null);
        // The loading view hides once the screen's first reply has been handled; tapping earlier
        // could race it.
        TestSupport.waitUntil(() -> !SubmitLoadingViewProxy.getProxy(a).isShow());
        click(a, R.id.next_picture_auth);
        waitToast("Silakan unggah foto KTP di tangan");

        // Granted now so the next tap goes straight to the camera screen instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.click_idcard_pic);
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PicPhotoActivity.class, classOf(camera));
        // Places a bitmap where the photo screens leave their picture, then returns the code this
        // test expects from PicPhotoActivity; the screen uploads the bitmap, and the success toast
        // follows.
        PhotoData.currentPhotoData = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera, 0x108, new Intent());
        waitToast(a.getString(R.string.load_success));
        // The preview takes the placeholder's place inside the tap target, which stays for a retake.
        assertTrue(a.findViewById(R.id.idcard_pic).isShown());
        assertTrue(a.findViewById(R.id.click_idcard_pic).isShown());
        click(a, R.id.next_picture_auth);
        // With the in-hand photo uploaded, the step moves on to the bank step.
        TestSupport.waitUntil(() -> next(a) == AmortizationBankAuthActivity.class);
    }

    @Test
    public void bankStepNeedsAccountThenGoesToAmount() throws Exception {
        // complete() saved bank id "1", which the screen shows as "BCA"; that is the wait target
        // below.
        complete("6281300000004");
        // Verified already: no identity items are left.
        server.business.peruriDone.add("6281300000004");
        server.business.webDone.add("6281300000004");
        // Clears the saved account number, so the first tap is refused for lack of it.
        post("/user/detail/update", new JSONObject().put("account_no", ""));
        AmortizationBankAuthActivity a = open(AmortizationBankAuthActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.bank_name)).getValue().equals("BCA"));
        click(a, R.id.finish_auth);
        assertEquals(a.getString(R.string.bank_id_placeholder), ShadowToast.getTextOfLatestToast());

        type(a, R.id.bank_id, "9876543210");
        click(a, R.id.finish_auth);
        // The test taps the confirm dialog only when the static
        // AmortizationPersonalAuthActivity.userInfo is set; that field may be left over from an
        // earlier test in the same run.
        Dialog sure = ShadowDialog.getLatestDialog();
        if (AmortizationPersonalAuthActivity.userInfo != null) {
            sure.findViewById(R.id.sure).performClick();
        }
        // With both checks already marked done, the bank step goes straight to the amount screen.
        TestSupport.waitUntil(() -> next(a) == ApplyLoanActivity.class);
    }

    @Test
    public void bankStepLeadsThroughVerificationToAmount() throws Exception {
        // No checks are marked done for this phone, so the bank step sends the user to risk
        // control.
        complete("6281300000010");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AmortizationBankAuthActivity bank = open(AmortizationBankAuthActivity.class, null);
        TestSupport.waitUntil(() -> ((AuthItem) bank.findViewById(R.id.bank_name)).getValue().equals("BCA"));
        click(bank, R.id.finish_auth);
        if (AmortizationPersonalAuthActivity.userInfo != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        }
        TestSupport.waitUntil(() -> next(bank) == RiskControlActivity.class);
        // The controller is kept so the screen can later be paused and resumed, as on coming back
        // from the web page.
        ActivityController<RiskControlActivity> controller = Robolectric.buildActivity(RiskControlActivity.class,
                shadowOf(bank).getNextStartedActivity()).setup();
        RiskControlActivity risk = controller.get();
        LinearLayout rows = risk.findViewById(R.id.container);
        // Two rows: the OTP check is row 0 and the web check is row 1.
        TestSupport.waitUntil(() -> rows.getChildCount() == 2);
        // The web row: its page's link, followed as the WebView would, confirms the check.
        rows.getChildAt(1).performClick();
        URL page = new URL(shadowOf(risk).getNextStartedActivity().getStringExtra("url"));
        String html = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // With (?s) and a greedy match, the regex keeps only the last href value on the page;
        // resolving it against the page URL also covers relative links. Fetching that link marks
        // the web check done on the server.
        new URL(page, html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1")).openStream().readAllBytes();
        // Pause and resume make the screen load the check statuses again.
        controller.pause().resume();
        TestSupport.waitUntil(() -> "Terverifikasi".contentEquals(((TextView) rows.getChildAt(1).findViewById(R.id.item_value)).getText()));
        // Next while the OTP row is still undone is refused.
        click(risk, R.id.next);
        // The second check is still undone, so the screen refuses to go on.
        assertEquals("status is undone", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CodeDialog && ShadowDialog.getLatestDialog().isShowing());
        // The OTP code is the last six characters of the logged SMS; findFirst().get() throws if
        // no SMS was sent.
        String sms = server.store.log.stream().filter(l -> l.startsWith("SMS to 6281300000010: Peruri code ")).findFirst().get();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.code_input)).setText(sms.substring(sms.length() - 6));
        ShadowDialog.getLatestDialog().findViewById(R.id.code_submit).performClick();
        // Once both checks are done, the code submit takes the user to the amount step.
        TestSupport.waitUntil(() -> next(risk) == AmortizationApplyLoanActivity.class);
    }

    @Test
    public void verifiedRiskControlLeavesForTheAmountOnce() throws Exception {
        complete("6281300000041");
        server.business.peruriDone.add("6281300000041");
        server.business.webDone.add("6281300000041");
        // Both checks are already done, so the screen forwards the user as soon as its statuses
        // load.
        RiskControlActivity risk = open(RiskControlActivity.class, null);
        TestSupport.waitUntil(() -> next(risk) == AmortizationApplyLoanActivity.class);
        // Back from the amount does not land here to be sent on again.
        assertTrue(risk.isFinishing());
    }

    @Test
    public void oldConfirmShowsTheServiceFeeWithTheInterest() throws Exception {
        complete("6281300000011");
        AmortizationApplyLoanActivity amount = open(AmortizationApplyLoanActivity.class, null);
        // The amount text fills in once the options reply has been handled; Next is tapped only
        // after that.
        TestSupport.waitUntil(() -> ((TextView) amount.findViewById(R.id.tv_selectAmount)).length() > 0);
        click(amount, R.id.next);
        // Opened with the amount step's intent, so the chosen option and amount reach the confirm
        // page.
        AmortizationSureApplyActivity confirm = open(AmortizationSureApplyActivity.class, shadowOf(amount).getNextStartedActivity());
        // The first option's 1,000,000 over 91 days at 0.1% a day: 91,000 service fee and 91,000 interest.
        TestSupport.waitUntil(() -> "Rp. 182.000".equals(((AuthItem) confirm.findViewById(R.id.service_fee)).getValue()));
    }

    @Test
    public void pickedOptionStaysHighlightedAndSentAfterComingBack() throws Exception {
        complete("6281300000012");
        // A controller, not open(), so the screen can be paused and resumed later.
        ActivityController<AmortizationApplyLoanActivity> controller = Robolectric.buildActivity(AmortizationApplyLoanActivity.class).setup();
        AmortizationApplyLoanActivity a = controller.get();
        android.widget.GridView grid = a.findViewById(R.id.ll_loan_days);
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Position 1 is the second option; the server gives it id 2, as checked below.
        grid.performItemClick(null, 1, 1);
        // Back from the confirm page: the options load again.
        controller.pause().resume();
        TestSupport.waitUntil(() -> !SubmitLoadingViewProxy.getProxy(a).isShow());
        click(a, R.id.next);
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("loan_option_id", 0));
        // Only position 1 is highlighted: i = 0 is false, i = 1 is true, i = 2 is false.
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1, grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_option_period).isSelected());
        }
    }

    @Test
    public void fewerOptionsOnComingBackFallBackToTheFirst() throws Exception {
        complete("6281300000017");
        ActivityController<AmortizationApplyLoanActivity> controller = Robolectric.buildActivity(AmortizationApplyLoanActivity.class).setup();
        AmortizationApplyLoanActivity a = controller.get();
        android.widget.GridView grid = a.findViewById(R.id.ll_loan_days);
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Picks the third option, which the shortened reply below no longer contains.
        grid.performItemClick(null, 2, 2);
        StubServer.Route all = TestSupport.routes().get("/api/loan/options");
        TestSupport.routes().put("/api/loan/options", call -> {
            JSONObject reply = all.handle(call);
            // Index 2 is removed before index 1, so index 1 still points at the second option and
            // only the first is left.
            reply.getJSONObject("ret").getJSONArray("option_instalment").remove(2);
            reply.getJSONObject("ret").getJSONArray("option_instalment").remove(1);
            return reply;
        });
        try {
            controller.pause().resume();
            TestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1 && !SubmitLoadingViewProxy.getProxy(a).isShow());
        } finally {
            // The route map belongs to the one server shared by every test in the class loader, so
            // the original handler is put back even when the wait fails.
            TestSupport.routes().put("/api/loan/options", all);
        }
        // The lost choice falls back to the first option, which is highlighted and sent with id 1.
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_option_period).isSelected());
        click(a, R.id.next);
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("loan_option_id", 0));
    }

    @Test
    public void leavingTheOldConfirmWhileItChecksDoesNotCrash() throws Exception {
        complete("6281300000013");
        ActivityController<AmortizationSureApplyActivity> controller = Robolectric.buildActivity(AmortizationSureApplyActivity.class,
                new Intent().putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0)).setup();
        AmortizationSureApplyActivity a = controller.get();
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.user_name)).getValue().equals("Sari"));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.next_confirm_apply).performClick();
        // The first check is asked for at once; the user goes back before its answer arrives.
        Thread.sleep(300);
        controller.pause().stop().destroy();
        // The late answer's callbacks run here against the destroyed screen; the test passes as
        // long as nothing throws.
        TestSupport.settle();
    }

    @Test
    public void oldConfirmAppliesOnceWhenChecksAnswerSlowly() throws Exception {
        complete("6281300000016");
        AmortizationSureApplyActivity a = open(AmortizationSureApplyActivity.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1000000.0));
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.user_name)).getValue().equals("Sari"));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        a.findViewById(R.id.next_confirm_apply).performClick();
        // The first check is not answered before the second goes out five seconds later.
        Thread.sleep(5500);
        // The wait runs the main looper, so the callbacks that arrived during the sleep are
        // handled here.
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        TestSupport.settle();
        // Only one order is stored for this phone, even though two checks were sent.
        assertEquals(1, server.store.orders.values().stream().filter(o -> o.optString("phone").equals("6281300000016")).count());
    }

    @Test
    public void amountStepNeedsPurpose() throws Exception {
        complete("6281300000005");
        // An empty Intent stands for an opening without extras; the assertions below show that
        // option 1 and amount 1,000,000 are then used.
        ApplyLoanActivity a = open(ApplyLoanActivity.class, new Intent());
        TestSupport.waitUntil(() -> ((android.widget.TextView) a.findViewById(R.id.tv_amount)).length() > 0);
        click(a, R.id.next);
        assertEquals(a.getString(R.string.select_loan_purpose), ShadowToast.getTextOfLatestToast());

        // The tap is repeated inside the wait, because the purpose popup opens only after the
        // purposes have loaded.
        TestSupport.waitUntil(() -> {
            click(a, R.id.loan_purpose_lay);
            return popup() != null && popup().isShowing();
        });
        ListView purposes = popup().getContentView().findViewById(R.id.pop_listview);
        // Position 1 in the list is stored as purpose id "2" in the static
        // TabVersionConstant.currentLoanUseNameId.
        purposes.performItemClick(null, 1, 1);
        click(a, R.id.next);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(LoanPageActivityNew.class, classOf(page));
        // Option 1 and amount 1,000,000 are what the screen sends when it was opened without
        // extras.
        assertEquals(1, page.getIntExtra("loan_option_id", 0));
        assertEquals(1000000, page.getDoubleExtra("apply_amount", 0), 0);
        assertEquals("2", TabVersionConstant.currentLoanUseNameId);
    }

    @Test
    public void oldFlowConfirmNeedsAgreement() throws Exception {
        complete("6281300000007");
        AmortizationSureApplyActivity a = open(AmortizationSureApplyActivity.class, new Intent()
                .putExtra("loan_option_id", 1).putExtra("apply_amount", 1500000.0));
        TestSupport.waitUntil(() -> ((AuthItem) a.findViewById(R.id.user_name)).getValue().equals("Sari"));
        click(a, R.id.next_confirm_apply);
        // The unchecked agreement box is refused on the screen itself, so this toast is read
        // straight after the tap.
        assertEquals("Silakan konfirmasi terlebih dahulu mengenai draft kontrak.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.next_confirm_apply);
        TestSupport.waitUntil(() -> next(a) == ApplySuccessActivity.class);
        // The order number handed to the success screen must name an order the server has stored.
        assertNotNull(server.store.orders.get(shadowOf(a).getNextStartedActivity().getStringExtra("order_no")));
    }
}
