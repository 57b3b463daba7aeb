/*
 * Connects RepaymentActivity to its layout. The constructor binds the toolbar and the amount,
 * deadline, bank, code, expiry, channel and payee text views into the activity's fields. It also
 * wires the hotline, refresh and help views to the activity's hotLine, refresh and goHelp methods.
 * unbind reverses all of this once and throws if called again.
 */
package com.jz.klikkami.businessloan.repayment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class RepaymentActivity_ViewBinding implements Unbinder {
  private RepaymentActivity target;

  /**
   * These click targets are kept only so unbind can remove their listeners; apart from hot_line,
   * the activity holds no field for them.
   */
  private View viewHotLine;

  private View viewBtnRefresh;

  private View viewRepaymentHelpTitle;

  /**
   * The lookup root is the window's decor view, so setContentView must have run before this
   * constructor, or the required lookups throw.
   */
  public RepaymentActivity_ViewBinding(RepaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepaymentActivity_ViewBinding(final RepaymentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.repay_amount = Utils.findRequiredViewAsType(source, R.id.repay_amount, "field 'repay_amount'", TextView.class);
    target.repay_end_time = Utils.findRequiredViewAsType(source, R.id.repay_end_time, "field 'repay_end_time'", TextView.class);
    target.tv_repay_bank = Utils.findRequiredViewAsType(source, R.id.tv_repay_bank, "field 'tv_repay_bank'", TextView.class);
    // The field repay_bank1 is bound to the id repay_bank; the names differ, so renaming either
    // side must keep this pairing.
    target.repay_bank1 = Utils.findRequiredViewAsType(source, R.id.repay_bank, "field 'repay_bank1'", TextView.class);
    target.va_code = Utils.findRequiredViewAsType(source, R.id.va_code, "field 'va_code'", TextView.class);
    target.tv_va_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_va_expire_time, "field 'tv_va_expire_time'", TextView.class);
    target.tv_pay_channel = Utils.findRequiredViewAsType(source, R.id.tv_pay_channel, "field 'tv_pay_channel'", TextView.class);
    target.pay_channel = Utils.findRequiredViewAsType(source, R.id.pay_channel, "field 'pay_channel'", TextView.class);
    target.tv_receive_account_name = Utils.findRequiredViewAsType(source, R.id.tv_receive_account_name, "field 'tv_receive_account_name'", TextView.class);
    target.receive_account_name = Utils.findRequiredViewAsType(source, R.id.receive_account_name, "field 'receive_account_name'", TextView.class);
    // hot_line is both a field and a click target, so a single lookup serves both. castView checks
    // that it is a TextView, and the same view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.hot_line, "field 'hot_line' and method 'hotLine'");
    target.hot_line = Utils.castView(view, R.id.hot_line, "field 'hot_line'", TextView.class);
    viewHotLine = view;
    // The debouncing listener drops a repeated tap until the previous click has been handled, so a
    // double tap dials once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hotLine();
      }
    });
    // The refresh button reaches the activity only through this listener, which reruns the
    // repayment request.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    viewBtnRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repayment_help_title, "method 'goHelp'");
    viewRepaymentHelpTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHelp();
      }
    });
  }

  @Override
  public void unbind() {
    RepaymentActivity target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.repay_amount = null;
    target.repay_end_time = null;
    target.tv_repay_bank = null;
    target.repay_bank1 = null;
    target.va_code = null;
    target.tv_va_expire_time = null;
    target.tv_pay_channel = null;
    target.pay_channel = null;
    target.tv_receive_account_name = null;
    target.receive_account_name = null;
    target.hot_line = null;

    // Listeners are detached before their references are dropped, so the views no longer call into
    // the activity after unbind.
    viewHotLine.setOnClickListener(null);
    viewHotLine = null;
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewRepaymentHelpTitle.setOnClickListener(null);
    viewRepaymentHelpTitle = null;
  }
}
