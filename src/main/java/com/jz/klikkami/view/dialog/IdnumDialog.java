/*
 * Offers the identity details read from an ID-card photo (NIK, full name, birth date, address) for
 * confirmation. Confirm hands the shown NIK to the listener; cancel hides the dialog and tells the
 * listener. The display setters can be called again before each show.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;

public class IdnumDialog extends BaseDialog {
    private Context mContext;
    private TextView id_num;
    private TextView full_name;
    private TextView birth;
    private TextView full_address;
    private IdListener listener = null;

    public interface IdListener {
        void confirm(String text);

        void cancel();
    }

    public static IdnumDialog getDialog(Context context) {
        return new IdnumDialog(context);
    }

    public IdnumDialog(Context context) {
        super(context, false);
        this.mContext = context;
        init();
        initView();
    }

    /**
     * Sets the content view to the screen width minus 100 pixels and returns this for chaining.
     */
    public IdnumDialog normalSize() {
        findViewById(R.id.content).getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }

    @Override
    protected void init() {
        setContentView(getLayoutResId());
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_idnum_layout;
    }

    private void initView() {
        id_num = findViewById(R.id.id_num);
        full_name = findViewById(R.id.full_name);
        birth = findViewById(R.id.birth);
        full_address = findViewById(R.id.full_address);
        findViewById(R.id.sure).setOnClickListener(v -> {
            if (listener != null) {
                listener.confirm(id_num.getText().toString());
            }
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            hide();
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    public void setListener(IdListener listener) {
        this.listener = listener;
    }

    public void setIdNum(String idNum) {
        id_num.setText(idNum);
    }

    public void setFullName(String name) {
        full_name.setText(name);
    }

    public void setBirthDate(String date) {
        birth.setText(date);
    }

    /**
     * Shows the four address parts joined with spaces, as the form's address row does.
     */
    public void setFullAddress(String province, String city, String area, String town) {
        full_address.setText(province + " " + city + " " + area + " " + town);
    }
}
