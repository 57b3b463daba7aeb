/*
 * Connects a LoginSetPasswordActivity to its layout. Required views are found by id under the
 * given root and written into the activity's fields. Click listeners forward to its handlers for
 * submit, code sending, the three agreements, closing and asking for help. Views with listeners
 * are also held here so unbind can detach them, and after unbind a second call throws.
 */
package com.jz.klikkami.activity.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;

public class LoginSetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as released.
   */
  private LoginSetPasswordActivity target;

  private View viewBtnLogin;

  private View viewSendCode;

  private View viewAgreement1;

  private View viewAgreement2;

  private View viewAgreement3;

  private View viewLoginClose;

  private View viewAsk;

  /**
   * Binds against the window's decor view, so ids are searched through the whole activity content.
   */
  public LoginSetPasswordActivity_ViewBinding(LoginSetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginSetPasswordActivity_ViewBinding(final LoginSetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws right here, with the quoted text naming the field.
    target.phone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phone_input'", ClearEditText.class);
    target.input_code = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'input_code'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'prepareLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prepareLogin();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // tv_code is stored as sendCodeBtn and also triggers getPhoneCode, so the countdown text the
    // activity writes appears on the same view that is tapped.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'sendCodeBtn' and method 'getPhoneCode'");
    target.sendCodeBtn = Utils.castView(view, R.id.tv_code, "field 'sendCodeBtn'", TextView.class);
    viewSendCode = view;
    // Debouncing drops a repeat tap that lands before clicks are re-enabled on the main thread, so
    // one quick double tap calls getPhoneCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getPhoneCode();
      }
    });
    target.ll_tips = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips'");
    target.input_passwrod_again = Utils.findRequiredViewAsType(source, R.id.input_password_again, "field 'input_passwrod_again'", ClearEditText.class);
    target.input_password = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'input_password'", ClearEditText.class);
    target.passwordSetTipLay = Utils.findRequiredViewAsType(source, R.id.password_set_tip_lay, "field 'passwordSetTipLay'", LinearLayout.class);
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
    view = Utils.findRequiredView(source, R.id.login_close, "method 'close'");
    viewLoginClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // btn_ask has no field in the activity; only its listener is kept here.
    view = Utils.findRequiredView(source, R.id.btn_ask, "method 'askHelp'");
    viewAsk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askHelp();
      }
    });
  }

  @Override
  public void unbind() {
    LoginSetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before clearing anything makes a repeated call fail on the check above.
    this.target = null;

    target.phone_input = null;
    target.input_code = null;
    target.btn_login = null;
    target.checkbox = null;
    target.sendCodeBtn = null;
    target.ll_tips = null;
    target.input_passwrod_again = null;
    target.input_password = null;
    target.passwordSetTipLay = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewAgreement1.setOnClickListener(null);
    viewAgreement1 = null;
    viewAgreement2.setOnClickListener(null);
    viewAgreement2 = null;
    viewAgreement3.setOnClickListener(null);
    viewAgreement3 = null;
    viewLoginClose.setOnClickListener(null);
    viewLoginClose = null;
    viewAsk.setOnClickListener(null);
    viewAsk = null;
  }
}
