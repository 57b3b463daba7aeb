/*
 * Binds the two views the repay plan activity uses: the constructor finds toolbar and lv_plan by
 * id under a root view and writes them into the activity's fields, and unbind clears them again.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class AmortizationRepayPlanListActivity_ViewBinding implements Unbinder {
  private AmortizationRepayPlanListActivity target;

  public AmortizationRepayPlanListActivity_ViewBinding(AmortizationRepayPlanListActivity target) {
    // The window's decor view is the root, so views from the whole content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationRepayPlanListActivity_ViewBinding(AmortizationRepayPlanListActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lv_plan = Utils.findRequiredViewAsType(source, R.id.lv_plan, "field 'lv_plan'", ListView.class);
  }

  @Override
  public void unbind() {
    AmortizationRepayPlanListActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lv_plan = null;
  }
}
