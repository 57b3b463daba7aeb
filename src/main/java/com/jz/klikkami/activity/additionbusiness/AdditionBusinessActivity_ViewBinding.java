/*
 * Connects AdditionBusinessActivity to its layout. The constructor looks up the toolbar, yongtu
 * and content views by id, failing if one is missing, and wires the next view to target.next()
 * through a debouncing listener. unbind reverses this by nulling the fields and the listener, and
 * it may run only once.
 */
package com.jz.klikkami.activity.additionbusiness;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;

public class AdditionBusinessActivity_ViewBinding implements Unbinder {
  private AdditionBusinessActivity target;

  private View view2832;

  public AdditionBusinessActivity_ViewBinding(AdditionBusinessActivity target) {
    // The single-argument form searches the whole window's decor view, so setContentView must have
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  public AdditionBusinessActivity_ViewBinding(final AdditionBusinessActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.yongtu = Utils.findRequiredViewAsType(source, R.id.yongtu, "field 'yongtu'", AuthItem.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    view2832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    AdditionBusinessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.yongtu = null;
    target.content = null;

    view2832.setOnClickListener(null);
    view2832 = null;
  }
}
