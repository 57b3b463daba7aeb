/*
 * Binds RiskControlActivityNew with Butter Knife. The constructor looks up container, toolbar, tip
 * and next in the given root view and routes debounced clicks on tip and next to clickTip and
 * clickNext. unbind clears every bound field and removes both listeners, and it may run only once.
 * The one-argument constructor searches the activity window's decor view, so it must run after
 * setContentView, or the required lookups throw.
 */
package com.jz.klikkami.activity.business;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class RiskControlActivityNew_ViewBinding implements Unbinder {
  private RiskControlActivityNew target;

  /**
   * Holds the next view only so that unbind can remove its listener.
   */
  private View view2832;

  /**
   * Holds the tip view only so that unbind can remove its listener.
   */
  private View view3072;

  public RiskControlActivityNew_ViewBinding(RiskControlActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  public RiskControlActivityNew_ViewBinding(final RiskControlActivityNew target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'clickTip'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TextView.class);
    view3072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'clickNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    view2832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    RiskControlActivityNew target = this.target;
    // target doubles as the bound flag: it becomes null only after a previous unbind, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.tip = null;
    target.next = null;

    view3072.setOnClickListener(null);
    view3072 = null;
    view2832.setOnClickListener(null);
    view2832 = null;
  }
}
