/*
 * Assigns CustomSignActivity's three view fields by looking up ids in a root view, which defaults
 * to the window's decor view. Each lookup throws if the view is missing or of the wrong type.
 * unbind nulls the fields again and may run only once.
 */
package com.jz.klikkami.customsign;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;

public class CustomSignActivity_ViewBinding implements Unbinder {
  private CustomSignActivity target;

  public CustomSignActivity_ViewBinding(CustomSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomSignActivity_ViewBinding(CustomSignActivity target, View source) {
    this.target = target;

    target.pdfShow = Utils.findRequiredViewAsType(source, R.id.pdf_show, "field 'pdfShow'", PDFView.class);
    target.pdf_animateView = Utils.findRequiredViewAsType(source, R.id.pdf_animateView, "field 'pdf_animateView'", RotateView.class);
    target.current_num_and_allnum = Utils.findRequiredViewAsType(source, R.id.current_num_and_allnum, "field 'current_num_and_allnum'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomSignActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws instead
    // of running against a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfShow = null;
    target.pdf_animateView = null;
    target.current_num_and_allnum = null;
  }
}
