/*
 * Wires AmortizationApplyLoanActivity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's fields and attaches click handlers, and unbind() undoes this.
 * Three clickable views are also kept in this object's own fields, because unbind() must detach
 * their listeners after the activity's references are cleared. The binding must be created after
 * the activity's layout is inflated and unbound only once; a second unbind() throws.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;
import com.jz.klikkami.view.CommonGridView;

public class AmortizationApplyLoanActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value marks the binding as already cleared.
   */
  private AmortizationApplyLoanActivity target;

  private View viewApplyShowInterest;

  private View viewApplyShowActualAmount;

  private View viewNext;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole activity window.
   */
  public AmortizationApplyLoanActivity_ViewBinding(AmortizationApplyLoanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationApplyLoanActivity_ViewBinding(final AmortizationApplyLoanActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so a layout change shows up at bind time rather than as a later null.
    target.tv_selectAmount = Utils.findRequiredViewAsType(source, R.id.tv_selectAmount, "field 'tv_selectAmount'", TextView.class);
    target.seek_slide = Utils.findRequiredViewAsType(source, R.id.seek_slide, "field 'seek_slide'", SeekBar.class);
    target.ll_loan_days = Utils.findRequiredViewAsType(source, R.id.ll_loan_days, "field 'll_loan_days'", CommonGridView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.slider_tip = Utils.findRequiredView(source, R.id.slider_tip, "field 'slider_tip'");
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.installment_status_lay = Utils.findRequiredView(source, R.id.installment_status_lay, "field 'installment_status_lay'");
    View view;
    // The description names both the field and the handler, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.apply_show_interest, "field 'apply_show_interest' and method 'clickShowDetail'");
    target.apply_show_interest = Utils.castView(view, R.id.apply_show_interest, "field 'apply_show_interest'", TextView.class);
    viewApplyShowInterest = view;
    // The debounced listener ignores rapid repeat clicks. Both detail views call the same
    // clickShowDetail and pass the clicked view, which lets the handler tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_show_actual_amount, "field 'apply_show_actual_amount' and method 'clickShowDetail'");
    target.apply_show_actual_amount = Utils.castView(view, R.id.apply_show_actual_amount, "field 'apply_show_actual_amount'", TextView.class);
    viewApplyShowActualAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowDetail(p0);
      }
    });
    target.apply_show_total_amount = Utils.findRequiredViewAsType(source, R.id.apply_show_total_amount, "field 'apply_show_total_amount'", TextView.class);
    target.amount_detail_layout = Utils.findRequiredViewAsType(source, R.id.apply_amount_detail_layout, "field 'amount_detail_layout'", LinearLayout.class);
    // The next button binds only a handler and has no activity field, so this object holds the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.next, "method 'gotoLoan'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLoan();
      }
    });
  }

  @Override
  public void unbind() {
    AmortizationApplyLoanActivity target = this.target;
    // Guards against a double unbind, which would otherwise reach the already nulled listener
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_selectAmount = null;
    target.seek_slide = null;
    target.ll_loan_days = null;
    target.tv_amount = null;
    target.toolbar = null;
    target.slider_tip = null;
    target.terms = null;
    target.tips = null;
    target.installment_status_lay = null;
    target.apply_show_interest = null;
    target.apply_show_actual_amount = null;
    target.apply_show_total_amount = null;
    target.amount_detail_layout = null;

    // Removing the listeners drops the anonymous handlers that capture the activity, so the views
    // no longer keep it reachable.
    viewApplyShowInterest.setOnClickListener(null);
    viewApplyShowInterest = null;
    viewApplyShowActualAmount.setOnClickListener(null);
    viewApplyShowActualAmount = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
