/*
 * Connects SuppleMentPicActivity to its layout. The constructor looks up each required view under
 * a source root, stores it in the activity's fields, and attaches click listeners to four picture
 * slots and the next button; each listener calls the activity method of the same name. unbind()
 * undoes this by clearing the activity's fields and detaching those listeners, and it may be
 * called only once per binding.
 */
package com.jz.klikkami.activity.business;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

/**
 * Keeps the target and the five clickable views so that unbind() can detach exactly the listeners
 * this binding attached.
 */
public class SuppleMentPicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). While it is non-null, the bindings are still live.
   */
  private SuppleMentPicActivity target;

  private View idcardFrontView;

  private View idcardHandView;

  private View workLicenseView;

  private View incomeProofView;

  /**
   * The view found under R.id.next, kept only so its listener can be removed on unbind.
   */
  private View clicked;

  /**
   * Searches from the window's decor view, so the activity's content must already be set; every
   * bound id has to exist somewhere under it.
   */
  public SuppleMentPicActivity_ViewBinding(SuppleMentPicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuppleMentPicActivity_ViewBinding(final SuppleMentPicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source. The quoted text names the field or
    // method in that error message.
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
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The click targets are separate ids from the picture views bound above, and each one calls
    // the activity method named in its description.
    view = Utils.findRequiredView(source, R.id.click_picture_idcard_front, "method 'click_picture_idcard_front'");
    idcardFrontView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_idcard_front();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_picture_idcard_hand, "method 'click_picture_idcard_hand'");
    idcardHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_idcard_hand();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_picture_work_license, "method 'click_picture_work_license'");
    workLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_work_license();
      }
    });
    view = Utils.findRequiredView(source, R.id.click_picture_income_proof, "method 'click_picture_income_proof'");
    incomeProofView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_picture_income_proof();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'clickNext'");
    clicked = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before anything else makes a second unbind() call throw instead of
    // nulling the fields again.
    SuppleMentPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are removed from the stored views because each anonymous listener holds a
    // reference to the activity.
    idcardFrontView.setOnClickListener(null);
    idcardFrontView = null;
    idcardHandView.setOnClickListener(null);
    idcardHandView = null;
    workLicenseView.setOnClickListener(null);
    workLicenseView = null;
    incomeProofView.setOnClickListener(null);
    incomeProofView = null;
    clicked.setOnClickListener(null);
    clicked = null;
  }
}
