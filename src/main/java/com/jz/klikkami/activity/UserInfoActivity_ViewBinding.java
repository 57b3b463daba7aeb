/*
 * Binds UserInfoActivity's layout views to its fields and routes clicks on three views to its
 * handler methods. The constructor looks up each view under a root view, assigns it to the
 * activity, and attaches listeners. unbind later clears those fields and listeners, and may be
 * called only once per binding.
 */
package com.jz.klikkami.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind can detect that the bindings are already cleared.
     */
    private UserInfoActivity target;

    /**
     * Clickable views are kept here so unbind can detach their listeners.
     */
    private View itemHelpView;
    private View itemLoanHistoryView;
    private View exitLoginView;

    /**
     * Uses the window's decor view as the root, so every bound id must exist in the activity's
     * window.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
        // The view is fetched untyped first because the same view both fills the item_help field
        // and receives the about click handler.
        itemHelpView = Utils.findRequiredView(source, R.id.item_help, "field 'item_help' and method 'about'");
        target.item_help = Utils.castView(itemHelpView, R.id.item_help, "field 'item_help'", AuthItem.class);
        // Butter Knife's debouncing listener drops repeat clicks that arrive before the current
        // one is handled.
        itemHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.about();
            }
        });
        // item_about is only bound to a field and gets no click listener here.
        target.item_about = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'item_about'", AuthItem.class);

        itemLoanHistoryView = Utils.findRequiredView(source, R.id.item_loan_history, "field 'item_loan_history' and method 'click_loan_history'");
        target.item_loan_history = Utils.castView(itemLoanHistoryView, R.id.item_loan_history, "field 'item_loan_history'", AuthItem.class);

        itemLoanHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click_loan_history(view);
            }
        });


        // exit_login gets a click handler but is never assigned to an activity field.
        exitLoginView = Utils.findRequiredView(source, R.id.exit_login, "method 'exit_login'");
        exitLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.exit_login();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.user_phone = null;
        target.item_help = null;
        target.item_about = null;
        target.item_loan_history = null;

        // Listeners are removed so the views no longer reference the activity after unbinding.
        itemHelpView.setOnClickListener(null);
        itemHelpView = null;

        itemLoanHistoryView.setOnClickListener(null);
        itemLoanHistoryView = null;

        exitLoginView.setOnClickListener(null);
        exitLoginView = null;
    }
}
