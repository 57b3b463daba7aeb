/*
 * Shows a dialog whose submit button hides it and opens an agreement web page built from the local
 * phone token and the current user id, then records a "loan_sign" tracking event. Cancel only
 * hides it. The constructor calls init() and then initView(), in that order, because the button
 * lookups in initView() need the content view that init() sets.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.tracker.TrackerSDK;

import java.net.URLEncoder;

public class CustomSignDialog extends BaseDialog {
    private Context mContext;
    private RotateView code_animateView;
    private TextView submit;
    private TextView cancel;
    private ClearEditText input;
    private View code_loading_bg;
    private String email = "";
    private String url = "http://203.0.113.10/server-master";
    public static CustomSignDialog getDialog(Context context) {
        return new CustomSignDialog(context);
    }

    public CustomSignDialog(Context context) {
        super(context, false);
        this.mContext = context;
        init();
        initView();
    }

    /**
     * Sets the content view's width to the screen width minus 100 pixels (a 1080-pixel screen
     * gives 980) and returns this, so it can be chained after getDialog(). It needs the layout
     * that init() set.
     */
    public CustomSignDialog normalSize() {
        View content = findViewById(R.id.content);
        content.getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * The back key and other cancels close the dialog, but a tap outside it does not.
     */
    @Override
    protected void init() {
        setContentView(getLayoutResId());
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_custom_sign;
    }

    private void initView() {
        submit = (TextView) findViewById(R.id.code_submit);
        cancel = (TextView) findViewById(R.id.code_cancel);
        input = (ClearEditText) findViewById(R.id.code_input);
        code_animateView = (RotateView) findViewById(R.id.code_animateView);
        code_loading_bg = findViewById(R.id.code_loading_bg);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomSignDialog.this.hide();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomSignDialog.this.submit();
            }
        });
    }


    /**
     * The dialog is hidden before the web page is launched. The single-argument URLEncoder.encode
     * uses the platform default charset. A token such as "a b/c" becomes "a+b%2Fc", so it stays
     * one path segment, giving urlBasicDomain + "client/aja/agreement/a+b%2Fc/" + user_id.
     */
    private void submit() {
        hide();
        String user_sign = User.getInstance().getLocalPhoneToken();
        WebActivity.loadUrlForCustomsign(mContext, "", ConfigConsts.urlBasicDomain +"client/aja/agreement/"+ URLEncoder.encode(user_sign)+"/"+ PublicData.user_id);
        // The tracking event is sent after the web page is requested, on every submit tap.
        TrackerSDK.getInstance().trackSignalEvent("loan_sign");
    }
}
