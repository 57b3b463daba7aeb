/*
 * Connects RegisterStepTwoActivity to its layout: the constructor looks up the step view, toolbar,
 * both password fields and the next button, assigns them to the activity's fields and routes
 * next-button taps to click_next. unbind clears those fields and removes the listener.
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

public class RegisterStepTwoActivity_ViewBinding implements Unbinder {
  private RegisterStepTwoActivity target;

  private View viewBtnNext;

  public RegisterStepTwoActivity_ViewBinding(RegisterStepTwoActivity target) {
    // The activity window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterStepTwoActivity_ViewBinding(RegisterStepTwoActivity target, View source) {
    this.target = target;

    View view;
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.passwordFirstView = Utils.findRequiredViewAsType(source, R.id.password_first, "field 'passwordFirstView'", ClearEditText.class);
    target.passwordSecondView = Utils.findRequiredViewAsType(source, R.id.password_second, "field 'passwordSecondView'", ClearEditText.class);
    // The next button is both stored in btnNext and given the click listener, so it is looked up
    // once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'click_next'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    viewBtnNext = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_next(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterStepTwoActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepView = null;
    target.toolbar = null;
    target.passwordFirstView = null;
    target.passwordSecondView = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
