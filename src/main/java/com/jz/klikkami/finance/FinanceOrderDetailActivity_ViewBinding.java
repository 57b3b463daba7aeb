/*
 * Connects FinanceOrderDetailActivity to its layout: it finds the toolbar, the detail text views,
 * the seek bar and the amount label by resource id, and routes taps on the next button to
 * click_next through a DebouncingOnClickListener. unbind sets every bound field back to null and
 * detaches that listener. The field lookups must finish before the activity's initData runs,
 * because initData writes into these views straight away.
 */
package com.jz.klikkami.finance;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class FinanceOrderDetailActivity_ViewBinding implements Unbinder {
  private FinanceOrderDetailActivity target;

  /**
   * The next button is kept so that unbind can detach its click listener.
   */
  private View nextView;

  @UiThread
  public FinanceOrderDetailActivity_ViewBinding(FinanceOrderDetailActivity target) {
    // Looks up views under the window's decor view, which holds them only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceOrderDetailActivity_ViewBinding(final FinanceOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // type. The quoted field name appears in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.rate_value, "field 'tv_rate'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'tv_desc'", TextView.class);
    target.tv_due_date = Utils.findRequiredViewAsType(source, R.id.due_date, "field 'tv_due_date'", TextView.class);
    target.tv_surplus_amount = Utils.findRequiredViewAsType(source, R.id.surplus_amount, "field 'tv_surplus_amount'", TextView.class);
    target.seek_slide = Utils.findRequiredViewAsType(source, R.id.seek_slide, "field 'seek_slide'", SeekBar.class);
    target.tv_selectAmount = Utils.findRequiredViewAsType(source, R.id.tv_selectAmount, "field 'tv_selectAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'click_next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because click_next takes a View parameter.
        target.click_next(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceOrderDetailActivity target = this.target;
    // The first unbind clears target, so calling unbind again throws here instead of failing on
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_rate = null;
    target.tv_desc = null;
    target.tv_due_date = null;
    target.tv_surplus_amount = null;
    target.seek_slide = null;
    target.tv_selectAmount = null;

    // Without this step, the next view's listener would keep a reference to the activity after
    // unbind.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
