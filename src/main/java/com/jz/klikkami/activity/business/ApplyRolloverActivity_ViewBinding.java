/*
 * Wires ApplyRolloverActivity's view fields to views found by id in its layout, and sends clicks
 * on the next view to gotoLoan. unbind undoes both. The one-argument constructor searches the
 * window's decor view, so it must run after the content view is set. unbind can run only once,
 * because the second call finds target cleared and throws.
 */
package com.jz.klikkami.activity.business;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;

public class ApplyRolloverActivity_ViewBinding implements Unbinder {
  private ApplyRolloverActivity target;

  /**
   * Kept so that unbind can remove the listener from the same view that received it.
   */
  private View viewNext;

  public ApplyRolloverActivity_ViewBinding(ApplyRolloverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyRolloverActivity_ViewBinding(final ApplyRolloverActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_service_total = Utils.findRequiredViewAsType(source, R.id.tv_service_total, "field 'tv_service_total'", TextView.class);
    target.tv_interest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tv_interest'", AuthItem.class);
    target.tv_rollover_service_fee = Utils.findRequiredViewAsType(source, R.id.tv_rollover_service_fee, "field 'tv_rollover_service_fee'", AuthItem.class);
    target.tv_rollover_interest = Utils.findRequiredViewAsType(source, R.id.tv_rollover_interest, "field 'tv_rollover_interest'", AuthItem.class);
    target.tv_period = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_period'", AuthItem.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", AuthItem.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", AuthItem.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.checkbox_atm = Utils.findRequiredViewAsType(source, R.id.checkbox_atm, "field 'checkbox_atm'", RadioButton.class);
    target.radiobutton_minimarket = Utils.findRequiredViewAsType(source, R.id.radiobutton_minimarket, "field 'radiobutton_minimarket'", RadioButton.class);
    // The quoted method name appears only in the error thrown when no view has the next id.
    view = Utils.findRequiredView(source, R.id.next, "method 'gotoLoan'");
    viewNext = view;
    // The debouncing listener stops rapid repeated taps from each calling gotoLoan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoLoan();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the fields makes a repeated unbind fail at once.
    ApplyRolloverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_service_total = null;
    target.tv_interest = null;
    target.tv_rollover_service_fee = null;
    target.tv_rollover_interest = null;
    target.tv_period = null;
    target.tv_end_date = null;
    target.tv_amount = null;
    target.tv_tips = null;
    target.checkbox_atm = null;
    target.radiobutton_minimarket = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
