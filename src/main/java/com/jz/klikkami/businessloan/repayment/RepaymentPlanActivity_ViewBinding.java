/*
 * Binds RepaymentPlanActivity's toolbar and plan ListView from the layout, with no click handlers;
 * unbind nulls both fields and throws if called a second time.
 */
package com.jz.klikkami.businessloan.repayment;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class RepaymentPlanActivity_ViewBinding implements Unbinder {
  private RepaymentPlanActivity target;

  public RepaymentPlanActivity_ViewBinding(RepaymentPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepaymentPlanActivity_ViewBinding(RepaymentPlanActivity target, View source) {
    this.target = target;

    // Both typed lookups throw if the id is missing or the view has another type, so the layout
    // must provide a Toolbar and a ListView under these ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lv_plan = Utils.findRequiredViewAsType(source, R.id.lv_plan, "field 'lv_plan'", ListView.class);
  }

  @Override
  public void unbind() {
    RepaymentPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lv_plan = null;
  }
}
