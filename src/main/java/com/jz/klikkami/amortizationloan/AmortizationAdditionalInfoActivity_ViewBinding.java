/*
 * Binds the views of the additional-info screen to the fields of its activity and wires the next
 * button to judgeBorrowingApps, following Butter Knife's Unbinder contract. The one-argument
 * constructor uses the window's decor view as the root. The two-argument one looks up each id
 * under that root and casts it where a type is given. unbind must be called exactly once: it nulls
 * every bound field and detaches the click listener, and a second call throws.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class AmortizationAdditionalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields. Set to null during unbind, which also marks
   * this binding as cleared.
   */
  private AmortizationAdditionalInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener installed in the constructor.
   */
  private View viewNextAdditionalInfo;

  /**
   * Looks views up from the decor view, so it only works after the activity has called
   * setContentView; otherwise the required lookups find nothing and throw.
   */
  public AmortizationAdditionalInfoActivity_ViewBinding(
      AmortizationAdditionalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. A missing id, or a view of another class, stops construction
   * with an exception whose message includes the quoted field or method description.
   */
  public AmortizationAdditionalInfoActivity_ViewBinding(
      final AmortizationAdditionalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.mother_name = Utils.findRequiredViewAsType(source, R.id.mother_name, "field 'mother_name'", AuthItem.class);
    target.borrowing_apps = Utils.findRequiredViewAsType(source, R.id.borrowing_apps, "field 'borrowing_apps'", AuthItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", AuthItem.class);
    target.company_phone = Utils.findRequiredViewAsType(source, R.id.company_phone, "field 'company_phone'", AuthItem.class);
    target.company_address = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'company_address'", AuthItem.class);
    target.monthly_income = Utils.findRequiredViewAsType(source, R.id.monthly_income, "field 'monthly_income'", AuthItem.class);
    target.payday = Utils.findRequiredViewAsType(source, R.id.payday, "field 'payday'", AuthItem.class);
    target.contact_relationship1 = Utils.findRequiredViewAsType(source, R.id.contact_relationship1, "field 'contact_relationship1'", AuthItem.class);
    target.contact_name1 = Utils.findRequiredViewAsType(source, R.id.contact_name1, "field 'contact_name1'", AuthItem.class);
    target.contact_contact_way1 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way1, "field 'contact_contact_way1'", AuthItem.class);
    target.contact_relationship2 = Utils.findRequiredViewAsType(source, R.id.contact_relationship2, "field 'contact_relationship2'", AuthItem.class);
    target.contact_name2 = Utils.findRequiredViewAsType(source, R.id.contact_name2, "field 'contact_name2'", AuthItem.class);
    target.contact_contact_way2 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way2, "field 'contact_contact_way2'", AuthItem.class);
    target.contact_relationship3 = Utils.findRequiredViewAsType(source, R.id.contact_relationship3, "field 'contact_relationship3'", AuthItem.class);
    target.contact_name3 = Utils.findRequiredViewAsType(source, R.id.contact_name3, "field 'contact_name3'", AuthItem.class);
    target.contact_contact_way3 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way3, "field 'contact_contact_way3'", AuthItem.class);
    // Contact 4 binds only a name and a contact-way view; no relationship view is looked up for
    // it.
    target.contact_name4 = Utils.findRequiredViewAsType(source, R.id.contact_name4, "field 'contact_name4'", AuthItem.class);
    target.contact_contact_way4 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way4, "field 'contact_contact_way4'", AuthItem.class);
    target.contact_relationship5 = Utils.findRequiredViewAsType(source, R.id.contact_relationship5, "field 'contact_relationship5'", AuthItem.class);
    target.contact_name5 = Utils.findRequiredViewAsType(source, R.id.contact_name5, "field 'contact_name5'", AuthItem.class);
    target.contact_contact_way5 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way5, "field 'contact_contact_way5'", AuthItem.class);
    // These three are bound without a cast, so their target fields need only be View or a
    // supertype of the inflated view.
    target.rl_3 = Utils.findRequiredView(source, R.id.rl_3, "field 'rl_3'");
    target.rl_4 = Utils.findRequiredView(source, R.id.rl_4, "field 'rl_4'");
    target.rl_5 = Utils.findRequiredView(source, R.id.rl_5, "field 'rl_5'");
    view = Utils.findRequiredView(source, R.id.next_additional_info, "method 'judgeBorrowingApps'");
    viewNextAdditionalInfo = view;
    // The debouncing listener ignores a click that comes before the previous click's reset has
    // run, so a quick double tap calls judgeBorrowingApps once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.judgeBorrowingApps();
      }
    });
  }

  @Override
  public void unbind() {
    AmortizationAdditionalInfoActivity target = this.target;
    // A null target means unbind already ran; the second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above catches any later call.
    this.target = null;

    target.mStepView = null;
    target.mother_name = null;
    target.borrowing_apps = null;
    target.toolbar = null;
    target.company_name = null;
    target.company_phone = null;
    target.company_address = null;
    target.monthly_income = null;
    target.payday = null;
    target.contact_relationship1 = null;
    target.contact_name1 = null;
    target.contact_contact_way1 = null;
    target.contact_relationship2 = null;
    target.contact_name2 = null;
    target.contact_contact_way2 = null;
    target.contact_relationship3 = null;
    target.contact_name3 = null;
    target.contact_contact_way3 = null;
    target.contact_name4 = null;
    target.contact_contact_way4 = null;
    target.contact_relationship5 = null;
    target.contact_name5 = null;
    target.contact_contact_way5 = null;
    target.rl_3 = null;
    target.rl_4 = null;
    target.rl_5 = null;

    // Removing the listener drops the anonymous class, which holds the final target, so the view
    // no longer references the activity.
    viewNextAdditionalInfo.setOnClickListener(null);
    viewNextAdditionalInfo = null;
  }
}
