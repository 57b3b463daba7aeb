/*
 * Binds AmortizationMainActivity to its main-screen layout: dozens of fields receive their views,
 * and clickable views get debounced listeners that call the activity's handlers. The has-loan and
 * no-loan containers are bound together, so every id below must exist in the inflated layout
 * whatever state the screen is in. The constructor must finish before the activity uses these
 * fields. unbind, called once, nulls every field and removes every listener the constructor set.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.RulerSeekBar;

public class AmortizationMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null to reject a second call.
   */
  private AmortizationMainActivity target;

  /**
   * Each click-bound view is held in one of these fields so unbind can detach its listener; views
   * that only fill activity fields are not kept here.
   */
  private View orderNoView;
  private View homeButtonView;
  private View userAvatarView;
  private View userNameView;
  private View userPhoneView;
  private View hotLineView;
  private View btnRepaymentView;
  private View btnPlanView;
  private View iconHelpView;
  private View signDocumentView;
  private View homeLoanTypeView;
  private View showInterestView;
  private View tkbDesView;
  private View helpTipView;
  private View refreshLayView;
  private View authorityView;
  private View homeloanDetailBtnView;
  private View protocol1View;

  public AmortizationMainActivity_ViewBinding(AmortizationMainActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AmortizationMainActivity_ViewBinding(final AmortizationMainActivity target, View source) {
    // Lookups run in order, so a missing id throws partway through, leaving earlier fields
    // assigned and earlier listeners installed.
    this.target = target;

    View view;
    // These are plain View lookups with no cast, so a view of any type with this id is accepted.
    target.home_hasloan_layout = Utils.findRequiredView(source, R.id.home_hasloan_layout, "field 'home_hasloan_layout'");
    target.home_noloan_layout = Utils.findRequiredView(source, R.id.home_noloan_layout, "field 'home_noloan_layout'");
    // findRequiredView locates the view and castView then checks that it is a TextView. Keeping
    // the result in view lets one instance serve both as the field and as the listener's host.
    view = Utils.findRequiredView(source, R.id.order_no, "field 'order_no' and method 'clickOrderNo'");
    target.order_no = Utils.castView(view, R.id.order_no, "field 'order_no'", TextView.class);
    orderNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is forwarded, so clickOrderNo receives the order_no TextView itself.
        target.clickOrderNo(p0);
      }
    });
    target.user_loan_amount = Utils.findRequiredViewAsType(source, R.id.user_loan_amount, "field 'user_loan_amount'", TextView.class);
    target.date_des = Utils.findRequiredViewAsType(source, R.id.date_des, "field 'date_des'", TextView.class);
    target.loan_date = Utils.findRequiredViewAsType(source, R.id.loan_date, "field 'loan_date'", TextView.class);
    target.loan_date_repay = Utils.findRequiredViewAsType(source, R.id.loan_date_repay, "field 'loan_date_repay'", TextView.class);
    target.date_lay = Utils.findRequiredView(source, R.id.date_lay, "field 'date_lay'");
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.loan_des = Utils.findRequiredViewAsType(source, R.id.loan_des, "field 'loan_des'", TextView.class);
    target.loan_num = Utils.findRequiredViewAsType(source, R.id.loan_num, "field 'loan_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_button, "field 'home_button' and method 'click_home_button'");
    target.home_button = Utils.castView(view, R.id.home_button, "field 'home_button'", TextView.class);
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_home_button();
      }
    });
    target.checkbox_protocol = Utils.findRequiredViewAsType(source, R.id.checkbox_protocol, "field 'checkbox_protocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'user_avatar' and method 'clickUserAvatar'");
    target.user_avatar = Utils.castView(view, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
    userAvatarView = view;
    // Each tap runs clickUserAvatar, which opens the user centre once (after the login check).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserAvatar();
      }
    });
    target.has_loan_lay = Utils.findRequiredView(source, R.id.has_loan_lay, "field 'has_loan_lay'");
    target.noloan_bottom_lay = Utils.findRequiredView(source, R.id.noloan_bottom_lay, "field 'noloan_bottom_lay'");
    view = Utils.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'clickUserName'");
    target.user_name = Utils.castView(view, R.id.user_name, "field 'user_name'", TextView.class);
    userNameView = view;
    // This works the same way as the avatar, through clickUserName.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserName();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_phone, "field 'user_phone' and method 'clickUserPhone'");
    target.user_phone = Utils.castView(view, R.id.user_phone, "field 'user_phone'", TextView.class);
    userPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_line, "field 'hot_line' and method 'hotLine'");
    target.hot_line = Utils.castView(view, R.id.hot_line, "field 'hot_line'", TextView.class);
    hotLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotLine();
      }
    });
    // The lookup casts to GridView, so a view of any other type with this id throws here.
    target.bottom_des_lay = Utils.findRequiredViewAsType(source, R.id.bottom_des_lay, "field 'bottom_des_lay'", GridView.class);
    target.tv_remind_tip = Utils.findRequiredViewAsType(source, R.id.tv_remind_tip, "field 'tv_remind_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_repayment, "field 'btn_repayment' and method 'clickRepayment'");
    target.btn_repayment = Utils.castView(view, R.id.btn_repayment, "field 'btn_repayment'", TextView.class);
    btnRepaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRepayment();
      }
    });
    target.tv_gift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tv_gift'", TextView.class);
    // Both payment options are cast to RadioButton, so the layout must use RadioButtons for
    // checkbox_atm and radiobutton_minimarket.
    target.checkbox_atm = Utils.findRequiredViewAsType(source, R.id.checkbox_atm, "field 'checkbox_atm'", RadioButton.class);
    target.radiobutton_minimarket = Utils.findRequiredViewAsType(source, R.id.radiobutton_minimarket, "field 'radiobutton_minimarket'", RadioButton.class);
    target.home_seek_bar = Utils.findRequiredViewAsType(source, R.id.home_seek_bar, "field 'home_seek_bar'", RulerSeekBar.class);
    target.real_amount_lay = Utils.findRequiredView(source, R.id.real_amount_lay, "field 'real_amount_lay'");
    // In this line and several below, the field and id names differ: home_banner uses
    // home_business_bg, tv_repayAmount uses user_loan_total, and tv_repayTotal uses repay_total.
    // When renaming either side, the id is what ties the field to the layout.
    target.tv_user_real_amount = Utils.findRequiredViewAsType(source, R.id.user_real_amount, "field 'tv_user_real_amount'", TextView.class);
    target.home_banner = Utils.findRequiredViewAsType(source, R.id.home_business_bg, "field 'home_banner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_plan, "field 'btn_plan' and method 'repayPlan'");
    target.btn_plan = Utils.castView(view, R.id.btn_plan, "field 'btn_plan'", TextView.class);
    btnPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repayPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_help, "field 'icon_help' and method 'clickRepaymentPlan'");
    target.icon_help = Utils.castView(view, R.id.icon_help, "field 'icon_help'", ImageView.class);
    iconHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRepaymentPlan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_getcustom_sign_document, "field 'tv_getcustom_sign_document' and method 'clickGetSignDocument'");
    target.tv_getcustom_sign_document = Utils.castView(view, R.id.tv_getcustom_sign_document, "field 'tv_getcustom_sign_document'", TextView.class);
    signDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetSignDocument(p0);
      }
    });
    target.tv_interest = Utils.findRequiredViewAsType(source, R.id.interest, "field 'tv_interest'", TextView.class);
    target.tv_repayAmount = Utils.findRequiredViewAsType(source, R.id.user_loan_total, "field 'tv_repayAmount'", TextView.class);
    target.tv_repayTotal = Utils.findRequiredViewAsType(source, R.id.repay_total, "field 'tv_repayTotal'", TextView.class);
    // These containers are plain Views with no listener and no cast.
    target.repaymentLay = Utils.findRequiredView(source, R.id.repayment_term_lay, "field 'repaymentLay'");
    target.totalLayout = Utils.findRequiredView(source, R.id.total_lay, "field 'totalLayout'");
    target.interestLay = Utils.findRequiredView(source, R.id.interest_lay, "field 'interestLay'");
    target.home_vat_lay = Utils.findRequiredView(source, R.id.home_vat_lay, "field 'home_vat_lay'");
    target.home_vat = Utils.findRequiredViewAsType(source, R.id.home_vat, "field 'home_vat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_loan_type, "field 'home_loan_type' and method 'clickLoanType'");
    target.home_loan_type = Utils.castView(view, R.id.home_loan_type, "field 'home_loan_type'", AuthItem.class);
    homeLoanTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoanType(p0);
      }
    });
    target.amount_detail_layout = Utils.findRequiredViewAsType(source, R.id.amount_detail_layout, "field 'amount_detail_layout'", LinearLayout.class);
    // show_interest and homeloan_detail_btn both call clickHomeDetail with the tapped view, so
    // that method receives whichever of the two was pressed.
    view = Utils.findRequiredView(source, R.id.show_interest, "field 'show_interest' and method 'clickHomeDetail'");
    target.show_interest = Utils.castView(view, R.id.show_interest, "field 'show_interest'", TextView.class);
    showInterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHomeDetail(p0);
      }
    });
    target.loan_min_num = Utils.findRequiredViewAsType(source, R.id.loan_min_num, "field 'loan_min_num'", TextView.class);
    target.loan_max_num = Utils.findRequiredViewAsType(source, R.id.loan_max_num, "field 'loan_max_num'", TextView.class);
    // From here on, views are bound only for clicks and no activity field refers to them. The
    // binding's own fields are the only references this class keeps to them.
    view = Utils.findRequiredView(source, R.id.tkb_des, "method 'clickTkb'");
    tkbDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTkb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_tip, "method 'help'");
    helpTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_lay, "method 'refresh'");
    refreshLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_authority, "method 'authority'");
    authorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authority();
      }
    });
    // This is the second route into clickHomeDetail; see show_interest above.
    view = Utils.findRequiredView(source, R.id.homeloan_detail_btn, "method 'clickHomeDetail'");
    homeloanDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHomeDetail(p0);
      }
    });
    // protocol_1 calls showFinancialReport without passing the tapped view.
    view = Utils.findRequiredView(source, R.id.protocol_1, "method 'showFinancialReport'");
    protocol1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFinancialReport();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets the clears below still reach the activity.
    AmortizationMainActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field assigned in the constructor is cleared here. A field added there must be added
    // here too, and the same applies to the listener views below.
    target.home_hasloan_layout = null;
    target.home_noloan_layout = null;
    target.order_no = null;
    target.user_loan_amount = null;
    target.date_des = null;
    target.loan_date = null;
    target.loan_date_repay = null;
    target.date_lay = null;
    target.status = null;
    target.loan_des = null;
    target.loan_num = null;
    target.home_button = null;
    target.checkbox_protocol = null;
    target.user_avatar = null;
    target.has_loan_lay = null;
    target.noloan_bottom_lay = null;
    target.user_name = null;
    target.user_phone = null;
    target.hot_line = null;
    target.bottom_des_lay = null;
    target.tv_remind_tip = null;
    target.btn_repayment = null;
    target.tv_gift = null;
    target.checkbox_atm = null;
    target.radiobutton_minimarket = null;
    target.home_seek_bar = null;
    target.real_amount_lay = null;
    target.tv_user_real_amount = null;
    target.home_banner = null;
    target.btn_plan = null;
    target.icon_help = null;
    target.tv_getcustom_sign_document = null;
    target.tv_interest = null;
    target.tv_repayAmount = null;
    target.tv_repayTotal = null;
    target.repaymentLay = null;
    target.totalLayout = null;
    target.interestLay = null;
    target.home_vat_lay = null;
    target.home_vat = null;
    target.home_loan_type = null;
    target.amount_detail_layout = null;
    target.show_interest = null;
    target.loan_min_num = null;
    target.loan_max_num = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the activity.
    orderNoView.setOnClickListener(null);
    orderNoView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    userPhoneView.setOnClickListener(null);
    userPhoneView = null;
    hotLineView.setOnClickListener(null);
    hotLineView = null;
    btnRepaymentView.setOnClickListener(null);
    btnRepaymentView = null;
    btnPlanView.setOnClickListener(null);
    btnPlanView = null;
    iconHelpView.setOnClickListener(null);
    iconHelpView = null;
    signDocumentView.setOnClickListener(null);
    signDocumentView = null;
    homeLoanTypeView.setOnClickListener(null);
    homeLoanTypeView = null;
    showInterestView.setOnClickListener(null);
    showInterestView = null;
    tkbDesView.setOnClickListener(null);
    tkbDesView = null;
    helpTipView.setOnClickListener(null);
    helpTipView = null;
    refreshLayView.setOnClickListener(null);
    refreshLayView = null;
    authorityView.setOnClickListener(null);
    authorityView = null;
    homeloanDetailBtnView.setOnClickListener(null);
    homeloanDetailBtnView = null;
    protocol1View.setOnClickListener(null);
    protocol1View = null;
  }
}
