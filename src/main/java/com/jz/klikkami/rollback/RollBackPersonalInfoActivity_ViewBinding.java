/*
 * Binds RollBackPersonalInfoActivity's view fields to views found by resource id and routes their
 * taps back to the activity, then undoes both in unbind. The constructor stores each found view in
 * a field of the target. For clickable views it also keeps the view in a private field here, so
 * unbind can later detach the listener. The layout must already be in place when the binder is
 * built, and unbind may run only once.
 */
package com.jz.klikkami.rollback;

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

public class RollBackPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats null as proof that it has already
   * run.
   */
  private RollBackPersonalInfoActivity target;

  /**
   * This field and the four view fields below exist only so unbind can remove listeners; tipsView
   * and nextView have no matching field on the activity, so this binder holds the only handle to
   * them.
   */
  private View idcardFrontView;

    private View updateIdcardFrontView;

    private View protocolTipView;

    private View tipsView;

    private View nextView;

  public RollBackPersonalInfoActivity_ViewBinding(RollBackPersonalInfoActivity target) {
    // Searches from the window's decor view, so setContentView must already have run, or the first
    // findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  public RollBackPersonalInfoActivity_ViewBinding(final RollBackPersonalInfoActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // The description string goes into ButterKnife's exception when the id is missing or the view
    // is the wrong type, so it names both the field and the handler bound here.
    view = Utils.findRequiredView(source, R.id.iv_idcard_front, "field 'iv_idcard_front' and method 'getCarmera'");
    target.iv_idcard_front = Utils.castView(view, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    idcardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
              target.getCarmera();
      }
    });

      // Two views route to getCarmera: tapping the image or this view starts the same action.
      // update_idcard_front stays a plain View with no cast.
      view = Utils.findRequiredView(source, R.id.update_idcard_front, "field 'update_idcard_front' and method 'getCarmera'");
      target.update_idcard_front = view;
      updateIdcardFrontView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.getCarmera();
          }
      });

      // Several field names differ from their ids (first_name reads R.id.real_name, work_type
      // reads R.id.occupation, forever_address reads R.id.living_address, age reads R.id.et_age),
      // so renaming a layout id means editing the id here.
      target.first_name = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'first_name'", AuthItem.class);
      target.id_no = Utils.findRequiredViewAsType(source, R.id.id_no, "field 'id_no'", AuthItem.class);
      target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", AuthItem.class);
      target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'", AuthItem.class);
      target.work_type = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'work_type'", AuthItem.class);
      target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AuthItem.class);

      target.forever_address = Utils.findRequiredViewAsType(source, R.id.living_address, "field 'forever_address'", AuthItem.class);

      target.full_address = Utils.findRequiredViewAsType(source, R.id.full_address, "field 'full_address'", AuthItem.class);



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


      view = Utils.findRequiredView(source, R.id.tips, "method 'tips'");
      tipsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.tips();
          }
      });


      view = Utils.findRequiredView(source, R.id.next, "method 'clickNext'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.clickNext();
          }
      });


  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the field nulling below
    // can still reach the activity.
    RollBackPersonalInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

      target.iv_idcard_front = null;
      target.update_idcard_front = null;
      target.first_name = null;
      target.id_no = null;
      target.sex = null;
      target.education = null;
      target.work_type = null;
      target.email = null;
      target.forever_address = null;
      target.full_address = null;
      target.age = null;
      target.mStepView = null;
      target.toolbar = null;
      target.protocol_tip = null;


    // Detaching listeners means that a click arriving after unbind no longer calls into the
    // activity.
    idcardFrontView.setOnClickListener(null);
    idcardFrontView = null;
      updateIdcardFrontView.setOnClickListener(null);
      updateIdcardFrontView = null;

      protocolTipView.setOnClickListener(null);
      protocolTipView = null;
      tipsView.setOnClickListener(null);
      tipsView = null;
      nextView.setOnClickListener(null);
      nextView = null;

    }
}
