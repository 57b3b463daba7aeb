/*
 * Binds the finance profile screen's views to the activity's fields and sends taps on the deposit
 * and investor views to the activity's handlers through debounced listeners. Every lookup is
 * required, so the activity's layout must already be set when the constructor runs. unbind then
 * clears the fields and listeners once; a second call throws.
 */
package com.jz.klikkami.finance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class FinanceProfileActivity_ViewBinding implements Unbinder {
  private FinanceProfileActivity target;

  private View depositView;

  private View investorView;

  public FinanceProfileActivity_ViewBinding(FinanceProfileActivity target) {
    // The single-argument form searches the window's decor view, so the whole activity view tree
    // is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public FinanceProfileActivity_ViewBinding(final FinanceProfileActivity target, View source) {
    this.target = target;

    View view;
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.purchased_amount = Utils.findRequiredViewAsType(source, R.id.purchased_amount, "field 'purchased_amount'", TextView.class);
    target.free_amount = Utils.findRequiredViewAsType(source, R.id.free_amount, "field 'free_amount'", TextView.class);
    target.detail_item_list = Utils.findRequiredViewAsType(source, R.id.detail_item_list, "field 'detail_item_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.deposit, "method 'click_deposit'");
    depositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_deposit(v);
      }
    });
    // The investor view is wired to click_disburse, not to a handler named after the view. If the
    // view is missing, the description string puts that method name in the error.
    view = Utils.findRequiredView(source, R.id.investor, "method 'click_disburse'");
    investorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_disburse(v);
      }
    });
  }

  @Override
  public void unbind() {
    FinanceProfileActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance = null;
    target.purchased_amount = null;
    target.free_amount = null;
    target.detail_item_list = null;

    // Listeners are detached so the views stop holding references to the activity through the
    // anonymous listeners.
    depositView.setOnClickListener(null);
    depositView = null;
    investorView.setOnClickListener(null);
    investorView = null;
  }
}
