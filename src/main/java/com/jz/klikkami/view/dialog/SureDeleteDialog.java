/*
 * Asks the user to confirm deleting the account: the notice, a box to tick, and a delete button
 * that works only while the box is ticked; it closes the dialog and calls Callback.sure.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;

public class SureDeleteDialog extends BaseDialog {
    private final Context mContext;

    public SureDeleteDialog(Context context, Callback callback) {
        super(context, false);
        this.mContext = context;
        init();
        CheckBox checkbox = findViewById(R.id.checkbox_delete_user);
        TextView delete = findViewById(R.id.delete_button);
        delete.setEnabled(false);
        checkbox.setOnCheckedChangeListener((button, checked) -> delete.setEnabled(checked));
        delete.setOnClickListener(v -> {
            dismiss();
            callback.sure();
        });
        findViewById(R.id.code_cancel).setOnClickListener(v -> dismiss());
    }

    public static SureDeleteDialog getDialog(Context context, Callback callback) {
        return new SureDeleteDialog(context, callback);
    }

    public SureDeleteDialog normalSize() {
        findViewById(R.id.content).getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_delete_sure_layout;
    }

    public interface Callback {
        void sure();
    }
}
