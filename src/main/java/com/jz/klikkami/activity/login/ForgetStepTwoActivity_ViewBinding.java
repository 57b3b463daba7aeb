/*
 * Binds ForgetStepTwoActivity's step view, toolbar, both password fields and next button from its
 * layout. Next-button clicks go to click_next through a debouncing listener. Unbind clears every
 * field and that listener, and throws if the bindings were already cleared.
 */
package com.jz.klikkami.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class ForgetStepTwoActivity_ViewBinding implements Unbinder {
  private ForgetStepTwoActivity target;

  private View nextButtonView;

  public ForgetStepTwoActivity_ViewBinding(ForgetStepTwoActivity target) {
    // The decor view is the root for every lookup, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetStepTwoActivity_ViewBinding(final ForgetStepTwoActivity target, View source) {
    this.target = target;

    View view;
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.passwordFirstView = Utils.findRequiredViewAsType(source, R.id.password_first, "field 'passwordFirstView'", ClearEditText.class);
    target.passwordSecondView = Utils.findRequiredViewAsType(source, R.id.password_second, "field 'passwordSecondView'", ClearEditText.class);
    // The same view serves as the btnNext field and as the click target, and it is kept in
    // nextButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'click_next'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_next(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepView = null;
    target.toolbar = null;
    target.passwordFirstView = null;
    target.passwordSecondView = null;
    target.btnNext = null;

    // Removing the listener drops the reference the view held, through the anonymous listener, to
    // the activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
