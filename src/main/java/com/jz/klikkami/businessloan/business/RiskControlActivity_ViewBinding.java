/*
 * Binds `RiskControlActivity`'s views with ButterKnife: it looks each view up by id, assigns it to
 * the activity's field, and routes taps on tip and next to `clickTip` and `clickNext` through
 * debouncing listeners. `unbind` reverses all of this and may run only once.
 */
package com.jz.klikkami.businessloan.business;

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

  private View tipView;
  private View nextView;

  public RiskControlActivity_ViewBinding(RiskControlActivity target) {
    // Searches the window's whole decor view, so every bound id must exist in the content layout
    // once `setContentView` has run.
    this(target, target.getWindow().getDecorView());
  }

  public RiskControlActivity_ViewBinding(final RiskControlActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // Tip is both a field and a click target, so it is looked up once, cast, and kept in `tipView`
    // so `unbind` can detach its listener.
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'clickTip'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TextView.class);
    tipView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first is
    // handled, so rapid taps do not run `clickTip` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'clickNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.tv_download_document = Utils.findRequiredViewAsType(source, R.id.download_document, "field 'tv_download_document'", TextView.class);
  }

  @Override
  public void unbind() {
    RiskControlActivity target = this.target;
    // A second `unbind` call throws, because `target` is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.tip = null;
    target.next = null;
    target.tv_download_document = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // anonymous classes.
    tipView.setOnClickListener(null);
    tipView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
