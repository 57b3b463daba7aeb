/*
 * Wires ChangePhoneStepTwoActivity's view fields and click handlers to its layout, and undoes that
 * wiring on unbind. The constructor looks up each view in the source tree and assigns it to the
 * matching activity field. For the ID-card container, the selfie container and the next button, it
 * also installs a debouncing listener that forwards to the activity's handler method. Those three
 * clickable views are kept in this object so unbind can detach their listeners, and unbind may be
 * called only once after construction.
 */
package com.jz.klikkami.activity.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class ChangePhoneStepTwoActivity_ViewBinding implements Unbinder {
  private ChangePhoneStepTwoActivity target;

  private View idCardContainerView;

  private View selfieContainerView;

  private View nextButtonView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  public ChangePhoneStepTwoActivity_ViewBinding(ChangePhoneStepTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneStepTwoActivity_ViewBinding(final ChangePhoneStepTwoActivity target,
      View source) {
    this.target = target;

    View view;
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", TopItem.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A required lookup throws an exception naming the field and method if the id is absent from
    // the layout, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.id_card_container, "field 'idCardContainer' and method 'onIdCardClick'");
    target.idCardContainer = Utils.castView(view, R.id.id_card_container, "field 'idCardContainer'", FrameLayout.class);
    idCardContainerView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // dispatched, so a quick double tap calls onIdCardClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdCardClick(v);
      }
    });
    target.idCardPlaceholder = Utils.findRequiredViewAsType(source, R.id.id_card_placeholder, "field 'idCardPlaceholder'", LinearLayout.class);
    target.idCardImage = Utils.findRequiredViewAsType(source, R.id.id_card_image, "field 'idCardImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.selfie_container, "field 'selfieContainer' and method 'onSelfieClick'");
    target.selfieContainer = Utils.castView(view, R.id.selfie_container, "field 'selfieContainer'", FrameLayout.class);
    selfieContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelfieClick(v);
      }
    });
    target.selfiePlaceholder = Utils.findRequiredViewAsType(source, R.id.selfie_placeholder, "field 'selfiePlaceholder'", LinearLayout.class);
    target.selfieImage = Utils.findRequiredViewAsType(source, R.id.selfie_image, "field 'selfieImage'", ImageView.class);
    // The next button has no field on the activity, so only the reference kept in nextButtonView
    // lets unbind clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePhoneStepTwoActivity target = this.target;
    // A second unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepView = null;
    target.toolbar = null;
    target.idCardContainer = null;
    target.idCardPlaceholder = null;
    target.idCardImage = null;
    target.selfieContainer = null;
    target.selfiePlaceholder = null;
    target.selfieImage = null;

    idCardContainerView.setOnClickListener(null);
    idCardContainerView = null;
    selfieContainerView.setOnClickListener(null);
    selfieContainerView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
