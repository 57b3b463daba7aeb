/*
 * Downloads a PDF from the URL passed in the starting intent and shows it in a PDFView.
 * loadPdf(Context, String) starts the activity with the extra "url", and onCreate reads it, sets
 * up the toolbar and then runs initView. initView finds the views and calls initPdf, which shows a
 * spinner while the shared HTTP client fetches the bytes and then renders them on success. On
 * failure the spinner is hidden and a toast tells the user the PDF could not be loaded. onDestroy recycles
 * the PDF view.
 */
package com.jz.klikkami.amortizationloan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.util.Console;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class PdfActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Context mContext;
    private CheckBox checkbox;
    private TextView sure;
    private TextView download;
    private PDFView pdfview;
    private RotateView pdf_animateView;
    private String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        // If the extra is missing this replaces the "" default with null, and initPdf then
        // requests a null URL.
        currentUrl = getIntent().getStringExtra("url");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar arrow closes the activity directly, without going through the back stack
            // handling.
            toolbar.setNavigationOnClickListener(view -> finish());
        }

        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.common_white));

        initView();
    }

    /**
     * The key "url" must match the one that onCreate reads back.
     */
    public static void loadPdf(Context context, String url) {
        Intent intent = new Intent(context, PdfActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView() {
        checkbox = findViewById(R.id.checkbox);
        sure = findViewById(R.id.sure);
        pdfview = findViewById(R.id.pdf);
        pdf_animateView = findViewById(R.id.pdf_animateView);

        initPdf();
    }

    private void showLoading() {
        // Both spinner helpers return quietly if the layout has no pdf_animateView.
        if (pdf_animateView == null) {
            return;
        }
        pdf_animateView.setVisibility(View.VISIBLE);
        pdf_animateView.runAction();
    }

    private void loadinghide() {
        if (pdf_animateView == null) {
            return;
        }
        pdf_animateView.stopAction();
        pdf_animateView.setVisibility(View.GONE);
    }

    private void openBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(currentUrl));
        // resolveActivity returns null when no installed app handles ACTION_VIEW for this URL, and
        // in that case a toast is shown instead of the chooser.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            Console.log("componentName = " + intent.resolveActivity(mContext.getPackageManager()).getClassName());
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.select_browser)));
        } else {
            // 没有应用可以打开
            ToastHint.showSystemToastSingle(mContext.getString(R.string.download_browser));
        }

    }

    private void initPdf() {
        AsyncHttpClient client = JZHttpClient.getInstance();
        showLoading();
        // The whole file is held in memory as one byte array and passed on unchanged to the
        // renderer.
        client.get(currentUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                loadinghide();
                loadPdf(responseBody);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable e) {
                loadinghide();
                Console.log("pdf load failed, status = " + i + ", error = " + e);
                ToastHint.showSystemToastSingle("Gagal memuat PDF, silakan coba lagi nanti");
            }
        });

    }

    /**
     * The download can finish after the user has left the screen, so nothing is rendered into a
     * destroyed activity.
     */
    private void loadPdf(byte[] mBytes) {
        if (pdfview == null)return;
        if (isDestroyed())return;
        // Opens at the first page, scrolls vertically, fits pages to the view width and sends no
        // password.
        pdfview.fromBytes(mBytes)
                .defaultPage(0)
                .swipeHorizontal(false)
                .enableSwipe(true)

                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the rendering resources the PDF view holds once the activity is gone.
        if (pdfview != null) {
            pdfview.recycle();
        }
    }
}
