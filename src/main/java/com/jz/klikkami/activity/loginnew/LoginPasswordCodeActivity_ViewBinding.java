/*
 * Connects LoginPasswordCodeActivity's annotated fields and click handlers to the views of its
 * layout. The constructor finds each required view by id, assigns the six view fields, and
 * installs debouncing click listeners that forward to prepareLogin, getPhoneCode, close,
 * clickCodeLogin and agree. Each clickable view is kept in a private field so that unbind can
 * remove its listener later. unbind nulls the fields, detaches the listeners, and throws if it is
 * called a second time.
 */
package com.jz.klikkami.activity.loginnew;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;

public class LoginPasswordCodeActivity_ViewBinding implements Unbinder {
  private LoginPasswordCodeActivity target;

  private View view2131296538;

  private View view2131296668;

  private View view2131296885;

  private View view2131296542;

  private View view2131296544;

  private View view2131296669;

  private View view2131296670;

  public LoginPasswordCodeActivity_ViewBinding(LoginPasswordCodeActivity target) {
    // Searches the activity's decor view, so this must run after setContentView has set the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginPasswordCodeActivity_ViewBinding(final LoginPasswordCodeActivity target, View source) {
    this.target = target;

    View view;
    target.phone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phone_input'", ClearEditText.class);
    target.input_password = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'input_password'", ClearEditText.class);
    target.input_code = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'input_code'", ClearEditText.class);
    // btn_login is both assigned to its field and wired to prepareLogin, using the same lookup.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'prepareLogin'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prepareLogin();
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // The tv_code view is stored in the field sendCodeBtn, and its clicks run getPhoneCode.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'sendCodeBtn' and method 'getPhoneCode'");
    target.sendCodeBtn = Utils.castView(view, R.id.tv_code, "field 'sendCodeBtn'", TextView.class);
    view2131296885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhoneCode();
      }
    });
    // close and code_login have no field; only their listeners are installed.
    view = Utils.findRequiredView(source, R.id.login_close, "method 'close'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login, "method 'clickCodeLogin'");
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because clickCodeLogin takes a View argument.
        target.clickCodeLogin(p0);
      }
    });
    // All three agreement views call the same agree method with the clicked view, and agree
    // chooses the page by that view's id.
    view = Utils.findRequiredView(source, R.id.agreement_1, "method 'agree'");
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_2, "method 'agree'");
    view2131296669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_3, "method 'agree'");
    view2131296670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPasswordCodeActivity target = this.target;
    // target is nulled just below, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_input = null;
    target.input_password = null;
    target.input_code = null;
    target.btn_login = null;
    target.checkbox = null;
    target.sendCodeBtn = null;

    // Each stored view has its listener removed and its reference dropped, so none of them keeps
    // the activity reachable.
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296885.setOnClickListener(null);
    view2131296885 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296670.setOnClickListener(null);
    view2131296670 = null;
  }
}
