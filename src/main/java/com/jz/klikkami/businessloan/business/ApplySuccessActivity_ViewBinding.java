/*
 * Binds ApplySuccessActivity's toolbar field and attaches a debounced click handler on R.id.next
 * that calls goBack. unbind nulls the field, detaches that handler, and throws if it is called a
 * second time.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class ApplySuccessActivity_ViewBinding implements Unbinder {
  private ApplySuccessActivity target;

  private View nextView;

  /**
   * Looks views up under the decor view, so setContentView must have run first.
   */
  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplySuccessActivity_ViewBinding(final ApplySuccessActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The button has no field on the activity, so it is kept in nextView so that unbind can remove
    // its listener.
    View view = Utils.findRequiredView(source, R.id.next, "method 'goBack'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    ApplySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
