/*
 * Connects the loan confirmation screen's views to the activity's fields and sends three clickable
 * views to its handlers, then undoes all of it on unbind. The constructor looks up every view by
 * id under the given root and throws if one is missing, so the layout must contain all of them.
 * After unbind the activity's view fields are null and the listeners are detached, and unbind may
 * run only once.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;

public class AmortizationSureApplyActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and a null value means the bindings are
   * already cleared.
   */
  private AmortizationSureApplyActivity target;

  /**
   * These three views are kept only so unbind can remove the click listeners it set on them.
   */
  private View viewHelpTip;

  private View viewNextConfirmApply;

  private View viewLoanProtocol;

  public AmortizationSureApplyActivity_ViewBinding(AmortizationSureApplyActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationSureApplyActivity_ViewBinding(final AmortizationSureApplyActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the exception message that findRequiredViewAsType throws
    // when the id is absent or has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.v_user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'v_user_name'", AuthItem.class);
    target.v_id_no = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'v_id_no'", AuthItem.class);
    target.v_apply_amount = Utils.findRequiredViewAsType(source, R.id.apply_amount, "field 'v_apply_amount'", AuthItem.class);
    target.v_loan_days = Utils.findRequiredViewAsType(source, R.id.loan_days, "field 'v_loan_days'", AuthItem.class);
    target.v_loan_real_amount = Utils.findRequiredViewAsType(source, R.id.loan_real_amount, "field 'v_loan_real_amount'", AuthItem.class);
    target.loan_reason = Utils.findRequiredViewAsType(source, R.id.loan_reason, "field 'loan_reason'", AuthItem.class);
    target.v_service_fee = Utils.findRequiredViewAsType(source, R.id.service_fee, "field 'v_service_fee'", AuthItem.class);
    target.v_repay_amount = Utils.findRequiredViewAsType(source, R.id.repay_amount, "field 'v_repay_amount'", AuthItem.class);
    target.v_loan_vat = Utils.findRequiredViewAsType(source, R.id.loan_vat, "field 'v_loan_vat'", AuthItem.class);
    target.v_repayment_day = Utils.findRequiredViewAsType(source, R.id.repayment_day, "field 'v_repayment_day'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // Looked up without a type argument, so any View subclass is accepted here.
    target.agreement_lay = Utils.findRequiredView(source, R.id.agreement_lay, "field 'agreement_lay'");
    target.instalment_lay = Utils.findRequiredViewAsType(source, R.id.instalment_lay, "field 'instalment_lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.help_tip, "method 'clickHelp'");
    viewHelpTip = view;
    // DebouncingOnClickListener drops further clicks until its pending re-enable runs on the main
    // thread, so a fast double tap calls clickHelp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHelp(v);
      }
    });
    // The confirm button and the protocol link both call the same click(View), so that method must
    // tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.next_confirm_apply, "method 'click'");
    viewNextConfirmApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loan_protocol, "method 'click'");
    viewLoanProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    AmortizationSureApplyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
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
    target.v_repay_amount = null;
    target.v_loan_vat = null;
    target.v_repayment_day = null;
    target.checkbox = null;
    target.agreement_lay = null;
    target.instalment_lay = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    viewHelpTip.setOnClickListener(null);
    viewHelpTip = null;
    viewNextConfirmApply.setOnClickListener(null);
    viewNextConfirmApply = null;
    viewLoanProtocol.setOnClickListener(null);
    viewLoanProtocol = null;
  }
}
