/*
 * Binds the toolbar of ApplyFailureActivity and routes clicks on the next view to goBack through a
 * debouncing listener. unbind clears the toolbar field and that listener.
 */
package com.jz.klikkami.activity.business;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class ApplyFailureActivity_ViewBinding implements Unbinder {
  private ApplyFailureActivity target;

  private View view2832;

  public ApplyFailureActivity_ViewBinding(ApplyFailureActivity target) {
    // Looks views up in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyFailureActivity_ViewBinding(final ApplyFailureActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'goBack'");
    // The clicked view is kept so that unbind can detach its listener later.
    view2832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyFailureActivity target = this.target;
    // Calling unbind again after the bindings are cleared throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    view2832.setOnClickListener(null);
    view2832 = null;
  }
}
