/*
 * Connects AmortizationRepayPlanActivity's annotated fields and click handlers to views in its
 * layout, and disconnects them again. The constructor finds each required view id under the source
 * view and stores it in the activity's fields. It also attaches debouncing click listeners that
 * call the matching handler methods, and keeps each clickable view in a field here so unbind can
 * detach it. unbind clears the activity's fields and those listeners and may run only once.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class AmortizationRepayPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AmortizationRepayPlanActivity target;

  private View hotLineView;

  private View refreshView;

  private View repayAmountLayView;

  private View planListView;

  private View helpTitleView;

  private View repayAdvanceView;

  private View vaCodeLayView;

  public AmortizationRepayPlanActivity_ViewBinding(AmortizationRepayPlanActivity target) {
    // Searches under the window's decor view, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationRepayPlanActivity_ViewBinding(final AmortizationRepayPlanActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted description names the field in that error.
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
    // hot_line is both a field and a click target, so it is found once, then cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.hot_line, "field 'hot_line' and method 'hotLine'");
    target.hot_line = Utils.castView(view, R.id.hot_line, "field 'hot_line'", TextView.class);
    hotLineView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not dial twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hotLine();
      }
    });
    target.tv_repay_des = Utils.findRequiredViewAsType(source, R.id.tv_repay_des, "field 'tv_repay_des'", TextView.class);
    target.install_period = Utils.findRequiredViewAsType(source, R.id.install_period, "field 'install_period'", TextView.class);
    target.tv_vatNominal = Utils.findRequiredViewAsType(source, R.id.vat_nominal, "field 'tv_vatNominal'", TextView.class);
    target.vat_lay = Utils.findRequiredView(source, R.id.vat_lay, "field 'vat_lay'");
    target.text_va_warning_tips = Utils.findRequiredViewAsType(source, R.id.va_warning_tips, "field 'text_va_warning_tips'", TextView.class);
    target.lay_warning_lay = Utils.findRequiredView(source, R.id.warning_lay, "field 'lay_warning_lay'");
    target.tvGiftNote = Utils.findRequiredViewAsType(source, R.id.tv_gift_note, "field 'tvGiftNote'", TextView.class);
    // cl_repay_advance is declared as a plain View, so no cast is needed before storing it.
    view = Utils.findRequiredView(source, R.id.cl_repay_advance, "field 'cl_repay_advance' and method 'goPrepaymentActivity'");
    target.cl_repay_advance = view;
    repayAdvanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPrepaymentActivity();
      }
    });
    // btn_refresh has no activity field; this class's refreshView is its only reference, kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repayment_help_title, "method 'goHelp'");
    helpTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_list_tv, "method 'click_plan_list'");
    planListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // click_plan_list is the only handler here that receives the clicked view.
        target.click_plan_list(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repay_amount_lay, "method 'onClickCopyAmount'");
    repayAmountLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyAmount();
      }
    });
    view = Utils.findRequiredView(source, R.id.va_code_lay, "method 'onClickCopyVA'");
    vaCodeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCopyVA();
      }
    });
  }

  @Override
  public void unbind() {
    AmortizationRepayPlanActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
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
    target.tv_repay_des = null;
    target.install_period = null;
    target.tv_vatNominal = null;
    target.vat_lay = null;
    target.text_va_warning_tips = null;
    target.lay_warning_lay = null;
    target.tvGiftNote = null;
    target.cl_repay_advance = null;

    // Detaching the listeners stops these views from calling back into the activity after unbind.
    hotLineView.setOnClickListener(null);
    hotLineView = null;
    repayAdvanceView.setOnClickListener(null);
    repayAdvanceView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    helpTitleView.setOnClickListener(null);
    helpTitleView = null;
    planListView.setOnClickListener(null);
    planListView = null;
    repayAmountLayView.setOnClickListener(null);
    repayAmountLayView = null;
    vaCodeLayView.setOnClickListener(null);
    vaCodeLayView = null;
  }
}
