/*
 * Generated ButterKnife binder for the repayment screen. It looks up every annotated text view and
 * the toolbar in a root view and assigns them to the activity's fields. It also wires the hotline,
 * refresh and help views to the activity's click methods. unbind reverses all of this, nulling the
 * fields and removing the listeners, and it may run only once.
 */
package com.jz.klikkami.activity.repayment;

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
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View hotLineView;

  private View refreshView;

  private View helpView;

  /**
   * The activity's decor view is used as the lookup root, so every bound id must exist somewhere
   * in its window.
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
    target.repay_bank1 = Utils.findRequiredViewAsType(source, R.id.repay_bank, "field 'repay_bank1'", TextView.class);
    target.va_code = Utils.findRequiredViewAsType(source, R.id.va_code, "field 'va_code'", TextView.class);
    target.tv_va_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_va_expire_time, "field 'tv_va_expire_time'", TextView.class);
    target.tv_pay_channel = Utils.findRequiredViewAsType(source, R.id.tv_pay_channel, "field 'tv_pay_channel'", TextView.class);
    target.pay_channel = Utils.findRequiredViewAsType(source, R.id.pay_channel, "field 'pay_channel'", TextView.class);
    target.tv_receive_account_name = Utils.findRequiredViewAsType(source, R.id.tv_receive_account_name, "field 'tv_receive_account_name'", TextView.class);
    target.receive_account_name = Utils.findRequiredViewAsType(source, R.id.receive_account_name, "field 'receive_account_name'", TextView.class);
    // hot_line is both a bound field and a click target, so it is looked up once and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.hot_line, "field 'hot_line' and method 'hotLine'");
    target.hot_line = Utils.castView(view, R.id.hot_line, "field 'hot_line'", TextView.class);
    hotLineView = view;
    // DebouncingOnClickListener drops clicks that arrive too quickly after a previous one, which
    // keeps a double tap from starting two dial or load actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hotLine();
      }
    });
    // btn_refresh and tv_repayment_help_title are bound only for clicks and have no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repayment_help_title, "method 'goHelp'");
    helpView = view;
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
    // The target is cleared before the fields, so a repeated unbind throws instead of running
    // twice.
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

    // The listeners are removed so the detached views no longer call into the activity.
    hotLineView.setOnClickListener(null);
    hotLineView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
