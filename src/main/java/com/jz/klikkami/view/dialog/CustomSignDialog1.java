/*
 * Shows the custom-sign page the server names (an http/https url) in a web view. Submit, once the
 * user has signed there, hides nothing itself and tells the listener (the callers hide it and go
 * on); cancel hides it. The url is loaded once, when the dialog is made.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrovia.publiclib.util.DeviceUtils;
import com.jz.klikkami.R;

public class CustomSignDialog1 extends BaseDialog {
    private Context mContext;
    private DialogListener listener = null;

    public interface DialogListener {
        void submit();
    }

    public static CustomSignDialog1 getDialog(Context context, String url) {
        return new CustomSignDialog1(context, url);
    }

    public CustomSignDialog1(Context context, String url) {
        super(context, false);
        this.mContext = context;
        init();
        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        findViewById(R.id.cancel).setOnClickListener(v -> hide());
        findViewById(R.id.sure).setOnClickListener(v -> {
            if (listener != null) {
                listener.submit();
            }
        });
    }

    public CustomSignDialog1 normalSize() {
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
        return R.layout.dialog_custom_sign_1;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
