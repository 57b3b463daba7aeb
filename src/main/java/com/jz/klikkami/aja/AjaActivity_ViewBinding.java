/*
 * Connects AjaActivity's annotated fields and click methods to views under a given root. Each
 * required view is looked up by id and cast to its field type, and tip and next get debounced
 * listeners that call clickTip and clickNext. unbind clears those fields and listeners and may run
 * only once.
 */
package com.jz.klikkami.aja;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class AjaActivity_ViewBinding implements Unbinder {
  private AjaActivity target;

  /**
   * Kept so unbind can remove the listeners from the same views it set them on.
   */
  private View tipView;

  private View nextView;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set or the
   * required-view lookups fail.
   */
  public AjaActivity_ViewBinding(AjaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AjaActivity_ViewBinding(final AjaActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'clickTip'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TextView.class);
    tipView = view;
    // The debouncing listener ignores further taps until the next frame, so a quick double tap
    // calls clickTip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'clickNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
    target.download_document = Utils.findRequiredViewAsType(source, R.id.download_document, "field 'download_document'", TextView.class);
  }

  @Override
  public void unbind() {
    AjaActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.tip = null;
    target.next = null;
    target.download_document = null;

    tipView.setOnClickListener(null);
    tipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
