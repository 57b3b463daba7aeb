/*
 * ButterKnife binder that fills the two text-view fields of a password-login activity from a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root.
 */
package com.jz.klikkami.activity.repayment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  public PasswordActivity_ViewBinding(PasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    target.tv_phone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'tv_phone_input'", TextView.class);
    target.tv_password_input = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'tv_password_input'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // A second unbind call fails fast here, because the target reference is dropped on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone_input = null;
    target.tv_password_input = null;
  }
}
