/*
 * Binds RiskControlActivity with Butter Knife. It finds container, toolbar, tip and next under the
 * source view and sends debounced taps on tip and next to clickTip and clickNext. unbind nulls the
 * activity's fields, detaches both listeners and throws if called twice. The constructor that
 * takes only the activity uses its window's decor view, so the content view must already be set.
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

public class RiskControlActivity_ViewBinding implements Unbinder {
  private RiskControlActivity target;

  /**
   * Kept so unbind can detach the click listener from next.
   */
  private View view2832;

  /**
   * Kept so unbind can detach the click listener from tip.
   */
  private View view3072;

  public RiskControlActivity_ViewBinding(RiskControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RiskControlActivity_ViewBinding(final RiskControlActivity target, View source) {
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
    RiskControlActivity target = this.target;
    // A null target means bindings were already cleared, so this guard makes unbind single-use.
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
