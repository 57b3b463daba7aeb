/*
 * Binds LoanPageActivityNew's confirm-page views to its fields and routes taps on the confirm
 * button and the three agreement links to click, and on the help icon to clickHelp. The three tip
 * fields are looked up by the layout's tip ids: install_tip_tv by installment_tip, user_info_tip_tv
 * by user_info_tip and loan_info_tip_tv by apply_info_tip; the help icon by help_tip. unbind nulls
 * the fields and removes the listeners; a second call throws.
 */
package com.jz.klikkami.tabversion;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class LoanPageActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, and a second unbind then finds null and throws.
   */
  private LoanPageActivityNew target;

  /**
   * Only the five views that get click listeners are kept, so that unbind can detach those
   * listeners later.
   */
  private View helpTipView;
  private View nextConfirmApplyView;
  private View tvLoanProtocolView;
  private View agreeBorrowingAppsView;
  private View tvTermConditionView;

  /**
   * Binds against the window's decor view, so the activity's content view must be set before this
   * runs, or the required lookups below fail.
   */
  public LoanPageActivityNew_ViewBinding(LoanPageActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoanPageActivityNew_ViewBinding(final LoanPageActivityNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // class; the quoted field name only appears in that error message.
    target.userinfo_lay = Utils.findRequiredViewAsType(source, R.id.userinfo_lay, "field 'userinfo_lay'", LinearLayout.class);
    target.loaninfo_lay = Utils.findRequiredViewAsType(source, R.id.loaninfo_lay, "field 'loaninfo_lay'", LinearLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.checkbox1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'checkbox1'", CheckBox.class);
    target.checkboxTerm = Utils.findRequiredViewAsType(source, R.id.checkbox_term, "field 'checkboxTerm'", CheckBox.class);
    target.instalment_lay = Utils.findRequiredViewAsType(source, R.id.instalment_lay, "field 'instalment_lay'", LinearLayout.class);
    target.install_tip_tv = Utils.findRequiredViewAsType(source, R.id.installment_tip, "field 'install_tip_tv'", TextView.class);
    target.user_info_tip_tv = Utils.findRequiredViewAsType(source, R.id.user_info_tip, "field 'user_info_tip_tv'", TextView.class);
    target.loan_info_tip_tv = Utils.findRequiredViewAsType(source, R.id.apply_info_tip, "field 'loan_info_tip_tv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // agreement_lay is stored as a plain View, so no cast is checked for it.
    target.agreement_lay = Utils.findRequiredView(source, R.id.agreement_lay, "field 'agreement_lay'");
    // The listeners call the final constructor parameter target, not this.target, so nulling the
    // field in unbind does not stop them; they are detached by hand there.
    view = Utils.findRequiredView(source, R.id.help_tip, "method 'clickHelp'");
    helpTipView = view;
    // Butterknife's DebouncingOnClickListener lets one click through and ignores further clicks
    // until it re-enables on the next main-thread turn, so a quick double tap on confirm reaches
    // click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp(p0);
      }
    });
    // This view and the three agreement links all route to the same click method, which has to
    // tell them apart by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.next_confirm_apply, "method 'click'");
    nextConfirmApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loan_protocol, "method 'click'");
    tvLoanProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_borrowing_apps, "method 'click'");
    agreeBorrowingAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_term_condition, "method 'click'");
    tvTermConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so the second-call check
    // fails fast and no field has been touched yet when it throws.
    LoanPageActivityNew target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.userinfo_lay = null;
    target.loaninfo_lay = null;
    target.checkbox = null;
    target.checkbox1 = null;
    target.checkboxTerm = null;
    target.instalment_lay = null;
    target.install_tip_tv = null;
    target.user_info_tip_tv = null;
    target.loan_info_tip_tv = null;
    target.toolbar = null;
    target.agreement_lay = null;

    // Removing each listener drops the views' references to the anonymous listeners, which hold
    // the activity, so the views no longer keep it reachable.
    helpTipView.setOnClickListener(null);
    helpTipView = null;
    nextConfirmApplyView.setOnClickListener(null);
    nextConfirmApplyView = null;
    tvLoanProtocolView.setOnClickListener(null);
    tvLoanProtocolView = null;
    agreeBorrowingAppsView.setOnClickListener(null);
    agreeBorrowingAppsView = null;
    tvTermConditionView.setOnClickListener(null);
    tvTermConditionView = null;
  }
}
