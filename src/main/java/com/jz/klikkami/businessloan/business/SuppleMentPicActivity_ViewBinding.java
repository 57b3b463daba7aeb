/*
 * Connects SuppleMentPicActivity to its layout. The constructor looks up each required view under
 * the given root and stores it in the activity's fields. It also attaches click handlers that
 * forward to the activity's methods for the four picture slots and the next button. Fields and
 * handlers stay live until unbind runs, which nulls the activity's fields, detaches the listeners
 * and throws on a second call.
 */
package com.jz.klikkami.businessloan.business;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class SuppleMentPicActivity_ViewBinding implements Unbinder {
  private SuppleMentPicActivity target;

  /**
   * These click-target views have no matching fields in the activity; they are kept here only so
   * unbind can remove their listeners.
   */
  private View viewClickPictureIdcardFront;

  private View viewClickPictureIdcardHand;

  private View viewClickPictureWorkLicense;

  private View viewClickPictureIncomeProof;

  private View viewNext;

  /**
   * The window's decor view is used as the lookup root, so the activity's content view must
   * already be set when this runs, or every required lookup below fails.
   */
  public SuppleMentPicActivity_ViewBinding(SuppleMentPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuppleMentPicActivity_ViewBinding(final SuppleMentPicActivity target, View source) {
    this.target = target;

    View view;
    // Each picture slot binds three views: the plain one, the ll_ one and the iv_ ImageView.
    // findRequiredView throws with the quoted description when an id is missing, so every one of
    // these ids must exist in the layout.
    target.picture_idcard_front = Utils.findRequiredView(source, R.id.picture_idcard_front, "field 'picture_idcard_front'");
    target.ll_picture_idcard_front = Utils.findRequiredView(source, R.id.ll_picture_idcard_front, "field 'll_picture_idcard_front'");
    target.iv_picture_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_picture_idcard_front, "field 'iv_picture_idcard_front'", ImageView.class);
    target.picture_idcard_hand = Utils.findRequiredView(source, R.id.picture_idcard_hand, "field 'picture_idcard_hand'");
    target.ll_picture_idcard_hand = Utils.findRequiredView(source, R.id.ll_picture_idcard_hand, "field 'll_picture_idcard_hand'");
    target.iv_picture_idcard_hand = Utils.findRequiredViewAsType(source, R.id.iv_picture_idcard_hand, "field 'iv_picture_idcard_hand'", ImageView.class);
    target.picture_work_license = Utils.findRequiredView(source, R.id.picture_work_license, "field 'picture_work_license'");
    target.ll_picture_work_license = Utils.findRequiredView(source, R.id.ll_picture_work_license, "field 'll_picture_work_license'");
    target.iv_picture_work_license = Utils.findRequiredViewAsType(source, R.id.iv_picture_work_license, "field 'iv_picture_work_license'", ImageView.class);
    target.picture_income_proof = Utils.findRequiredView(source, R.id.picture_income_proof, "field 'picture_income_proof'");
    target.ll_picture_income_proof = Utils.findRequiredView(source, R.id.ll_picture_income_proof, "field 'll_picture_income_proof'");
    target.iv_picture_income_proof = Utils.findRequiredViewAsType(source, R.id.iv_picture_income_proof, "field 'iv_picture_income_proof'", ImageView.class);
    // The typed lookup also fails when the view exists but is not a Toolbar, so a cast never
    // happens silently.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The click target is a different id from the slot's bound fields, so tapping it reaches the
    // activity only through this listener.
    view = Utils.findRequiredView(source, R.id.click_picture_idcard_front, "method 'click_picture_idcard_front'");
    viewClickPictureIdcardFront = view;
    // DebouncingOnClickListener instances share one enabled flag, so a rapid second tap on any of
    // these targets is dropped until the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_idcard_front();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_picture_idcard_hand, "method 'click_picture_idcard_hand'");
    viewClickPictureIdcardHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_idcard_hand();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_picture_work_license, "method 'click_picture_work_license'");
    viewClickPictureWorkLicense = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_work_license();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_picture_income_proof, "method 'click_picture_income_proof'");
    viewClickPictureIncomeProof = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_income_proof();
      }
    });
    // The next button has no field in the activity; its only binding is this call to clickNext.
    view = Utils.findRequiredView(source, R.id.next, "method 'clickNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    SuppleMentPicActivity target = this.target;
    // After the first unbind the stored target is already null, so a second call throws instead of
    // passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so this binding is marked released
    // even if a later step fails.
    this.target = null;

    target.picture_idcard_front = null;
    target.ll_picture_idcard_front = null;
    target.iv_picture_idcard_front = null;
    target.picture_idcard_hand = null;
    target.ll_picture_idcard_hand = null;
    target.iv_picture_idcard_hand = null;
    target.picture_work_license = null;
    target.ll_picture_work_license = null;
    target.iv_picture_work_license = null;
    target.picture_income_proof = null;
    target.ll_picture_income_proof = null;
    target.iv_picture_income_proof = null;
    target.toolbar = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the activity once unbind returns.
    viewClickPictureIdcardFront.setOnClickListener(null);
    viewClickPictureIdcardFront = null;
    viewClickPictureIdcardHand.setOnClickListener(null);
    viewClickPictureIdcardHand = null;
    viewClickPictureWorkLicense.setOnClickListener(null);
    viewClickPictureWorkLicense = null;
    viewClickPictureIncomeProof.setOnClickListener(null);
    viewClickPictureIncomeProof = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
