/*
 * Connects LoginActivity's annotated fields and click handlers to the views found by id under a
 * source view, and undoes this in unbind. Each clickable view is kept in its own field, so unbind
 * can detach its listener. Required lookups throw if a view is missing or has the wrong type, so
 * the layout must contain every id used here.
 */
package com.jz.klikkami.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where it doubles as the guard against a second unbind.
   */
  private LoginActivity target;

  private View viewTvCode;

  private View viewAgreement3;

  private View viewBtnLogin;

  private View viewAgreement1;

  private View viewAgreement2;

  private View viewLoginClose;

  private View viewBtnAsk;

  private View viewPasswordLogin;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the source, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phone_input'", ClearEditText.class);
    target.input_code = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'input_code'", ClearEditText.class);
    // btn_login serves both as a field and as a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'prepareLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    viewBtnLogin = view;
    // The debouncing listener drops a repeat click that arrives right after the first, so one tap
    // triggers a single prepareLogin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prepareLogin();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The view with id tv_code is assigned to the field sendCodeBtn.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'sendCodeBtn' and method 'getPhoneCode'");
    target.sendCodeBtn = Utils.castView(view, R.id.tv_code, "field 'sendCodeBtn'", TextView.class);
    viewTvCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPhoneCode();
      }
    });
    // Bound as a plain View, so no type cast is needed.
    target.ll_tips = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips'");
    // All three agreement views call agree with the clicked view, which picks the page by its id.
    view = Utils.findRequiredView(source, R.id.agreement_1, "method 'agree'");
    viewAgreement1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agree(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_2, "method 'agree'");
    viewAgreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agree(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_3, "method 'agree'");
    viewAgreement3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agree(v);
      }
    });
    // Only the click is bound here; close is not a view field.
    view = Utils.findRequiredView(source, R.id.login_close, "method 'close'");
    viewLoginClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ask, "method 'askHelp'");
    viewBtnAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_login, "method 'click_forget_password'");
    viewPasswordLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_forget_password(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws rather than silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call reaches the guard above.
    this.target = null;

    target.phone_input = null;
    target.input_code = null;
    target.btn_login = null;
    target.checkbox = null;
    target.sendCodeBtn = null;
    target.ll_tips = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewAgreement1.setOnClickListener(null);
    viewAgreement1 = null;
    viewAgreement2.setOnClickListener(null);
    viewAgreement2 = null;
    viewAgreement3.setOnClickListener(null);
    viewAgreement3 = null;
    viewLoginClose.setOnClickListener(null);
    viewLoginClose = null;
    viewBtnAsk.setOnClickListener(null);
    viewBtnAsk = null;
    viewPasswordLogin.setOnClickListener(null);
    viewPasswordLogin = null;
  }
}
