/*
 * Base of the app's dialogs: a Dialog in the BaseDialog style whose content is the subclass's
 * layout. Subclasses set their fields first and then call init() themselves, so the constructor
 * does not call it. The flag passed to the constructor says whether the back key and a tap outside
 * close the dialog.
 */
package com.jz.klikkami.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jz.klikkami.R;

public abstract class BaseDialog extends Dialog {
    private final boolean cancelable;

    public BaseDialog(Context context, boolean cancelable) {
        super(context, R.style.BaseDialog);
        this.cancelable = cancelable;
    }

    protected void init() {
        setContentView(getLayoutResId());
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    protected abstract int getLayoutResId();
}
