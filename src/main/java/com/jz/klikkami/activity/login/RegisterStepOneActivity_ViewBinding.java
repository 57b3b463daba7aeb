/*
 * Connects RegisterStepOneActivity to its layout: the constructor finds each view by id, stores it
 * in the activity's annotated fields, and sends taps on the code and next buttons to
 * click_get_tv_code and clic_btn_next. unbind reverses this by clearing those fields and detaching
 * both listeners.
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

public class RegisterStepOneActivity_ViewBinding implements Unbinder {
  private RegisterStepOneActivity target;

  private View viewTvCode;

  private View viewBtnNext;

  public RegisterStepOneActivity_ViewBinding(RegisterStepOneActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterStepOneActivity_ViewBinding(RegisterStepOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its variants throw if the id is missing or the view has a different
    // type; the string names the field in that error.
    target.phoneInputTv = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInputTv'", ClearEditText.class);
    target.codeInputTv = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'codeInputTv'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'sendCodeBtn' and method 'click_get_tv_code'");
    target.sendCodeBtn = Utils.castView(view, R.id.tv_code, "field 'sendCodeBtn'", TextView.class);
    viewTvCode = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_get_tv_code(v);
      }
    });
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'clic_btn_next'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clic_btn_next(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterStepOneActivity target = this.target;
    // A second unbind call fails here, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInputTv = null;
    target.codeInputTv = null;
    target.sendCodeBtn = null;
    target.mStepView = null;
    target.toolbar = null;

    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
