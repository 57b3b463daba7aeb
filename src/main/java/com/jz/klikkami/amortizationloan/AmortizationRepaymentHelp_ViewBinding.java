/*
 * Binds the help screen's views: the constructor looks up the toolbar, five ExpandableLayout
 * sections and five header TextViews by id under a root view and stores them in the activity's
 * fields, and unbind sets all of them back to null. Each lookup must match both the id and the
 * expected class.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AmortizationRepaymentHelp_ViewBinding implements Unbinder {
  private AmortizationRepaymentHelp target;

  public AmortizationRepaymentHelp_ViewBinding(AmortizationRepaymentHelp target) {
    // Using the window's decor view as root lets the lookup reach every view in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationRepaymentHelp_ViewBinding(AmortizationRepaymentHelp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in its message, so a layout change that drops one of these ids fails here rather than
    // as a null later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bankTrfExpandable = Utils.findRequiredViewAsType(source, R.id.bank_trf_expandable, "field 'bankTrfExpandable'", ExpandableLayout.class);
    target.bcaTrfExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_bca, "field 'bcaTrfExpandable'", ExpandableLayout.class);
    target.mandiriTrfExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_mandiri, "field 'mandiriTrfExpandable'", ExpandableLayout.class);
    target.bniTrfExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_bni, "field 'bniTrfExpandable'", ExpandableLayout.class);
    target.alfamartExpandable = Utils.findRequiredViewAsType(source, R.id.expandable_alfamart, "field 'alfamartExpandable'", ExpandableLayout.class);
    target.bankTrf = Utils.findRequiredViewAsType(source, R.id.tv_repayment_help_banktrf, "field 'bankTrf'", TextView.class);
    target.bca = Utils.findRequiredViewAsType(source, R.id.tv_repayment_help_bcatrf, "field 'bca'", TextView.class);
    target.mandiri = Utils.findRequiredViewAsType(source, R.id.tv_repayment_help_mandiritrf, "field 'mandiri'", TextView.class);
    target.bni = Utils.findRequiredViewAsType(source, R.id.tv_repayment_help_bnitrf, "field 'bni'", TextView.class);
    target.alfamart = Utils.findRequiredViewAsType(source, R.id.tv_repayment_help_minimarket, "field 'alfamart'", TextView.class);
  }

  @Override
  public void unbind() {
    AmortizationRepaymentHelp target = this.target;
    // The cleared target marks the binding as spent; calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to these views after unbind.
    target.toolbar = null;
    target.bankTrfExpandable = null;
    target.bcaTrfExpandable = null;
    target.mandiriTrfExpandable = null;
    target.bniTrfExpandable = null;
    target.alfamartExpandable = null;
    target.bankTrf = null;
    target.bca = null;
    target.mandiri = null;
    target.bni = null;
    target.alfamart = null;
  }
}
