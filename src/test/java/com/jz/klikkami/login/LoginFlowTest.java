/*
 * Robolectric tests run the phone login, registration, password, phone-change and account screens
 * end to end against a stub server that records SMS codes and logs requests. Before each test,
 * state that outlives a test is reset: FileProvider's root cache, ButterKnife's click debouncer,
 * the phone login and any registered login observers. Screens are chained as the app chains them.
 * next builds whatever activity a screen started, type and click enter text and press views with
 * the main looper idled, and sms waits for the code the server stored. call sends a Network or
 * LoginApi request directly and blocks until it answers, so a test can set up an account without
 * walking the screens. photo and passNikWithCamera register a camera activity and write the
 * captured image themselves.
 */
package com.jz.klikkami.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.jz.klikkami.R;
import com.jz.klikkami.TestSupport;
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.activity.UserInfoActivity;
import com.jz.klikkami.activity.login.RegisterStepOneActivity;
import com.jz.klikkami.activity.login.ChangePhoneStepThreeActivity;
import com.jz.klikkami.activity.login.ChangePhoneStepTwoActivity;
import com.jz.klikkami.activity.loginnew.LoginEntryActivity;
import com.jz.klikkami.activity.loginnew.LoginPasswordCodeActivity;
import com.jz.klikkami.tabversion.MainActivity;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.net.Network;
import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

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

