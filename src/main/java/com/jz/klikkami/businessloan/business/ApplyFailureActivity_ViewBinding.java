/*
 * Binds ApplyFailureActivity's toolbar field and sends debounced taps on the next view to goBack.
 * unbind clears the field and the listener, and may be called only once.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class ApplyFailureActivity_ViewBinding implements Unbinder {
  private ApplyFailureActivity target;

  private View viewNext;

  public ApplyFailureActivity_ViewBinding(ApplyFailureActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyFailureActivity_ViewBinding(final ApplyFailureActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws if the layout has no next view; the quoted text names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.next, "method 'goBack'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyFailureActivity target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
