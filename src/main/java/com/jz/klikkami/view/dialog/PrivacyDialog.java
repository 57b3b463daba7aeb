/*
 * The privacy notice the old home shows until it has been accepted: its text and a confirm button.
 * Confirming records "has_show_new" = "1" in ACache, which the home checks before showing it.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.view.View;

import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;

public class PrivacyDialog extends BaseDialog {
    private final Context mContext;

    public static PrivacyDialog getDialog(Context context) {
        return new PrivacyDialog(context);
    }

    public PrivacyDialog(Context context) {
        super(context, false);
        this.mContext = context;
        init();
        findViewById(R.id.sure).setOnClickListener(v -> {
            ACache.getInstence().put("has_show_new", "1");
            dismiss();
        });
    }

    public PrivacyDialog normalSize() {
        View content = findViewById(R.id.content);
        content.getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_privacy_layout;
    }
}
