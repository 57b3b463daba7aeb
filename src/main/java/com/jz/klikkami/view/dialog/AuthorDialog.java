/*
 * Shows a dialog that loads the "/access_info" page under ConfigConsts.urlH5Domain into a WebView
 * with JavaScript and DOM storage enabled. It has three controls: a confirm button, a close
 * control and a download button. The download button sends a fixed document link to an outside app
 * through a chooser. The confirm and download paths both write the "has_show_new" cache entry. The
 * close control calls super.hide() directly, so it dismisses without writing that entry.
 */
package com.jz.klikkami.view.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrovia.publiclib.util.ACache;
import com.zalrovia.publiclib.util.Console;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.jz.klikkami.R;
import com.jz.klikkami.data.ConfigConsts;

public class AuthorDialog extends BaseDialog {
    private Context mContext;
    private WebView web;
    private View close;
    private TextView sure, download;

    public static AuthorDialog getDialog(Context mContext){
        return  new AuthorDialog(mContext);
    }

    public AuthorDialog(Context mContext) {
        super(mContext, false);
        this.mContext = mContext;
        init();
        initView();
    }

    /**
     * Sets the content view to the screen width minus 100 pixels, so a 1080-pixel screen gives
     * 980, and returns this so it can be chained after getDialog.
     */
    public AuthorDialog normalSize() {
        int width = DeviceUtils.getScreenMetrics(mContext).widthPixels;
        findViewById(R.id.content).getLayoutParams().width = width - 100;
        return this;
    }

    private void initView() {
        close = findViewById(R.id.close);
        web = findViewById(R.id.web);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        download = findViewById(R.id.download);
        sure = findViewById(R.id.sure);
        String url = ConfigConsts.urlH5Domain + "/access_info";
       web.loadUrl(url);
        // Goes through the overridden hide(), so confirming also records the cache entry.
        sure.setOnClickListener(view -> {
            hide();
        });
        // Calls the base hide directly and skips the override, so no cache entry is written here.
        close.setOnClickListener(view -> {
            super.hide();
        });
        download.setOnClickListener(view -> {
            openBrowser();
        });
    }

    private void openBrowser() {
        Uri uri;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        uri = Uri.parse("https://files.example/document.pdf");
        intent.setData(uri);

        // resolveActivity returns null when no installed activity handles ACTION_VIEW for this
        // URI; checking first shows a toast instead of letting startActivity throw.
        ComponentName componentName = intent.resolveActivity(mContext.getPackageManager());

        if (componentName != null) {
            Console.log("componentName = " + componentName.getClassName());
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.select_browser)));
        } else {
            ToastHint.showSystemToastSingle(mContext.getString(R.string.download_browser));
        }
        // Written whether or not a viewer was found, after the chooser or toast.
        ACache.getInstence().put("has_show_new","1");
    }

    @Override
    public void hide() {
        // Dismisses first, then records the same cache entry that openBrowser writes.
        super.hide();
        ACache.getInstence().put("has_show_new","1");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_author_layout;
    }
}