import stubserver.LoginApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Set once per class; tests read its smsCodes map and its request log.
     */
    static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestSupport.server();
    }

    /** Process-wide state other tests may leave: FileProvider's roots (per data dir) and
     * ButterKnife's click debouncer, re-enabled only by a main-looper post a test may drop. */
    @After
    public void settle() {
        TestSupport.settle();
    }

    @Before
    public void loggedOut() throws Exception {
        // Both fields are private statics reached by reflection; if either name changes,
        // getDeclaredField throws and every test in the class fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Forcing enabled back on means a debouncer left disabled by an earlier test cannot
        // swallow this test's first click.
        enabled.setBoolean(null, true);
        User.getInstance().exitPhoneLogin();
        // Observers left by earlier screens are removed so they do not react to this test's
        // logins.
        for (PhoneLoginObserver o : LoginObserverUtil.getObservers()) LoginObserverUtil.removePhoneObservers(o);
    }

    /** Opens the login screen the app opens for a guest, as its screens do through hasLogin. */
    static Activity loginScreen(boolean codeFirst) {
        // login_code_first decides which screen hasLogin opens. true gives the screen with code
        // entry that codeLogin uses, and false gives the phone entry screen with a next button.
        PublicData.login_code_first = codeFirst;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // hasLogin returns false for a guest and starts the login screen, which next then builds.
        assertFalse(LoginActivity.hasLogin(host));
        return next(host);
    }

    static Activity next(Activity from) {
        // peek only waits without taking the intent; the get that follows removes it, so a later
        // call sees only newer starts.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded from the intent's component, so each screen is built as its own
            // type; a class that is not an Activity makes asSubclass throw.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // Idling first runs pending posts such as the debouncer's re-enable; idling afterwards
        // runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String sms(String phone) {
        // Polls until the server has stored a code under LoginApi.key(phone), then returns the
        // code stored there.
        TestSupport.waitUntil(() -> server.store.smsCodes.get(LoginApi.key(phone)) != null);
        return server.store.smsCodes.get(LoginApi.key(phone));
    }

    @Test
    public void codeLogin() {
        Activity login = loginScreen(true);
        type(login, R.id.phone_input, "081200000001");
        // tv_code asks the server to send a code, which sms then reads back from the store.
        click(login, R.id.tv_code);
        type(login, R.id.input_code, sms("081200000001"));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.btn_login);
        TestSupport.waitUntil(login::isFinishing);
        assertTrue(User.getInstance().hasPhoneLogin());
        // Logged out, the phone entry now routes this known phone (no password) to code login.
        LoginUtil.getInstance().exitAccountLogin();
        Activity entry = loginScreen(false);
        type(entry, R.id.phone_input, "081200000001");
        click(entry, R.id.btn_next);
        // The class of the screen next builds shows where the entry screen routed this phone.
        assertEquals(LoginActivity.class, next(entry).getClass());
    }

    @Test
    public void noPasswordLeadsToSetPassword() {
        // TestSupport.login creates the account through code login; logging out leaves an account
        // that has no password.
        TestSupport.login("081200000004");
        LoginUtil.getInstance().exitAccountLogin();
        Activity login = loginScreen(true);
        click(login, R.id.password_login);
        Activity password = next(login);
        type(password, R.id.phone_input, "081200000004");
        type(password, R.id.input_password, "whatever");
        ((CheckBox) password.findViewById(R.id.checkbox)).setChecked(true);
        click(password, R.id.btn_login);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Password login for this account brings up a dialog whose single button opens the
        // set-password screen that next builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_btn).performClick();
        Activity set = next(password);
        type(set, R.id.phone_input, "081200000004");
        click(set, R.id.tv_code);
        type(set, R.id.input_code, sms("081200000004"));
        type(set, R.id.input_password, "Abc1!xyz");
        type(set, R.id.input_password_again, "Abc1!xyz");
        ((CheckBox) set.findViewById(R.id.checkbox)).setChecked(true);
        click(set, R.id.btn_login);
        TestSupport.waitUntil(set::isFinishing);
        LoginUtil.getInstance().exitAccountLogin();
        // A fresh LoginUtil login with the new password and no handler proves the password was
        // saved.
        LoginUtil.getInstance().passwordLogin("081200000004", "Abc1!xyz", null);
        TestSupport.waitUntil(() -> User.getInstance().hasPhoneLogin());
    }

    @Test
    public void registerThenPasswordLogin() {
        Activity entry = loginScreen(false);
        // Typed without the leading 0; the code is then looked up as 62 plus this number.
        type(entry, R.id.phone_input, "81200000002");
        click(entry, R.id.btn_next);
        Activity step1 = next(entry);
        type(step1, R.id.phone_input, "81200000002");
        click(step1, R.id.tv_code);
        type(step1, R.id.input_code, sms("6281200000002"));
        click(step1, R.id.btn_next);
        Activity step2 = next(step1);
        type(step2, R.id.password_first, "Rahasia#1");
        type(step2, R.id.password_second, "Rahasia#1");
        click(step2, R.id.btn_next);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_btn).performClick();
        Activity password = next(step2);
        // The password screen opens with the phone from registration already filled in.
        assertEquals("81200000002", ((TextView) password.findViewById(R.id.phone_input)).getText().toString());
        type(password, R.id.input_password, "Rahasia#1");
        ((CheckBox) password.findViewById(R.id.checkbox)).setChecked(true);
        click(password, R.id.btn_login);
        TestSupport.waitUntil(password::isFinishing);
        assertTrue(User.getInstance().hasPhoneLogin());
    }

    /**
     * Sends one request and waits until its handler runs, whatever the outcome; error and data are
     * ignored, so a failed request still returns normally.
     */
    static void call(java.util.function.Consumer<NetWorkHandler> request) {
        boolean[] done = {false};
        request.accept(new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                done[0] = true;
            }
        });
        TestSupport.waitUntil(() -> done[0]);
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = "81200000005";
        // The account is made through requests alone: a code is requested, used to register, and
        // then a password is set.
        call(h -> Network.registerGetCode("62" + phone, "0", h));
        call(h -> Network.userRegister("62" + phone, sms("62" + phone), h));
        call(h -> Network.userSetPassword("62" + phone, "Lama#123", h));
        Activity login = loginScreen(true);
        click(login, R.id.password_login);
        Activity password = next(login);
        click(password, R.id.forget);
        Activity step1 = next(password);
        type(step1, R.id.phone_input, phone);
        click(step1, R.id.tv_code);
        type(step1, R.id.input_code, sms("62" + phone));
        click(step1, R.id.btn_next);
        Activity step2 = next(step1);
        type(step2, R.id.password_first, "Baru#123");
        type(step2, R.id.password_second, "Baru#123");
        click(step2, R.id.btn_next);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_single_btn).performClick();
        Activity again = next(step2);
        // Saving the new password must also have finished step one, not only step two.
        assertTrue(step1.isFinishing());
        type(again, R.id.phone_input, phone);
        type(again, R.id.input_password, "Baru#123");
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        click(again, R.id.btn_login);
        TestSupport.waitUntil(again::isFinishing);
        assertTrue(User.getInstance().hasPhoneLogin());
    }

    /**
     * Clicks the view and skips started intents until the image capture one. It writes a 40 by 30
     * JPEG to the EXTRA_OUTPUT location and returns RESULT_OK with a null intent. The screen must
     * therefore read the photo from the URI it chose. If no capture intent was started, the loop
     * reads .intent of null and throws NullPointerException.
     */
    static void photo(Activity a, int id) throws Exception {
        click(a, id);
        Intent camera;
        do {
            camera = shadowOf(a).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void phoneNumberIsChanged() throws Exception {
        String old = "81200000006", fresh = "81200000007";
        call(h -> Network.registerGetCode("62" + old, "0", h));
        call(h -> Network.userRegister("62" + old, sms("62" + old), h));
        call(h -> Network.userSetPassword("62" + old, "Sandi#123", h));
        Activity login = loginScreen(true);
        click(login, R.id.password_login);
        Activity password = next(login);
        click(password, R.id.change_phone);
        Activity step1 = next(password);
        type(step1, R.id.phone_input, old);
        click(step1, R.id.btn_next);
        Activity step2 = next(step1);
        // Step two opens with the NIK dialog; it is passed and a camera registered before either
        // photo button is used.
        AlertDialog nik = passNikWithCamera(step2, "3201234567890001");
        photo(step2, R.id.id_card_container);
        photo(step2, R.id.selfie_container);
        click(step2, R.id.btn_next);
        Activity step3 = next(step2);
        type(step3, R.id.phone_input, fresh);
        click(step3, R.id.tv_get_code);
        type(step3, R.id.code_input, sms("62" + fresh));
        click(step3, R.id.btn_submit);
        // The NIK dialog may still be the latest, so the test waits for a different dialog before
        // pressing its positive button.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != nik);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming leads to LoginActivity, and the new phone then logs in with the password set
        // for the old one.
        assertEquals(LoginActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        LoginUtil.getInstance().passwordLogin(fresh, "Sandi#123", null);
        TestSupport.waitUntil(() -> User.getInstance().hasPhoneLogin());
    }

    /** Step two of the phone change: confirms the NIK dialog it opens with, and installs a camera app. */
    private static AlertDialog passNikWithCamera(Activity step2, String nikNumber) {
        // Idling lets the dialog the screen opens on start be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog nik = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) nik.findViewById(R.id.nik_input)).setText(nikNumber);
        nik.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> !nik.isShowing());
        // The permission and an activity that answers ACTION_IMAGE_CAPTURE in CATEGORY_DEFAULT let
        // the screen's capture intent resolve.
        shadowOf(step2).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cam = new ComponentName("camera.app", "camera.app.Shoot");
        shadowOf(step2.getPackageManager()).addActivityIfNotPresent(cam);
        IntentFilter shoot = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoot.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(step2.getPackageManager()).addIntentFilterForActivity(cam, shoot);
        return nik;
    }

    @Test
    public void changePhonePhotoSurvivesTheScreenBeingRecreated() throws Exception {
        String old = "81200000013";
        call(h -> Network.registerGetCode("62" + old, "0", h));
        call(h -> Network.userRegister("62" + old, sms("62" + old), h));
        // Step two is opened directly with the old phone in extra_phone, so the earlier screens
        // are skipped.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneStepTwoActivity.class).putExtra("extra_phone", "62" + old);
        ActivityController<ChangePhoneStepTwoActivity> screen = Robolectric.buildActivity(ChangePhoneStepTwoActivity.class, open).setup();
        Activity step2 = screen.get();
        passNikWithCamera(step2, "3201234567890013");
        click(step2, R.id.id_card_container);
        // Unlike photo, the first started intent is taken to be the capture intent.
        ShadowActivity.IntentForResult camera = shadowOf(step2).getNextStartedActivityForResult();
        try (OutputStream out = step2.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // While the camera app is in front the system may destroy the screen; it is recreated for the result.
        step2 = screen.recreate().get();
        // The result goes to the recreated instance with the original request code, so the photo
        // written before recreation must still count for the next step.
        shadowOf(step2).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        photo(step2, R.id.selfie_container);
        click(step2, R.id.btn_next);
        assertEquals(new ComponentName(step2, ChangePhoneStepThreeActivity.class), shadowOf(step2).getNextStartedActivity().getComponent());
    }

    /** Logged in by code, then the account screen as the old home opens it. */
    static Activity account(String phone) {
        TestSupport.login(phone);
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void accountShowsPhoneAndLogsOut() {
        Activity account = account("081200000008");
        // The phone is shown masked the way JZUtil.hidePhone masks it.
        assertEquals(JZUtil.hidePhone("081200000008"), ((TextView) account.findViewById(R.id.user_phone)).getText().toString());
        click(account, R.id.exit_login);
        // The confirm dialog's left button logs out and finishes the account screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left_btn).performClick();
        assertFalse(User.getInstance().hasPhoneLogin());
        assertTrue(account.isFinishing());
    }

    @Test
    public void accountIsDeleted() {
        Activity account = account("081200000009");
        click(account, R.id.delete_account);
        Dialog sure = ShadowDialog.getLatestDialog();
        ((CheckBox) sure.findViewById(R.id.checkbox_delete_user)).setChecked(true);
        sure.findViewById(R.id.delete_button).performClick();
        TestSupport.waitUntil(account::isFinishing);
        assertFalse(User.getInstance().hasPhoneLogin());
        Activity entry = loginScreen(false);
        type(entry, R.id.phone_input, "081200000009");
        click(entry, R.id.btn_next);
        // Once the account is deleted, the entry screen sends the same phone to registration.
        assertEquals(RegisterStepOneActivity.class, next(entry).getClass());
    }

    @Test
    public void agreementUntickedStopsLogin() {
        Activity login = loginScreen(true);
        type(login, R.id.phone_input, "081200000003");
        type(login, R.id.input_code, "123456");
        // The agreement box is left unticked, so login stops at the privacy-policy toast before
        // the typed code is used.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.please_read_privacy_policy), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordsLeadToPasswordAndCode() {
        String phone = "81200000010";
        call(h -> Network.registerGetCode("62" + phone, "0", h));
        call(h -> Network.userRegister("62" + phone, sms(phone), h));
        call(h -> Network.userSetPassword("62" + phone, "Kunci#123", h));
        // Three failed password logins, each awaited, come before the entry screen is opened.
        for (int i = 0; i < 3; i++) call(h -> LoginUtil.getInstance().passwordLogin(phone, "Salah#1", h));
        Activity entry = loginScreen(false);
        type(entry, R.id.phone_input, phone);
        click(entry, R.id.btn_next);
        Activity login = next(entry);
        // After those failures the entry screen routes to LoginPasswordCodeActivity, which asks
        // for both a code and a password.
        assertEquals(LoginPasswordCodeActivity.class, login.getClass());
        click(login, R.id.tv_code);
        type(login, R.id.input_code, sms(phone));
        type(login, R.id.input_password, "Salah#1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.btn_login);
        // A valid code with a wrong password still fails with this toast; the code stays typed for
        // the retry.
        TestSupport.waitUntil(() -> "Kata sandi salah".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.input_password, "Kunci#123");
        click(login, R.id.btn_login);
        TestSupport.waitUntil(login::isFinishing);
        assertTrue(User.getInstance().hasPhoneLogin());
    }

    @Test
    public void launcherLoginStartsAtThePhoneEntry() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen waits for one child in home_loan_content before it checks the user name
        // text.
        TestSupport.waitUntil(() -> ((ViewGroup) main.findViewById(R.id.home_loan_content)).getChildCount() == 1);
        assertEquals(main.getString(R.string.click_login), ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        click(main, R.id.user_name);
        Activity entry = next(main);
        assertEquals(LoginEntryActivity.class, entry.getClass());
        type(entry, R.id.phone_input, "081200000012");
        click(entry, R.id.btn_next);
        assertEquals(RegisterStepOneActivity.class, next(entry).getClass());
    }

    /** Whether the help tips show; if not yet, ends the countdown now (its counter is a static all code screens share). */
    static boolean tipsShown(View tips) {
        // Returns false after clearing the counter, so waitUntil polls again and sees the tips
        // once the screen has reacted.
        if (tips.getVisibility() == View.VISIBLE) return true;
        try {
            Field times = LoginActivity.class.getDeclaredField("codeTimes");
            times.setAccessible(true);
            times.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return false;
    }

    @Test
    public void noCodeAsksForHelp() {
        Activity login = loginScreen(true);
        type(login, R.id.phone_input, "081200000011");
        click(login, R.id.tv_code);
        View tips = login.findViewById(R.id.ll_tips);
        TestSupport.waitUntil(() -> tipsShown(tips));
        // With the phone cleared, btn_ask refuses with the correct-phone toast and sends nothing.
        type(login, R.id.phone_input, "");
        click(login, R.id.btn_ask);
        assertEquals(login.getString(R.string.please_input_correct_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_input, "081200000011");
        click(login, R.id.btn_ask);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The request log must hold a customer_verify request that includes this phone.
        assertTrue(server.store.log.stream().anyMatch(l -> l.contains("customer_verify") && l.contains("081200000011")));
    }
}
