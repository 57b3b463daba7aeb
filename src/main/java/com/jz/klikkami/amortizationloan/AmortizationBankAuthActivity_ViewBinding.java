/*
 * Connects AmortizationBankAuthActivity's fields to the views in its layout and sends taps to its
 * methods. The bank_name and bank_id items call set_bank_name and set_bank_id, and finish_auth
 * calls clickNext. The constructor looks up every view, assigns the fields and installs debounced
 * listeners in one pass. unbind reverses this exactly once, clearing the fields and removing the
 * listeners.
 */
package com.jz.klikkami.amortizationloan;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.view.TopItem.TopItem;

public class AmortizationBankAuthActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value here is how a second unbind call
     * is detected.
     */
    private AmortizationBankAuthActivity target;

    /**
     * Only views that receive listeners are kept here, so that unbind can remove those listeners;
     * views that only fill fields are reached through target.
     */
    private View bankNameView;
    private View bankIdView;
    private View finishAuthView;

    public AmortizationBankAuthActivity_ViewBinding(AmortizationBankAuthActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

    public AmortizationBankAuthActivity_ViewBinding(final AmortizationBankAuthActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source; the quoted text
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.bank_name, "field '_bank_name' and method 'set_bank_name'");
        target._bank_name = Utils.castView(view, R.id.bank_name, "field '_bank_name'", AuthItem.class);
        bankNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set_bank_name();
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_id, "field '_bank_id' and method 'set_bank_id'");
        target._bank_id = Utils.castView(view, R.id.bank_id, "field '_bank_id'", AuthItem.class);
        bankIdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set_bank_id();
            }
        });
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", TopItem.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.finish_auth, "method 'clickNext'");
        finishAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickNext();
                }
            });
    }

    @Override
    public void unbind() {
        AmortizationBankAuthActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target._bank_name = null;
        target._bank_id = null;
        target.mStepView = null;
        target.toolbar = null;

        // Dropping each listener releases its anonymous class, which holds a reference to the
        // activity.
        bankNameView.setOnClickListener(null);
        bankNameView = null;
        bankIdView.setOnClickListener(null);
        bankIdView = null;
        finishAuthView.setOnClickListener(null);
        finishAuthView = null;
    }
}
