/*
 * Connects FinanceMainActivity to its layout: it finds each view field by resource id and routes
 * taps on user_lay to click_user_lay through a DebouncingOnClickListener. unbind undoes both
 * steps, and calling it a second time throws.
 */
package com.jz.klikkami.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class FinanceMainActivity_ViewBinding implements Unbinder {
  private FinanceMainActivity target;

  /**
   * The user_lay view is kept so that unbind can remove the listener it was given.
   */
  private View userLayView;

  @UiThread
  public FinanceMainActivity_ViewBinding(FinanceMainActivity target) {
    // Searches the window's decor view, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceMainActivity_ViewBinding(final FinanceMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The quoted text names the field in that error.
    target.main_banner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'main_banner'", ImageView.class);
    target.order_content = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'order_content'", LinearLayout.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
    target.user_avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_lay, "method 'click_user_lay'");
    userLayView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession before calling
    // click_user_lay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_user_lay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceMainActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_banner = null;
    target.order_content = null;
    target.user_name = null;
    target.user_phone = null;
    target.user_avatar = null;

    // Removing the listener drops the inner class's reference to the activity through this view.
    userLayView.setOnClickListener(null);
    userLayView = null;
  }
}
