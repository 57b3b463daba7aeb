/*
 * A small modal dialog with a spinner and a message, e.g. "checking..." while CustomSignActivity
 * checks the signer registration. The owner shows it and dismisses it.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context, String msg) {
        super(context, false);
        init();
        ((TextView) findViewById(R.id.message_title)).setText(msg);
        ((RotateView) findViewById(R.id.pb)).runAction();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_loading;
    }
}
