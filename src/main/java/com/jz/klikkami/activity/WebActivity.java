/*
 * Shows a web page under a toolbar titled with the given title, or with the page's own title when
 * that is empty. loadUrl just shows the page. The other three start the page for a result (the
 * caller must be an Activity): the digisign, aja and custom-sign pages are flows run on the web.
 *
 * End of a flow: the page navigates to a URL whose path ends with RESULT_PATH ("/app_result"),
 * e.g. .../app_result?type=register&msg=ORDER_ID. The activity does not load that URL; it
 * finishes with a result code and the "msg" query value as the "msg" extra: custom_sign_tag in the
 * custom-sign mode, otherwise register_tag when type is "register" and sign_tag for any other type.
 */
package com.jz.klikkami.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.jz.klikkami.R;

public class WebActivity extends BaseActivity {
    public static final int register_tag = 0x301;
    public static final int sign_tag = 0x302;
    public static final int custom_sign_tag = 0x303;
    public static final String RESULT_PATH = "/app_result";

    private static final int MODE_PAGE = 0, MODE_DIGISIGN = 1, MODE_AJA = 2, MODE_CUSTOMSIGN = 3;

    private int mode;

    public static void loadUrl(Context context, String title, String url) {
        start(context, title, url, MODE_PAGE);
    }

    public static void loadUrlForDigisignResult(Activity activity, String title, String url) {
        start(activity, title, url, MODE_DIGISIGN);
    }

    public static void loadUrlForAjaResult(Activity activity, String title, String url) {
        start(activity, title, url, MODE_AJA);
    }

    public static void loadUrlForCustomsign(Context context, String title, String url) {
        start(context, title, url, MODE_CUSTOMSIGN);
    }

    private static void start(Context context, String title, String url, int mode) {
        Intent intent = new Intent(context, WebActivity.class)
                .putExtra("title", title).putExtra("url", url).putExtra("mode", mode);
        if (mode != MODE_PAGE && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, mode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mode = getIntent().getIntExtra("mode", MODE_PAGE);
        String title = getIntent().getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title == null ? "" : title);
        toolbar.setNavigationOnClickListener(v -> finish());
        ProgressBar progressBar = findViewById(R.id.progressBar);
        WebView web = findViewById(R.id.web);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    toolbar.setTitle(pageTitle);
                }
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return flowEnded(url);
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    /** True (and the screen finishes with its result) when url is the end-of-flow address. */
    boolean flowEnded(String url) {
        Uri uri = Uri.parse(url);
        if (mode == MODE_PAGE || uri.getPath() == null || !uri.getPath().endsWith(RESULT_PATH)) {
            return false;
        }
        int tag = mode == MODE_CUSTOMSIGN ? custom_sign_tag
                : "register".equals(uri.getQueryParameter("type")) ? register_tag : sign_tag;
        setResult(tag, new Intent().putExtra("msg", uri.getQueryParameter("msg")));
        finish();
        return true;
    }
}
