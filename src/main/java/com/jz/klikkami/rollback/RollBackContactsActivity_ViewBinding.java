/*
 * Binds the activity's views and its next-button click handler, and undoes both. The constructor
 * finds each view in the source tree by id, checks its type and assigns it to the matching field,
 * then routes clicks on the next button to click_next through a debouncing listener. unbind clears
 * the target reference first, then nulls every field and detaches the listener, so it can run only
 * once per binding.
 */
package com.jz.klikkami.rollback;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class RollBackContactsActivity_ViewBinding implements Unbinder {
  private RollBackContactsActivity target;

  /**
   * Kept so unbind can remove the click listener from the next button.
   */
  private View view2832;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content layout
   * can be found.
   */
  public RollBackContactsActivity_ViewBinding(RollBackContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RollBackContactsActivity_ViewBinding(final RollBackContactsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // description string names the field or method in that error.
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", AuthItem.class);
    target.company_phone = Utils.findRequiredViewAsType(source, R.id.company_phone, "field 'company_phone'", AuthItem.class);
    target.company_address = Utils.findRequiredViewAsType(source, R.id.company_address, "field 'company_address'", AuthItem.class);
    target.monthly_income = Utils.findRequiredViewAsType(source, R.id.monthly_income, "field 'monthly_income'", AuthItem.class);
    target.payday = Utils.findRequiredViewAsType(source, R.id.payday, "field 'payday'", AuthItem.class);
    target.contacter_relationship1 = Utils.findRequiredViewAsType(source, R.id.contact_relationship1, "field 'contacter_relationship1'", AuthItem.class);
    target.contacter_name1 = Utils.findRequiredViewAsType(source, R.id.contact_name1, "field 'contacter_name1'", AuthItem.class);
    target.contacter_contact_way1 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way1, "field 'contacter_contact_way1'", AuthItem.class);
    target.contacter_relationship2 = Utils.findRequiredViewAsType(source, R.id.contact_relationship2, "field 'contacter_relationship2'", AuthItem.class);
    target.contacter_name2 = Utils.findRequiredViewAsType(source, R.id.contact_name2, "field 'contacter_name2'", AuthItem.class);
    target.contacter_contact_way2 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way2, "field 'contacter_contact_way2'", AuthItem.class);
    target.contacter_relationship3 = Utils.findRequiredViewAsType(source, R.id.contact_relationship3, "field 'contacter_relationship3'", AuthItem.class);
    target.contacter_name3 = Utils.findRequiredViewAsType(source, R.id.contact_name3, "field 'contacter_name3'", AuthItem.class);
    target.contacter_contact_way3 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way3, "field 'contacter_contact_way3'", AuthItem.class);
    target.contacter_name4 = Utils.findRequiredViewAsType(source, R.id.contact_name4, "field 'contacter_name4'", AuthItem.class);
    target.contacter_contact_way4 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way4, "field 'contacter_contact_way4'", AuthItem.class);
    target.contacter_relationship5 = Utils.findRequiredViewAsType(source, R.id.contact_relationship5, "field 'contacter_relationship5'", AuthItem.class);
    target.contacter_name5 = Utils.findRequiredViewAsType(source, R.id.contact_name5, "field 'contacter_name5'", AuthItem.class);
    target.contacter_contact_way5 = Utils.findRequiredViewAsType(source, R.id.contact_contact_way5, "field 'contacter_contact_way5'", AuthItem.class);
    // These are bound as plain View, so no type check is made.
    target.rl_3 = Utils.findRequiredView(source, R.id.rl_3, "field 'rl_3'");
    target.rl_4 = Utils.findRequiredView(source, R.id.rl_4, "field 'rl_4'");
    target.rl_5 = Utils.findRequiredView(source, R.id.rl_5, "field 'rl_5'");
    view = Utils.findRequiredView(source, R.id.next, "method 'click_next'");
    view2832 = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap does not run
    // click_next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_next();
      }
    });
  }

  /**
   * Clearing this.target before anything else makes a second call throw instead of nulling an
   * already released activity.
   */
  @Override
  public void unbind() {
    RollBackContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepView = null;
    target.toolbar = null;
    target.company_name = null;
    target.company_phone = null;
    target.company_address = null;
    target.monthly_income = null;
    target.payday = null;
    target.contacter_relationship1 = null;
    target.contacter_name1 = null;
    target.contacter_contact_way1 = null;
    target.contacter_relationship2 = null;
    target.contacter_name2 = null;
    target.contacter_contact_way2 = null;
    target.contacter_relationship3 = null;
    target.contacter_name3 = null;
    target.contacter_contact_way3 = null;
    target.contacter_name4 = null;
    target.contacter_contact_way4 = null;
    target.contacter_relationship5 = null;
    target.contacter_name5 = null;
    target.contacter_contact_way5 = null;
    target.rl_3 = null;
    target.rl_4 = null;
    target.rl_5 = null;

    // Removing the listener drops the button's reference to the target through the anonymous
    // listener.
    view2832.setOnClickListener(null);
    view2832 = null;
  }
}
