/*
 * Entry step of phone login: it takes a phone number, asks the server which login screen fits that
 * number, and opens that screen. The number is stored in ACache under "INPUT_PHONE" before each
 * request and put back into the field on start, so it is kept between visits. goNext posts the
 * number, and its callback passes the returned next_page to routeNext. Any error, empty value or
 * unknown value ends in goDefault.
 */
package com.jz.klikkami.activity.loginnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.LoginActivity;
import com.jz.klikkami.activity.login.LoginPasswordActivity;
import com.jz.klikkami.activity.login.RegisterStepOneActivity;
import com.jz.klikkami.net.Network;

import org.json.JSONObject;

public class LoginEntryActivity extends BaseActivity {

    @BindView(R.id.phone_input)
    ClearEditText phone_input;
    @BindView(R.id.btn_next)
    TextView btn_next;

    /**
     * Cache key for the last phone number; LoginPasswordCodeActivity uses the same literal, so a
     * number typed on either screen prefills the other.
     */
    private final String input_phone = "INPUT_PHONE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_entry);

        // The button starts disabled and only the watcher below turns it on, so the button cannot
        // submit a short or empty number.
        btn_next.setEnabled(false);

        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit: "12345678" (8 characters) enables Next, while
                // "1234567" (7) keeps it disabled.
                btn_next.setEnabled(phone_input.getText().toString().length() > 7);
            }
        });

        // The cached number is restored after the watcher is attached, so this setText also runs
        // the length check and can enable Next at once.
        String phone = ACache.get(PublicData.appContext).getAsString(input_phone);
        if (!TextUtils.isEmpty(phone)) {
            phone_input.setText(phone);
        }
    }

    @OnClick(R.id.login_close)
    void close() {
        finish();
    }

    @OnClick(R.id.btn_next)
    void goNext() {
        // Only an empty field is rejected here; the length rule is enforced only through the
        // button's enabled state.
        if (TextUtils.isEmpty(phone_input.getText().toString())) {
            ToastHint.showSystemToastSingle(getResources().getString(R.string.please_input_correct_phone));
            return;
        }

        // Saved before the request, so the number is kept even when the lookup fails.
        ACache.get(PublicData.appContext).put(input_phone, phone_input.getText().toString());

        // The callback hides this overlay on every outcome, before it routes anywhere.
        SubmitLoadingViewProxy.getProxy(this).show();

        Network.phoneLoginPage(phone_input.getText().toString(), new NetWorkHandler() {
            @Override
            public void onResult(String error, Object result) {
                super.onResult(error, result);
                SubmitLoadingViewProxy.getProxy(LoginEntryActivity.this).hide();

                // A non-null error, a null result or a non-JSONObject result all fall back to the
                // code login screen.
                if (error == null && result != null && result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;

                    String next_page;
                    // next_page is read from a nested "ret" object when present, otherwise from
                    // the top level; {"ret":{"next_page":"register"}} and {"next_page":"register"}
                    // both give "register". When "ret" exists but has no next_page, the top level
                    // is not consulted.
                    JSONObject ret = jsonObject.optJSONObject("ret");
                    if (ret != null) {
                        next_page = ret.optString("next_page", "");
                    } else {
                        next_page = jsonObject.optString("next_page", "");
                    }

                    if (TextUtils.isEmpty(next_page)) {
                        goDefault();
                    } else {
                        routeNext(next_page);
                    }
                } else {
                    goDefault();
                }
            }
        });
    }

    /**
     * Maps the server's next_page value to a screen, then closes this one so Back does not return
     * to the entry step.
     */
    private void routeNext(String next_page) {
        switch (next_page) {
            case "register":
                RegisterStepOneActivity.startActivity(this);
                break;
            case "code_login":
                // return rather than break, because goDefault already calls finish and the finish
                // below is then skipped.
                goDefault();
                return;
            case "password_login":
                startActivity(new Intent(this, LoginPasswordActivity.class));
                break;
            case "password_code_login":
                startActivity(new Intent(this, LoginPasswordCodeActivity.class));
                break;
            default:
                goDefault();
                return;
        }
        finish();
    }

    /**
     * Fallback route: opens LoginActivity and closes this screen.
     */
    private void goDefault() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
