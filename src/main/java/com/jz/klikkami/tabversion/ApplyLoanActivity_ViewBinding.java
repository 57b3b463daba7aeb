/*
 * Binds ApplyLoanActivity's loan-form views to its fields and routes taps on the interest,
 * actual-amount, loan-purpose and next views to its handlers. The constructor finds each view by
 * id under a root and casts it where the field has a concrete type. It also keeps each clickable
 * view in a private field. unbind reverses this: it nulls the activity's fields and removes those
 * listeners. A second call to unbind throws.
 */
package com.jz.klikkami.tabversion;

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

public class ApplyLoanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it and checks it to detect a repeat call.
   */
  private ApplyLoanActivity target;

  private View showInterestView;

  private View showActualAmountView;

  private View loanPurposeLayView;

  private View nextView;

    public ApplyLoanActivity_ViewBinding(ApplyLoanActivity target) {
        // Searches from the window's decor view, so every id below must exist in the activity's
        // current content, or construction throws.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyLoanActivity_ViewBinding(final ApplyLoanActivity target, View source) {
        this.target = target;

        View view;
        target.tv_selectAmount = Utils.findRequiredViewAsType(source, R.id.tv_selectAmount, "field 'tv_selectAmount'", TextView.class);
        target.seek_slide = Utils.findRequiredViewAsType(source, R.id.seek_slide, "field 'seek_slide'", SeekBar.class);
        target.ll_loan_days = Utils.findRequiredViewAsType(source, R.id.ll_loan_days, "field 'll_loan_days'", CommonGridView.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.loan_purpose_value = Utils.findRequiredViewAsType(source, R.id.loan_purpose_value, "field 'loan_purpose_value'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // slider_tip and installment_status_lay are bound as plain View with no cast, so any view
        // type in the layout is accepted for them.
        target.slider_tip = Utils.findRequiredView(source, R.id.slider_tip, "field 'slider_tip'");
        target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);

        target.installment_status_lay = Utils.findRequiredView(source, R.id.installment_status_lay, "field 'installment_status_lay'");

        // apply_show_interest and apply_show_actual_amount both call clickShowDetail, passing the
        // tapped view so the handler can tell which of the two was pressed.
        view = Utils.findRequiredView(source, R.id.apply_show_interest, "field 'apply_show_interest' and method 'clickShowDetail'");
        target.apply_show_interest = Utils.castView(view, R.id.apply_show_interest, "field 'apply_show_interest'", TextView.class);
        showInterestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShowDetail(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.apply_show_actual_amount, "field 'apply_show_actual_amount' and method 'clickShowDetail'");
        target.apply_show_actual_amount = Utils.castView(view, R.id.apply_show_actual_amount, "field 'apply_show_actual_amount'", TextView.class);
        showActualAmountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShowDetail(p0);
            }
        });

        target.apply_show_total_amount= Utils.findRequiredViewAsType(source, R.id.apply_show_total_amount, "field 'apply_show_total_amount'", TextView.class);
        // The field amount_detail_layout reads the id apply_amount_detail_layout; because the
        // names differ, renaming either side needs this line changed too.
        target.amount_detail_layout = Utils.findRequiredViewAsType(source, R.id.apply_amount_detail_layout, "field 'amount_detail_layout'", LinearLayout.class);



        // loan_purpose_lay and next get listeners but no activity field, so their views are kept
        // only in this binder for unbind.
        view = Utils.findRequiredView(source, R.id.loan_purpose_lay, "method 'clickLoanType'");
        loanPurposeLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLoanType(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.next, "method 'gotoLoan'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoLoan();
            }
        });


    }

    @Override
    public void unbind() {
        ApplyLoanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_selectAmount = null;
        target.seek_slide = null;
        target.ll_loan_days = null;
        target.tv_amount = null;
        target.loan_purpose_value = null;
        target.toolbar = null;
        target.slider_tip = null;
        target.terms = null;
        target.tips = null;
        target.installment_status_lay = null;
        target.apply_show_interest = null;
        target.apply_show_actual_amount = null;
        target.apply_show_total_amount = null;
        target.amount_detail_layout = null;
        // Each listener is removed before its reference is dropped, because these fields are the
        // binder's only handles on the listener-only views.
        showInterestView.setOnClickListener(null);
        showInterestView = null;
        showActualAmountView.setOnClickListener(null);
        showActualAmountView = null;
        loanPurposeLayView.setOnClickListener(null);
        loanPurposeLayView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
