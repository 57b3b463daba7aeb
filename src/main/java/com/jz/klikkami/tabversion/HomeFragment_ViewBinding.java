/*
 * Binds HomeFragment's account, loan-card, amount and hotline views to its fields and routes ten
 * clickable views to the fragment's handlers. Unlike an activity binder, there is only a
 * constructor that takes an explicit root, so the fragment must pass its own inflated view. Every
 * id listed must exist under that root, or construction throws. Each clickable view is kept in a
 * private field; unbind nulls the fragment's view fields, detaches those listeners and marks the
 * binder spent, so a second unbind throws.
 */
package com.jz.klikkami.tabversion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jz.klikkami.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and nulled by unbind; a null value is how unbind recognises that
     * it has already run.
     */
    private HomeFragment target;

    /**
     * These ten fields give unbind handles to remove listeners from, including amount_des_icon,
     * help_tip and refresh_lay, which have no field on the fragment.
     */
    private View userAvatarView;

    private View userNameView;

    private View userPhoneView;

    private View protocol1View;

    private View tkbDesView;

    private View freezeAmountDesView;

    private View howAddamountDesView;

    private View amountDesIconView;

    private View helpTipView;

    private View refreshLayView;

    /**
     * No one-argument form is offered, so the caller chooses the search root, and all lookups
     * below stay inside it.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        View view;

        // The description names both the field and the handler, so ButterKnife's exception for a
        // missing id or wrong view type identifies exactly what this line was binding.
        view = Utils.findRequiredView(source, R.id.user_avatar, "field 'user_avatar' and method 'clickUserAvatar'");
        target.user_avatar = Utils.castView(view, R.id.user_avatar, "field 'user_avatar'", ImageView.class);
        userAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // clickUserAvatar, clickUserName and clickUserPhone take no argument, so the
                // fragment gets no reference to the tapped view from these three.
                target.clickUserAvatar();
            }
        });

        target.noloan_bottom_lay = Utils.findRequiredView(source, R.id.noloan_bottom_lay, "field 'noloan_bottom_lay'");

        view = Utils.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'clickUserName'");
        target.user_name = Utils.castView(view, R.id.user_name, "field 'user_name'", TextView.class);
        userNameView = view;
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

        // All of these are required lookups: findRequiredView throws on any missing id rather than
        // leaving the field null, so the layout must contain the hotline views, both cards and
        // both no-amount variants.
        target.hot_line_card = Utils.findRequiredView(source, R.id.hot_line_card, "field 'hot_line_card'");
        // hot_line_list is cast to LinearLayout, so changing that layout element to another
        // container type makes the lookup throw at bind time.
        target.hot_line_list=Utils.findRequiredViewAsType(source, R.id.hot_line_list, "field 'hot_line_list'", LinearLayout.class);
        target.card_1 = Utils.findRequiredView(source, R.id.card_1, "field 'card_1'");
        target.card_2 = Utils.findRequiredView(source, R.id.card_2, "field 'card_2'");
        target.card_1_noamount = Utils.findRequiredView(source, R.id.card_1_noamount, "field 'card_1_noamount'");
        target.card_2_noamount = Utils.findRequiredView(source, R.id.card_2_noamount, "field 'card_2_noamount'");
        target.loan_tip = Utils.findRequiredViewAsType(source, R.id.loan_tip, "field 'loan_tip'", TextView.class);
        target.loan_des = Utils.findRequiredViewAsType(source, R.id.loan_des, "field 'loan_des'", TextView.class);
        target.loan_num = Utils.findRequiredViewAsType(source, R.id.loan_num, "field 'loan_num'", TextView.class);
        target.loan_day_lay = Utils.findRequiredViewAsType(source, R.id.loan_day_lay, "field 'loan_day_lay'", LinearLayout.class);
        target.home_bottom_tips = Utils.findRequiredViewAsType(source, R.id.home_bottom_tips, "field 'home_bottom_tips'", TextView.class);

        view = Utils.findRequiredView(source, R.id.protocol_1, "field 'protocol_1' and method 'showFinancialReport'");
        target.protocol_1= Utils.castView(view, R.id.protocol_1, "field 'protocol_1'", TextView.class);
        protocol1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFinancialReport();
            }
        });

        // clickTkb receives the tapped view p0 passed straight through from the listener.
        view = Utils.findRequiredView(source, R.id.tkb_des, "field 'tkb_des' and method 'clickTkb'");
        target.tkb_des = Utils.castView(view, R.id.tkb_des, "field 'tkb_des'", TextView.class);
        tkbDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTkb(p0);
            }
        });

        target.home_loan_content= Utils.findRequiredViewAsType(source, R.id.home_loan_content, "field 'home_loan_content'", LinearLayout.class);

        target.using_amount = Utils.findRequiredViewAsType(source, R.id.using_amount, "field 'using_amount'", TextView.class);

        target.freeze_amount = Utils.findRequiredViewAsType(source, R.id.freeze_amount, "field 'freeze_amount'", TextView.class);

        target.total_amount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'total_amount'", TextView.class);

        target.using_amount_des = Utils.findRequiredViewAsType(source, R.id.using_amount_des, "field 'using_amount_des'", TextView.class);

        // Three views share clickAmountdes: freeze_amount_des, how_addamount_des and
        // amount_des_icon. Each passes the tapped view, which is how the handler can tell them
        // apart.
        view = Utils.findRequiredView(source, R.id.freeze_amount_des, "field 'freeze_amount_des' and method 'clickAmountdes'");
        target.freeze_amount_des= Utils.castView(view, R.id.freeze_amount_des, "field 'freeze_amount_des'", TextView.class);
        freezeAmountDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAmountdes(p0);
            }
        });

        target.total_amount_des = Utils.findRequiredViewAsType(source, R.id.total_amount_des, "field 'total_amount_des'", TextView.class);

        view = Utils.findRequiredView(source, R.id.how_addamount_des, "field 'how_addamount_des' and method 'clickAmountdes'");
        target.how_addamount_des= Utils.castView(view, R.id.how_addamount_des, "field 'how_addamount_des'", TextView.class);
        howAddamountDesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAmountdes(p0);
            }
        });

        // amount_des_icon has no fragment field; it is found only to attach the shared
        // clickAmountdes listener.
        view = Utils.findRequiredView(source, R.id.amount_des_icon, "method 'clickAmountdes'");
        amountDesIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAmountdes(p0);
            }
        });

        // help_tip and refresh_lay are listener-only bindings, kept here so unbind can detach
        // them.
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


    }

    @Override
    public void unbind() {
        // this.target is nulled before any other cleanup, so even if a later step throws, the
        // binder is already marked as spent.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every view field bound in the constructor is cleared here; adding a binding above means
        // adding a matching line here.
        target.user_avatar = null;
        target.noloan_bottom_lay = null;
        target.user_name = null;
        target.user_phone = null;
        target.hot_line_card = null;
        target.hot_line_list = null;
        target.card_1 = null;
        target.card_2 = null;
        target.card_1_noamount = null;
        target.card_2_noamount = null;
        target.loan_tip = null;
        target.loan_des = null;
        target.loan_num = null;
        target.loan_day_lay = null;
        target.home_bottom_tips = null;
        target.protocol_1=null;
        target.tkb_des=null;
        target.home_loan_content=null;
        target.using_amount=null;
        target.freeze_amount=null;
        target.total_amount=null;
        target.using_amount_des=null;
        target.freeze_amount_des=null;
        target.total_amount_des=null;
        target.how_addamount_des=null;

        // Removing the listeners means that clicks after unbind no longer call into the fragment.
        userAvatarView.setOnClickListener(null);
        userAvatarView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        userPhoneView.setOnClickListener(null);
        userPhoneView = null;
        protocol1View.setOnClickListener(null);
        protocol1View=null;
        tkbDesView.setOnClickListener(null);
        tkbDesView=null;
        freezeAmountDesView.setOnClickListener(null);
        freezeAmountDesView=null;
        howAddamountDesView.setOnClickListener(null);
        howAddamountDesView=null;
        amountDesIconView.setOnClickListener(null);
        amountDesIconView=null;
        helpTipView.setOnClickListener(null);
        helpTipView = null;
        refreshLayView.setOnClickListener(null);
        refreshLayView = null;
    }
}
