/*
 * Binds ApplySuccessActivity's toolbar and download_document fields by id, and makes clicks on the
 * next view call goBack, the same method the up arrow uses. unbind nulls those fields, detaches
 * the listener, and throws if called a second time. The one-argument constructor searches the
 * window's decor view, so the content view must already be set.
 */
package com.jz.klikkami.activity.business;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class ApplySuccessActivity_ViewBinding implements Unbinder {
  private ApplySuccessActivity target;

  private View viewNext;

  public ApplySuccessActivity_ViewBinding(ApplySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplySuccessActivity_ViewBinding(final ApplySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.download_document = Utils.findRequiredViewAsType(source, R.id.download_document, "field 'download_document'", TextView.class);
    // The quoted method name appears only in the error thrown when no view has the next id.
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
    ApplySuccessActivity target = this.target;
    // target is cleared right after this check, which is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.download_document = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
