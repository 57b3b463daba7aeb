/*
 * Binds AmortizationPersonalAuthActivity's fields to its personal-details form and sends taps to
 * its methods. The ID-card image and the update view both start getCamera, and the protocol tip
 * calls clickTip with the tapped view. The tips and next_personal_auth views call tips and
 * clickNext. The constructor does all lookups and listener setup in one pass, and unbind undoes it
 * once, throwing if called again.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class AmortizationPersonalAuthActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind treats null as already cleared.
   */
  private AmortizationPersonalAuthActivity target;

  private View ivIdcardFrontView;
  private View updateIdcardFrontView;
  private View protocolTipView;
  private View tipsView;
  private View nextPersonalAuthView;

  public AmortizationPersonalAuthActivity_ViewBinding(AmortizationPersonalAuthActivity target) {
    // The decor view is the lookup root, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationPersonalAuthActivity_ViewBinding(final AmortizationPersonalAuthActivity target, View source) {
    this.target = target;

    View view;
    // castView checks that the view is an ImageView, and a tap on it starts getCamera.
    view = Utils.findRequiredView(source, R.id.iv_idcard_front, "field 'iv_idcard_front' and method 'getCamera'");
    target.iv_idcard_front = Utils.castView(view, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    ivIdcardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCamera();
      }
    });
    // update_idcard_front is stored as a plain View with no cast. Its tap runs the same getCamera
    // as the image, so either view starts the same method.
    view = Utils.findRequiredView(source, R.id.update_idcard_front, "field 'update_idcard_front' and method 'getCamera'");
    target.update_idcard_front = view;
    updateIdcardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCamera();
      }
    });
    // first_name is looked up by R.id.real_name, and dob and age below use date_of_birth and
    // et_age. The id, not the field name, must match the layout.
    target.first_name = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'first_name'", AuthItem.class);
    target.id_no = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'id_no'", AuthItem.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", AuthItem.class);
    // Every form row here is cast to AuthItem, so a layout view of another type with one of these
    // ids throws.
    target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'", AuthItem.class);
    target.occupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupation'", AuthItem.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AuthItem.class);
    target.living_address = Utils.findRequiredViewAsType(source, R.id.living_address, "field 'living_address'", AuthItem.class);
    target.full_address = Utils.findRequiredViewAsType(source, R.id.full_address, "field 'full_address'", AuthItem.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.date_of_birth, "field 'dob'", AuthItem.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'age'", AuthItem.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.protocol_tip, "field 'protocol_tip' and method 'clickTip'");
    target.protocol_tip = Utils.castView(view, R.id.protocol_tip, "field 'protocol_tip'", TextView.class);
    protocolTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTip(p0);
      }
    });
    // tips and next_personal_auth have no field on the activity; only the binding's fields keep
    // them, so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.tips, "method 'tips'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tips();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_personal_auth, "method 'clickNext'");
    nextPersonalAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy before nulling the field lets the clears below still reach the activity.
    AmortizationPersonalAuthActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // This list must mirror the field assignments in the constructor, or a view reference outlives
    // unbind.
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
    target.dob = null;
    target.age = null;
    target.mStepView = null;
    target.toolbar = null;
    target.protocol_tip = null;

    // Removing each listener drops the anonymous class that holds the activity.
    ivIdcardFrontView.setOnClickListener(null);
    ivIdcardFrontView = null;
    updateIdcardFrontView.setOnClickListener(null);
    updateIdcardFrontView = null;
    protocolTipView.setOnClickListener(null);
    protocolTipView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
    nextPersonalAuthView.setOnClickListener(null);
    nextPersonalAuthView = null;
  }
}
