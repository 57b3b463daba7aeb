/*
 * Assigns DigisignActivity's five view fields by id from a root view, which defaults to the
 * window's decor view. It also wires the tip and next views to clickTip and clickNext. Those two
 * views are kept in fields so unbind can remove their listeners later. unbind clears everything
 * and throws if it is called a second time.
 */
package com.jz.klikkami.digisign;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class DigisignActivity_ViewBinding implements Unbinder {
  private DigisignActivity target;

  private View tipView;

  private View nextView;

  public DigisignActivity_ViewBinding(DigisignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DigisignActivity_ViewBinding(final DigisignActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click method, and the description string names both
    // in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'clickTip'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TextView.class);
    tipView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls clickTip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'clickNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    // The same debouncing applies to next, so clickNext cannot run twice for one double tap.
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
    DigisignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.tip = null;
    target.next = null;
    target.download_document = null;

    // The listeners are removed so these views no longer reference the activity through the
    // anonymous click classes after unbind.
    tipView.setOnClickListener(null);
    tipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
