/*
 * Connects AdditionalInfoActivity's view fields to the views in its layout, sends taps on the next
 * view to click_next, and undoes both on unbind. The constructor looks up every required view
 * under a root view, checks its class, and stores it on the activity. unbind clears the same
 * fields and removes the listener. Binding must happen after the activity's content view is set,
 * because every lookup has to succeed, and unbind may run only once per binding.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class AdditionalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind, and null afterwards; that null is how unbind
   * detects a second call.
   */
  private AdditionalInfoActivity target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  private View viewNext;

  public AdditionalInfoActivity_ViewBinding(AdditionalInfoActivity target) {
    // Searches from the window's decor view, so any view in the activity's whole hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AdditionalInfoActivity_ViewBinding(final AdditionalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error, so a layout missing one of these ids fails here at bind
    // time rather than later through a null field.
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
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
    target.contact_name4 = Utils.findRequiredViewAsType(source, R.id.contact_name4, "field 'contact_name4'", AuthItem.class);
    target.contact_contact_way4 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way4, "field 'contact_contact_way4'", AuthItem.class);
    target.contact_relationship5 = Utils.findRequiredViewAsType(source, R.id.contact_relationship5, "field 'contact_relationship5'", AuthItem.class);
    target.contact_name5 = Utils.findRequiredViewAsType(source, R.id.contact_name5, "field 'contact_name5'", AuthItem.class);
    target.contact_contact_way5 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way5, "field 'contact_contact_way5'", AuthItem.class);
    // These three are stored as plain View, so no class is checked for them.
    target.rl_3 = Utils.findRequiredView(source, R.id.rl_3, "field 'rl_3'");
    target.rl_4 = Utils.findRequiredView(source, R.id.rl_4, "field 'rl_4'");
    target.rl_5 = Utils.findRequiredView(source, R.id.rl_5, "field 'rl_5'");
    view = Utils.findRequiredView(source, R.id.next, "method 'click_next'");
    viewNext = view;
    // The debouncing listener ignores further clicks until its re-enable, posted to the main
    // thread, has run. A quick double tap therefore calls click_next only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_next();
      }
    });
  }

  @Override
  public void unbind() {
    AdditionalInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so they are neither used
    // nor held after unbinding.
    target.mStepView = null;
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

    // Removing the listener also releases the anonymous listener's reference to target.
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
