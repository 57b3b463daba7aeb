/*
 * Wires the views of a PersonalAuthActivity layout into the activity's fields and connects four
 * click targets to its methods. The constructor searches a root view for each id, assigns the
 * found views (cast where a type is declared), and attaches debouncing listeners that call
 * getCamera, tips or clickNext. It also keeps each clicked view so unbind can later null every
 * field, detach every listener and mark itself cleared.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class PersonalAuthActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private PersonalAuthActivity target;

  /**
   * Each of these four fields keeps a view that got a click listener, so unbind detaches the
   * listener from the same instance it was set on.
   */
  private View view7f0c04da;

  private View view7f0c04e6;

  private View view7f0c0600;

  private View view7f0c0784;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs.
   */
  public PersonalAuthActivity_ViewBinding(PersonalAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalAuthActivity_ViewBinding(final PersonalAuthActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler; findRequiredView reports it when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_idcard_front, "field 'iv_idcard_front' and method 'getCamera'");
    target.iv_idcard_front = Utils.castView(view, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    view7f0c0600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCamera();
      }
    });
    // Both the front image and this update control call getCamera, so either tap starts the same
    // capture.
    view = Utils.findRequiredView(source, R.id.update_idcard_front, "field 'update_idcard_front' and method 'getCamera'");
    target.update_idcard_front = view;
    view7f0c0784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCamera();
      }
    });
    // Field and id names differ here (first_name from real_name, age from et_age), so renaming
    // either side means keeping these pairs in step.
    target.first_name = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'first_name'", AuthItem.class);
    target.id_no = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'id_no'", AuthItem.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", AuthItem.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'", AuthItem.class);
    target.occupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupation'", AuthItem.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AuthItem.class);
    target.living_address = Utils.findRequiredViewAsType(source, R.id.living_address, "field 'living_address'", AuthItem.class);
    target.full_address = Utils.findRequiredViewAsType(source, R.id.full_address, "field 'full_address'", AuthItem.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'age'", AuthItem.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tips and next are bound for clicks only; no field of the activity receives these views.
    view = Utils.findRequiredView(source, R.id.tips, "method 'tips'");
    view7f0c04da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tips();
      }
    });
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
    PersonalAuthActivity target = this.target;
    // A second unbind fails here instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_idcard_front = null;
    target.update_idcard_front = null;
    target.first_name = null;
    target.id_no = null;
    target.sex = null;
    target.education = null;
    target.occupation = null;
    target.email = null;
    target.living_address = null;
    target.full_address = null;
    target.age = null;
    target.mStepView = null;
    target.toolbar = null;

    // Removing the listeners drops their captured reference to the activity along with the view
    // fields.
    view7f0c0600.setOnClickListener(null);
    view7f0c0600 = null;
    view7f0c0784.setOnClickListener(null);
    view7f0c0784 = null;
    view7f0c04da.setOnClickListener(null);
    view7f0c04da = null;
    view7f0c04e6.setOnClickListener(null);
    view7f0c04e6 = null;
  }
}
