/*
 * Connects ForgetStepOneActivity's fields and its two click handlers to the views of its layout,
 * and clears them again on unbind. The code button is both a field and a click target, while the
 * next button is only a click target. Each of the two views is kept here so unbind can remove its
 * listener, and unbind throws if it is called twice.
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

public class ForgetStepOneActivity_ViewBinding implements Unbinder {
  private ForgetStepOneActivity target;

  private View sendCodeView;

  private View nextButtonView;

  public ForgetStepOneActivity_ViewBinding(ForgetStepOneActivity target) {
    // The decor view is the lookup root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetStepOneActivity_ViewBinding(final ForgetStepOneActivity target, View source) {
    this.target = target;

    View view;
    target.phoneInputTv = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInputTv'", ClearEditText.class);
    target.codeInputTv = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'codeInputTv'", ClearEditText.class);
    // Throws at construction if tv_code is missing or is not a TextView, instead of leaving
    // sendCodeBtn null.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'sendCodeBtn' and method 'click_get_tv_code'");
    target.sendCodeBtn = Utils.castView(view, R.id.tv_code, "field 'sendCodeBtn'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_get_tv_code(v);
      }
    });
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'clic_btn_next'");
    nextButtonView = view;
    // Clicks are debounced, so a rapid double tap on the next button triggers only one
    // clic_btn_next and one network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clic_btn_next(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetStepOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInputTv = null;
    target.codeInputTv = null;
    target.sendCodeBtn = null;
    target.mStepView = null;
    target.toolbar = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
