/*
 * Asks the applicant to check the details entered in the steps (name, NIK, phone, bank account,
 * from AmortizationPersonalAuthActivity.userInfo) before the bank step is sent. Sure hides the
 * dialog and calls back; cancel only hides it.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;
import com.jz.klikkami.amortizationloan.AmortizationPersonalAuthActivity;
import com.jz.klikkami.model.UserInfo;

public class SureInfoDialog extends BaseDialog {
    private Context mContext;
    private Callback callback;

    public interface Callback {
        void sure();
    }

    public static SureInfoDialog getDialog(Context context, Callback callback) {
        return new SureInfoDialog(context, callback);
    }

    public SureInfoDialog(Context context, Callback callback) {
        super(context, false);
        this.mContext = context;
        this.callback = callback;
        // The content view must be set before initView looks up its rows and buttons.
        init();
        initView();
    }

    public SureInfoDialog normalSize() {
        findViewById(R.id.content).getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }

    /**
     * Unlike BaseDialog.init, this ignores the constructor's false flag: the back key closes the
     * dialog but a tap outside does not.
     */
    @Override
    protected void init() {
        setContentView(getLayoutResId());
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_info_sure_layout;
    }

    private void initView() {
        // The static userInfo is read once, when the dialog is made, so later changes to it do not
        // reach an existing dialog; when it is null the rows keep the layout's own text.
        UserInfo info = AmortizationPersonalAuthActivity.userInfo;
        if (info != null) {
            // Each row reads "label: value"; a null value leaves only the label, a colon and a
            // space.
            show(R.id.info_sure_name, R.string.info_sure_name, info.getReal_name());
            show(R.id.info_sure_id_no, R.string.info_sure_id_no, info.getId_no());
            show(R.id.info_sure_phone, R.string.info_sure_phone, info.getPhone());
            show(R.id.info_sure_account, R.string.info_sure_account, info.getAccount_no());
        }
        // hide keeps the dialog and its rows, so the same instance can be shown again.
        findViewById(R.id.cancel).setOnClickListener(v -> hide());
        findViewById(R.id.sure).setOnClickListener(v -> {
            hide();
            // The callback may be null, in which case sure only hides the dialog.
            if (callback != null) {
                callback.sure();
            }
        });
    }

    /** One row: its label, then the value entered. */
    private void show(int id, int label, String value) {
        ((TextView) findViewById(id)).setText(mContext.getString(label) + ": " + (value == null ? "" : value));
    }
}
