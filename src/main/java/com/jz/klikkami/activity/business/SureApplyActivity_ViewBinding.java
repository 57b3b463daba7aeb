/*
 * Binds SureApplyActivity to its layout. The constructor finds each required view under a source
 * root, assigns it to the activity's annotated fields, and sends clicks on the next button and the
 * protocol link to the activity's single click(View) handler. unbind() clears those fields and
 * listeners and may run only once per binding.
 */
package com.jz.klikkami.activity.business;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;

public class SureApplyActivity_ViewBinding implements Unbinder {
  private SureApplyActivity target;

  private View nextView;

  private View loanProtocolView;

  /**
   * Searches from the window's decor view, so setContentView must already have run when this
   * binding is created.
   */
  public SureApplyActivity_ViewBinding(SureApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SureApplyActivity_ViewBinding(final SureApplyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view is not of the given class. The quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.v_user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'v_user_name'", AuthItem.class);
    target.v_id_no = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'v_id_no'", AuthItem.class);
    target.v_apply_amount = Utils.findRequiredViewAsType(source, R.id.apply_amount, "field 'v_apply_amount'", AuthItem.class);
    target.v_loan_days = Utils.findRequiredViewAsType(source, R.id.loan_days, "field 'v_loan_days'", AuthItem.class);
    target.v_loan_real_amount = Utils.findRequiredViewAsType(source, R.id.loan_real_amount, "field 'v_loan_real_amount'", AuthItem.class);
    target.loan_reason = Utils.findRequiredViewAsType(source, R.id.loan_reason, "field 'loan_reason'", AuthItem.class);
    target.v_service_fee = Utils.findRequiredViewAsType(source, R.id.service_fee, "field 'v_service_fee'", AuthItem.class);
    target.v_interest = Utils.findRequiredViewAsType(source, R.id.interest, "field 'v_interest'", AuthItem.class);
    target.v_repay_amount = Utils.findRequiredViewAsType(source, R.id.repay_amount, "field 'v_repay_amount'", AuthItem.class);
    target.v_repayment_day = Utils.findRequiredViewAsType(source, R.id.repayment_day, "field 'v_repayment_day'", AuthItem.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.agreement_lay = Utils.findRequiredView(source, R.id.agreement_lay, "field 'agreement_lay'");
    // Both listeners pass on the clicked view, and click(View) tells the two apart by id.
    view = Utils.findRequiredView(source, R.id.next, "method 'click'");
    nextView = view;
    // The debouncing listener ignores taps that arrive before the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loan_protocol, "method 'click'");
    loanProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target first makes a second unbind() call throw.
    SureApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.v_user_name = null;
    target.v_id_no = null;
    target.v_apply_amount = null;
    target.v_loan_days = null;
    target.v_loan_real_amount = null;
    target.loan_reason = null;
    target.v_service_fee = null;
    target.v_interest = null;
    target.v_repay_amount = null;
    target.v_repayment_day = null;
    target.checkbox = null;
    target.agreement_lay = null;

    // Removing the listeners drops the references these views hold to the activity through the
    // anonymous listener classes.
    nextView.setOnClickListener(null);
    nextView = null;
    loanProtocolView.setOnClickListener(null);
    loanProtocolView = null;
  }
}
