/*
 * Connects a LoginPasswordActivity to its layout. The constructor finds each required view by id,
 * stores the views the activity uses in its fields, and attaches click listeners that forward to
 * the activity's handlers. Every view that gets a listener is also kept in a field here, so that
 * unbind can detach the listener later. After unbind the activity's view fields are null.
 */
package com.jz.klikkami.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private LoginPasswordActivity target;

  /**
   * Held only so unbind can remove this view's listener; the view fields below serve the same
   * role.
   */
  private View viewBtnLogin;

  private View viewRegister;

  private View viewForget;

  private View viewChangePhone;

  private View viewCodeLogin;

  private View viewLoginClose;

  private View viewAgreement1;

  private View viewAgreement2;

  private View viewAgreement3;

  /**
   * Searches from the window's decor view, so ids are looked up across the whole activity content.
   */
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginPasswordActivity_ViewBinding(final LoginPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type, so a layout mismatch fails at bind time rather than as a later null.
    target.phone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phone_input'", ClearEditText.class);
    // btn_login is looked up once and serves both as a field and as a click target, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'prepareLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    viewBtnLogin = view;
    // A debouncing listener drops a click that arrives before clicks are re-enabled on the main
    // thread, so a quick double tap calls prepareLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prepareLogin();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.input_password = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'input_password'", ClearEditText.class);
    target.ll_tips = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips'");
    view = Utils.findRequiredView(source, R.id.register, "method 'click_set_password'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_set_password(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget, "method 'click_forget_password'");
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_forget_password(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone, "method 'click_change_phone'");
    viewChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_change_phone(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login, "method 'click_code_login'");
    viewCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_code_login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_close, "method 'close'");
    viewLoginClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // All three agreement views route to the same agree method, and the clicked view is passed so
    // the handler can tell them apart by id.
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
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a repeated unbind throw instead of
    // touching views that are already cleared.
    LoginPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_input = null;
    target.btn_login = null;
    target.checkbox = null;
    target.input_password = null;
    target.ll_tips = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
    viewCodeLogin.setOnClickListener(null);
    viewCodeLogin = null;
    viewLoginClose.setOnClickListener(null);
    viewLoginClose = null;
    viewAgreement1.setOnClickListener(null);
    viewAgreement1 = null;
    viewAgreement2.setOnClickListener(null);
    viewAgreement2 = null;
    viewAgreement3.setOnClickListener(null);
    viewAgreement3 = null;
  }
}
