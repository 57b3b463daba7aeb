/*
 * Connects LoginEntryActivity's annotated fields and click methods to the views of its layout, and
 * detaches them again. The constructor looks up each view by id, assigns phone_input and btn_next,
 * and installs debouncing listeners that call goNext and close. unbind clears those fields and
 * listeners and may run only once.
 */
package com.jz.klikkami.activity.loginnew;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;

public class LoginEntryActivity_ViewBinding implements Unbinder {
  private LoginEntryActivity target;

  /**
   * Kept so that unbind can remove the listener set on the btn_next view.
   */
  private View view2131296544;

  private View view2131296538;

  public LoginEntryActivity_ViewBinding(LoginEntryActivity target) {
    // The one-argument form searches the activity's decor view, so it needs setContentView to have
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  public LoginEntryActivity_ViewBinding(final LoginEntryActivity target, View source) {
    this.target = target;

    View view;
    target.phone_input = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phone_input'", ClearEditText.class);
    // One lookup serves both as the btn_next field and as the view whose clicks run goNext.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'goNext'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", TextView.class);
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_close, "method 'close'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    LoginEntryActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_input = null;
    target.btn_next = null;

    // Listeners are removed so the views no longer hold references to the activity.
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
