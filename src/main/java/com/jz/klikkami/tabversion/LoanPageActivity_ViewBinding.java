/*
 * Binds LoanPageActivity's confirm-page views to its fields and routes taps on the confirm button
 * and the loan agreement link to click, and on the help icon to clickHelp. The help icon is looked
 * up by R.id.help_tip, the id AmortizationSureApplyActivity's binding uses for the same help page.
 * unbind nulls the fields and removes the listeners; a second call throws.
 */
package com.jz.klikkami.tabversion;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class LoanPageActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a later unbind finds null and throws.
   */
  private LoanPageActivity target;

  /**
   * Only the three clickable views are kept, so that unbind can remove their listeners.
   */
  private View helpTipView;
  private View nextConfirmApplyView;
  private View tvLoanProtocolView;

  public LoanPageActivity_ViewBinding(LoanPageActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run or the
    // lookups cannot find the ids.
    this(target, target.getWindow().getDecorView());
  }

  public LoanPageActivity_ViewBinding(final LoanPageActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes findRequiredViewAsType throw; the quoted name
    // only goes into that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.userinfo_lay = Utils.findRequiredViewAsType(source, R.id.userinfo_lay, "field 'userinfo_lay'", LinearLayout.class);
    target.loaninfo_lay = Utils.findRequiredViewAsType(source, R.id.loaninfo_lay, "field 'loaninfo_lay'", LinearLayout.class);
    target.instalment_lay = Utils.findRequiredViewAsType(source, R.id.instalment_lay, "field 'instalment_lay'", LinearLayout.class);
    // These four are bound as plain View, without a type check.
    target.button_lay = Utils.findRequiredView(source, R.id.button_lay, "field 'button_lay'");
    target.up_lay = Utils.findRequiredView(source, R.id.up_lay, "field 'up_lay'");
    target.down_lay = Utils.findRequiredView(source, R.id.down_lay, "field 'down_lay'");
    target.agreement_lay = Utils.findRequiredView(source, R.id.agreement_lay, "field 'agreement_lay'");
    // Each listener calls the final target parameter, which unbind cannot null, so unbind removes
    // the listeners themselves.
    view = Utils.findRequiredView(source, R.id.help_tip, "method 'clickHelp'");
    helpTipView = view;
    // The debouncing listener passes one click and ignores the rest until the next main-thread
    // turn, so a fast double tap on help opens it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp(p0);
      }
    });
    // The confirm button and the agreement link share click, which must branch on the id of p0.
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
  }

  @Override
  public void unbind() {
    // Clearing the field before the other work turns any repeated unbind into an immediate
    // exception.
    LoanPageActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.checkbox = null;
    target.userinfo_lay = null;
    target.loaninfo_lay = null;
    target.instalment_lay = null;
    target.button_lay = null;
    target.up_lay = null;
    target.down_lay = null;
    target.agreement_lay = null;

    // Removing the listeners means the views no longer hold the activity through them.
    helpTipView.setOnClickListener(null);
    helpTipView = null;
    nextConfirmApplyView.setOnClickListener(null);
    nextConfirmApplyView = null;
    tvLoanProtocolView.setOnClickListener(null);
    tvLoanProtocolView = null;
  }
}
