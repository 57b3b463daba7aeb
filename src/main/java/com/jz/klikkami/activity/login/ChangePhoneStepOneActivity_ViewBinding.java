/*
 * Wires the step-one screen's views into the activity's fields by id and routes taps on the next
 * button to onNextClick. The constructor fails if any id is missing or has the wrong type. unbind
 * reverses this exactly once, nulling the fields and detaching the listener.
 */
package com.jz.klikkami.activity.login;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.ClearEditText;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class ChangePhoneStepOneActivity_ViewBinding implements Unbinder {
  private ChangePhoneStepOneActivity target;

  private View viewBtnNext;

  public ChangePhoneStepOneActivity_ViewBinding(ChangePhoneStepOneActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneStepOneActivity_ViewBinding(final ChangePhoneStepOneActivity target,
      View source) {
    this.target = target;

    View view;
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", ClearEditText.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The button gets no field of its own; it is kept in viewBtnNext only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    viewBtnNext = view;
    // Butterknife's debouncing listener drops taps that arrive together, so a quick double tap
    // starts one check request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneStepOneActivity target = this.target;
    // target is nulled right after this check, so a second unbind call always throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.stepView = null;
    target.toolbar = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
