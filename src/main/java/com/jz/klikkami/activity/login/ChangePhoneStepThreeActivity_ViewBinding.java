/*
 * Binds the step-three screen's views to its fields by id and routes taps on the get-code text and
 * the submit button to their handlers. A missing id or wrong view type makes the constructor fail.
 * unbind works once only: it nulls every bound field and detaches both listeners.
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

public class ChangePhoneStepThreeActivity_ViewBinding implements Unbinder {
  private ChangePhoneStepThreeActivity target;

  private View viewTvGetCode;

  private View viewBtnSubmit;

  public ChangePhoneStepThreeActivity_ViewBinding(ChangePhoneStepThreeActivity target) {
    // The decor view is the search root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneStepThreeActivity_ViewBinding(final ChangePhoneStepThreeActivity target,
      View source) {
    this.target = target;

    View view;
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone_input, "field 'phoneInput'", ClearEditText.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", ClearEditText.class);
    // One lookup serves both the getCodeBtn field and the click handler; castView then checks that
    // the view really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeBtn' and method 'onGetCodeClick'");
    target.getCodeBtn = Utils.castView(view, R.id.tv_get_code, "field 'getCodeBtn'", TextView.class);
    viewTvGetCode = view;
    // Debounced so repeated taps arriving together call onGetCodeClick once; the activity's own
    // isCodeCanWork flag guards later taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeClick(v);
      }
    });
    // The submit button has no field; viewBtnSubmit keeps it only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClick'");
    viewBtnSubmit = view;
    // Debouncing keeps a double tap from starting two encode-and-upload runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneStepThreeActivity target = this.target;
    // Clearing target straight after this check makes a second call always throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepView = null;
    target.toolbar = null;
    target.phoneInput = null;
    target.codeInput = null;
    target.getCodeBtn = null;

    // Listeners are removed from the views kept here, since the activity's own fields were just
    // nulled.
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
