/*
 * Wires the views of a PicAuthActivity layout into the activity's fields and connects four click
 * targets to its handlers. The constructor searches a root view for each id, assigns the found
 * views (cast for ImageView, TopItem, Toolbar, AuthItem and LinearLayout), and attaches debouncing
 * listeners that call the three photo-slot handlers and clickNext. It keeps each clicked view so
 * unbind can null every field, detach every listener and refuse a second call.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class PicAuthActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private PicAuthActivity target;

  /**
   * These four fields keep the views that got listeners, so unbind removes the listeners from the
   * same instances.
   */
  private View view7f0c04df;

  private View view7f0c04ea;

  private View view7f0c04eb;

  private View view7f0c04e6;

  /**
   * Searches from the window's decor view, so the content view must already be set before this
   * runs.
   */
  public PicAuthActivity_ViewBinding(PicAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicAuthActivity_ViewBinding(final PicAuthActivity target, View source) {
    this.target = target;

    View view;
    // Every id here must exist in the layout; findRequiredView reports the given description when
    // one is missing.
    target.idcard_pic = Utils.findRequiredViewAsType(source, R.id.idcard_pic, "field 'idcard_pic'", ImageView.class);
    target.ll_idcard_pic = Utils.findRequiredView(source, R.id.ll_idcard_pic, "field 'll_idcard_pic'");
    // Field and id names differ (employeeid_pic from img_employeeid, ll_employeeid_pic from
    // ll_employee_id), so renaming one side means keeping these pairs in step.
    target.employeeid_pic = Utils.findRequiredViewAsType(source, R.id.img_employeeid, "field 'employeeid_pic'", ImageView.class);
    target.ll_employeeid_pic = Utils.findRequiredView(source, R.id.ll_employee_id, "field 'll_employeeid_pic'");
    target.salary_pic = Utils.findRequiredViewAsType(source, R.id.salary_pic, "field 'salary_pic'", ImageView.class);
    target.ll_salary_pic = Utils.findRequiredView(source, R.id.ll_salary_pic, "field 'll_salary_pic'");
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fg_idcard_pic = Utils.findRequiredView(source, R.id.fg_idcard_pic, "field 'fg_idcard_pic'");
    target.fg_employeeId_pic = Utils.findRequiredView(source, R.id.fg_employeeid_pic, "field 'fg_employeeId_pic'");
    target.fg_salary_pic = Utils.findRequiredView(source, R.id.fg_salary_pic, "field 'fg_salary_pic'");
    target.loan_type = Utils.findRequiredViewAsType(source, R.id.loan_type, "field 'loan_type'", AuthItem.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    // The click targets are separate from the image views: the photo slots open the popup from
    // these containers, not from the images.
    view = Utils.findRequiredView(source, R.id.click_idcard_pic, "method 'clickIdcardPic'");
    view7f0c04df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIdcardPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_employeeid_pic, "method 'clickEmployeeIdPic'");
    view7f0c04ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmployeeIdPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_salary_pic, "method 'clickSalaryPic'");
    view7f0c04eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSalaryPic();
      }
    });
    // next is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.next, "method 'clickNext'");
    view7f0c04e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    PicAuthActivity target = this.target;
    // A second unbind fails here instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idcard_pic = null;
    target.ll_idcard_pic = null;
    target.employeeid_pic = null;
    target.ll_employeeid_pic = null;
    target.salary_pic = null;
    target.ll_salary_pic = null;
    target.mStepView = null;
    target.toolbar = null;
    target.fg_idcard_pic = null;
    target.fg_employeeId_pic = null;
    target.fg_salary_pic = null;
    target.loan_type = null;
    target.content = null;

    // Removing the listeners drops their captured reference to the activity along with the nulled
    // fields.
    view7f0c04df.setOnClickListener(null);
    view7f0c04df = null;
    view7f0c04ea.setOnClickListener(null);
    view7f0c04ea = null;
    view7f0c04eb.setOnClickListener(null);
    view7f0c04eb = null;
    view7f0c04e6.setOnClickListener(null);
    view7f0c04e6 = null;
  }
}
