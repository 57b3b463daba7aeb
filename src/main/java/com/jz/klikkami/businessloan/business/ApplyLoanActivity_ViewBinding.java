/*
 * Binds the loan-application screen's views into ApplyLoanActivity's fields and attaches click
 * handlers to three of them. Each click handler is a DebouncingOnClickListener, which collapses
 * rapid repeat taps. The constructor looks up every view by id under the given root and throws at
 * once if a view is missing or has the wrong type. unbind later clears the same fields and
 * listeners. The three clickable views are kept in private fields because unbind still needs them
 * after the activity's own fields are nulled. Construction must follow setContentView, and unbind
 * may run only once.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;

public class ApplyLoanActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. unbind sets this to null, and a second unbind detects
   * that and throws.
   */
  private ApplyLoanActivity target;

  private View applyShowShijidaoshouView;

  private View nextView;

  private View applyShowLisxiView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set or every
   * required lookup throws.
   */
  public ApplyLoanActivity_ViewBinding(ApplyLoanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyLoanActivity_ViewBinding(final ApplyLoanActivity target, View source) {
    this.target = target;

    View view;
    target.tv_selectAmount = Utils.findRequiredViewAsType(source, R.id.tv_selectAmount, "field 'tv_selectAmount'", TextView.class);
    target.seek_amount = Utils.findRequiredViewAsType(source, R.id.seek_amount, "field 'seek_amount'", SeekBar.class);
    target.tv_option_min_value = Utils.findRequiredViewAsType(source, R.id.tv_option_min_value, "field 'tv_option_min_value'", TextView.class);
    target.tv_option_max_value = Utils.findRequiredViewAsType(source, R.id.tv_option_max_value, "field 'tv_option_max_value'", TextView.class);
    target.tv_min_period = Utils.findRequiredViewAsType(source, R.id.tv_min_period, "field 'tv_min_period'", TextView.class);
    target.tv_max_period = Utils.findRequiredViewAsType(source, R.id.tv_max_period, "field 'tv_max_period'", TextView.class);
    target.seek_period = Utils.findRequiredViewAsType(source, R.id.seek_period, "field 'seek_period'", SeekBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_period = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_period'", TextView.class);
    target.loan_interest = Utils.findRequiredViewAsType(source, R.id.loan_interest, "field 'loan_interest'", AuthItem.class);
    target.loan_service = Utils.findRequiredViewAsType(source, R.id.loan_service, "field 'loan_service'", AuthItem.class);
    target.loan_total = Utils.findRequiredViewAsType(source, R.id.loan_total, "field 'loan_total'", AuthItem.class);
    target.loan_repay_month = Utils.findRequiredViewAsType(source, R.id.loan_repay_month, "field 'loan_repay_month'", AuthItem.class);
    // The field apply_show_lisxi is filled from R.id.apply_show_interest. The view with id
    // R.id.apply_show_lisxi only gets a click handler further down and is never stored on the
    // activity.
    target.apply_show_lisxi = Utils.findRequiredViewAsType(source, R.id.apply_show_interest, "field 'apply_show_lisxi'", TextView.class);
    // This view needs both a field and a listener, so it is fetched as a plain View first and cast
    // separately. That way one reference serves both uses and can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.apply_show_shijidaoshou, "field 'apply_show_shijidaoshou' and method 'clickShowDetail'");
    target.apply_show_shijidaoshou = Utils.castView(view, R.id.apply_show_shijidaoshou, "field 'apply_show_shijidaoshou'", TextView.class);
    applyShowShijidaoshouView = view;
    // clickShowDetail receives the tapped view, as it does for R.id.apply_show_lisxi below, so one
    // handler serves both views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowDetail(p0);
      }
    });
    target.apply_show_zonjiekuan = Utils.findRequiredViewAsType(source, R.id.apply_show_zonjiekuan, "field 'apply_show_zonjiekuan'", TextView.class);
    target.amount_detail_layout = Utils.findRequiredViewAsType(source, R.id.apply_amount_detail_layout, "field 'amount_detail_layout'", LinearLayout.class);
    // R.id.next has no field on the activity; only its gotoLoan handler is bound, and the view is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.next, "method 'gotoLoan'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLoan();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_show_lisxi, "method 'clickShowDetail'");
    applyShowLisxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShowDetail(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyLoanActivity target = this.target;
    // The target is cleared before anything else, so a repeated call throws instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_selectAmount = null;
    target.seek_amount = null;
    target.tv_option_min_value = null;
    target.tv_option_max_value = null;
    target.tv_min_period = null;
    target.tv_max_period = null;
    target.seek_period = null;
    target.toolbar = null;
    target.tv_period = null;
    target.loan_interest = null;
    target.loan_service = null;
    target.loan_total = null;
    target.loan_repay_month = null;
    target.apply_show_lisxi = null;
    target.apply_show_shijidaoshou = null;
    target.apply_show_zonjiekuan = null;
    target.amount_detail_layout = null;

    // Detaching the listeners drops their references to the activity, since each anonymous
    // listener holds the captured target.
    applyShowShijidaoshouView.setOnClickListener(null);
    applyShowShijidaoshouView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    applyShowLisxiView.setOnClickListener(null);
    applyShowLisxiView = null;
  }
}
