/*
 * Binds BankAuthActivity's two AuthItem inputs, its step view and its toolbar, and attaches
 * debounced click handlers. bank_name opens the picker through set_bank_name, bank_id calls
 * set_bank_id, and finish_auth submits through clickNext. The three clicked views are kept in
 * private fields so that unbind can remove their listeners after nulling the activity's fields. A
 * second unbind throws.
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

public class BankAuthActivity_ViewBinding implements Unbinder {
  private BankAuthActivity target;

  private View bankNameView;

  private View bankIdView;

  private View finishAuthView;

  /**
   * Searches from the decor view, so the activity's layout must already be set.
   */
  public BankAuthActivity_ViewBinding(BankAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BankAuthActivity_ViewBinding(final BankAuthActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View so that one reference serves both the typed field and the listener.
    // The description string names both uses in the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.bank_name, "field '_bank_name' and method 'set_bank_name'");
    target._bank_name = Utils.castView(view, R.id.bank_name, "field '_bank_name'", AuthItem.class);
    bankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_bank_name();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_id, "field '_bank_id' and method 'set_bank_id'");
    target._bank_id = Utils.castView(view, R.id.bank_id, "field '_bank_id'", AuthItem.class);
    bankIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set_bank_id();
      }
    });
    // These two views are only stored; no handlers are attached to them.
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // finish_auth has no field on the activity; only its clickNext handler is bound, and the view
    // is kept in finishAuthView.
    view = Utils.findRequiredView(source, R.id.finish_auth, "method 'clickNext'");
    finishAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    BankAuthActivity target = this.target;
    // The target is nulled first, so any later call fails here before touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._bank_name = null;
    target._bank_id = null;
    target.mStepView = null;
    target.toolbar = null;

    bankNameView.setOnClickListener(null);
    bankNameView = null;
    bankIdView.setOnClickListener(null);
    bankIdView = null;
    finishAuthView.setOnClickListener(null);
    finishAuthView = null;
  }
}
