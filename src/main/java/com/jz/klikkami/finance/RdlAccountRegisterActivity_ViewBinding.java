/*
 * Binds the register activity's content layout field and sends taps on the register view to
 * click_register through a debounced listener. unbind releases both and throws if called a second
 * time.
 */
package com.jz.klikkami.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class RdlAccountRegisterActivity_ViewBinding implements Unbinder {
  private RdlAccountRegisterActivity target;

  private View registerView;

  public RdlAccountRegisterActivity_ViewBinding(RdlAccountRegisterActivity target) {
    // Uses the window's decor view as the lookup root for the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  public RdlAccountRegisterActivity_ViewBinding(final RdlAccountRegisterActivity target,
      View source) {
    this.target = target;

    View view;
    target.content_lay = Utils.findRequiredViewAsType(source, R.id.content, "field 'content_lay'", LinearLayout.class);
    // This is a required lookup: a missing register view fails here, with the method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.register, "method 'click_register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_register(v);
      }
    });
  }

  @Override
  public void unbind() {
    RdlAccountRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_lay = null;

    // Detaching the listener drops the view's reference to the activity held by the anonymous
    // listener.
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
