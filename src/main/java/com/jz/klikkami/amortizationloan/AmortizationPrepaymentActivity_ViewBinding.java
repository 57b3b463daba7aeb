/*
 * Connects AmortizationPrepaymentActivity to its layout. It looks up each view by id, stores it in
 * the matching activity field, and attaches click listeners that call the activity's annotated
 * handlers. Views used for clicks are also kept in private fields, so unbind can later detach
 * their listeners after setting the activity's view fields to null. The binder holds the activity
 * until unbind, and it can be unbound only once.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class AmortizationPrepaymentActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. A null value marks the bindings as cleared.
     */
    private AmortizationPrepaymentActivity target;

    /**
     * Each of these views carries a listener that refers to target, so each is kept here for
     * unbind to remove that listener.
     */
    private View viewHotLine;
    private View viewRepayAmountLay;
    private View viewRefresh;
    private View viewHelpTitle;
    private View viewSelectInstallment;
    private View viewVaCodeLay;
    private View viewShowDetail;

    public AmortizationPrepaymentActivity_ViewBinding(AmortizationPrepaymentActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AmortizationPrepaymentActivity_ViewBinding(final AmortizationPrepaymentActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the field when the id is missing or
        // the view has another type. A mismatched layout therefore shows up at bind time rather
        // than on first use.
        target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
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
        // hot_line is both a field and a click target. It is found once as a plain View for the
        // listener, then cast for the TextView field.
        viewHotLine = Utils.findRequiredView(source, R.id.hot_line, "field 'hot_line' and method 'hotLine'");
        target.hot_line = Utils.castView(viewHotLine, R.id.hot_line, "field 'hot_line'", TextView.class);
        // DebouncingOnClickListener collapses taps in quick succession into one call, so a rapid
        // double tap dials only once.
        viewHotLine.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hotLine();
            }
        });
        target.tv_repay_des = Utils.findRequiredViewAsType(source, R.id.tv_repay_des, "field 'tv_repay_des'", TextView.class);
        target.advance_repay_lay = Utils.findRequiredView(source, R.id.advance_repayment_des, "field 'advance_repay_lay'");
        target.tv_vatNominal = Utils.findRequiredViewAsType(source, R.id.vat_nominal, "field 'tv_vatNominal'", TextView.class);
        target.vat_lay = Utils.findRequiredView(source, R.id.vat_lay, "field 'vat_lay'");
        viewRepayAmountLay = Utils.findRequiredView(source, R.id.repay_amount_lay, "field 'repayAmountLay' and method 'onClickCopyAmount'");
        target.repayAmountLay = viewRepayAmountLay;
        viewRepayAmountLay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCopyAmount();
            }
        });
        target.text_va_warning_tips = Utils.findRequiredViewAsType(source, R.id.va_warning_tips, "field 'text_va_warning_tips'", TextView.class);
        target.lay_warning_lay = Utils.findRequiredView(source, R.id.warning_lay, "field 'lay_warning_lay'");
        // btn_refresh and the views after it have no field in the activity; only their listeners
        // are needed.
        viewRefresh = Utils.findRequiredView(source, R.id.btn_refresh, "method 'refresh'");
        viewRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        viewHelpTitle = Utils.findRequiredView(source, R.id.tv_repayment_help_title, "method 'goHelp'");
        viewHelpTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goHelp();
            }
        });
        viewSelectInstallment = Utils.findRequiredView(source, R.id.tv_select_installment, "method 'onClickSelectInstallment'");
        viewSelectInstallment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectInstallment();
            }
        });
        viewVaCodeLay = Utils.findRequiredView(source, R.id.va_code_lay, "method 'onClickCopyVA'");
        viewVaCodeLay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCopyVA();
            }
        });
        // tv_repay_amount gets a listener too, so its taps reach onClickShowDetail.
        viewShowDetail = Utils.findRequiredView(source, R.id.tv_repay_amount, "method 'onClickShowDetail'");
        viewShowDetail.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShowDetail();
            }
        });
    }

    @Override
    public void unbind() {
        AmortizationPrepaymentActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views so the binder no longer holds the activity.
        this.target = null;

        // Nulling the activity's fields drops its references to the views. Any use of them
        // afterwards throws NullPointerException.
        target.tvGift = null;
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
        target.advance_repay_lay = null;
        target.tv_vatNominal = null;
        target.vat_lay = null;
        target.repayAmountLay = null;
        target.text_va_warning_tips = null;
        target.lay_warning_lay = null;

        // Removing the listeners breaks the link from each view back to the activity, which each
        // listener held through target.
        viewHotLine.setOnClickListener(null);
        viewHotLine = null;
        viewRepayAmountLay.setOnClickListener(null);
        viewRepayAmountLay = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
        viewHelpTitle.setOnClickListener(null);
        viewHelpTitle = null;
        viewSelectInstallment.setOnClickListener(null);
        viewSelectInstallment = null;
        viewVaCodeLay.setOnClickListener(null);
        viewVaCodeLay = null;
        viewShowDetail.setOnClickListener(null);
        viewShowDetail = null;
    }
}
