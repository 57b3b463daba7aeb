/*
 * Shows a PDF agreement that the user must first unlock through a registration dialog. On
 * creation, a loading dialog shows for two seconds and is then replaced by that registration
 * dialog. Only its confirm callback starts the HTTP download, and the bytes are rendered into the
 * PDF view. While the user scrolls, a "current/total" label is updated. Reaching the last page
 * opens a signature dialog, and confirming the signature shows a toast and closes the activity.
 * The spinner view runs during the download and is stopped on both success and failure (a failure
 * also shows a toast), while cancelling registration does nothing.
 */
package com.jz.klikkami.customsign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.view.dialog.LoadingDialog;
import com.jz.klikkami.view.dialog.RegisterThirdPartyDialog;
import com.jz.klikkami.view.dialog.SignEditDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The three view fields are package-visible so the matching binding class can assign them. They
 * stay null until that binding has run.
 */
public class CustomSignActivity extends BaseActivity {
    @BindView(R.id.pdf_show)
    PDFView pdfShow;
    @BindView(R.id.pdf_animateView)
    RotateView pdf_animateView;
    @BindView(R.id.current_num_and_allnum)
    TextView current_num_and_allnum;
    private int totalPageNum = 0;
    /**
     * The signature dialog is built once in onCreate and read by the page listener. It is shown
     * every time the last page becomes the current page, so it can appear again after scrolling
     * back and forth.
     */
    private SignEditDialog dialog = null;
    /**
     * The registration check's loading dialog and the handler that swaps it for the registration
     * dialog; both are let go at destroy, so a screen left within the two seconds shows nothing.
     */
    private LoadingDialog loadingDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_showpdf);
        // The dialog is created before checkRegister so that it already exists by the time any
        // page change can fire. The confirmed signature string is not used here.
        dialog = new SignEditDialog(this, new SignEditDialog.SignatureDialogListener() {
            @Override
            public void onSignatureConfirmed(String signature) {
                ToastHint.showSystemToastSingle("success");
                finish();
            }
        });
        checkRegister();
    }

    /**
     * A loading dialog is shown, then a delayed runnable swaps it for the registration dialog, and
     * the PDF download starts only from that dialog's confirm callback. The Boolean result is
     * always true whatever the user does.
     */
    private Boolean checkRegister() {
        // This local registration dialog is separate from the signature dialog field of the same
        // name.
        RegisterThirdPartyDialog dialog = new RegisterThirdPartyDialog(this, new RegisterThirdPartyDialog.RegisterThirdPartyDialogListener() {
            @Override
            public void onRegisterConfirmed(String signature) {
                initPdf();
            }

            @Override
            public void onCancel() {

            }
        });
        loadingDialog = new LoadingDialog(this, "checking...");
        loadingDialog.show();
        // 使用 Handler 让 Dialog 显示 2 秒后自动消失
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                dialog.show();
            }
        }, 2000); // 2000 毫秒 = 2 秒
        return true;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
        super.onDestroy();
    }


    /**
     * 下载pdf
     */
    private void initPdf() {
        // The shared client from JZHttpClient is used with no request parameters. The whole
        // response body arrives as one byte array and is handed to loadPdf.
        AsyncHttpClient client = JZHttpClient.getInstance();
        showLoading();
        client.get(ConfigConsts.urlBasicDomain + "loan_agreement_platfrom_and_borrower_d.pdf", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadinghide();
                loadPdf(responseBody);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the spinner is hidden and a toast says the PDF could not be loaded.
                loadinghide();
                ToastHint.showSystemToastSingle("Gagal memuat PDF, silakan coba lagi nanti");
            }
        });
    }

    /**
     * Both spinner helpers return early when the view field is null, so calling them before
     * binding is a no-op.
     */
    private void showLoading() {
        if (null == pdf_animateView) {
            return;
        }
        pdf_animateView.setVisibility(View.VISIBLE);
        pdf_animateView.runAction();
    }

    private void loadinghide() {
        if (null == pdf_animateView) {
            return;
        }
        pdf_animateView.stopAction();
        pdf_animateView.setVisibility(View.GONE);
    }

    /**
     * 加载pdf
     *
     * @param save
     */
    private void loadPdf(byte[] save) {
        // Renders from the in-memory bytes starting at page 0, with vertical scrolling, no
        // password and no scroll handle, and each page scaled to the view's width.
        pdfShow.fromBytes(save)
                .defaultPage(0)
                .swipeHorizontal(false)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .pageFitPolicy(FitPolicy.WIDTH)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                        Log.d("currrent page","page      "+page+"   pagecount"+pageCount);
                        // Pages are reported zero-based, so one is added for display: page 0 of a
                        // 5-page file shows as "1/5".
                        current_num_and_allnum.setText((page+1)+"/"+pageCount);

                        // The last index is pageCount - 1; in a 5-page file, reaching index 4
                        // opens the signature dialog.
                        if(page == pageCount-1 && dialog != null){
                            dialog.show();
                        }
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // Load completion is only logged, and the page label is filled by the
                        // page-change listener.
                        Log.d("nbPages","nbPages      "+nbPages);
                    }

                })
                .load();
    }
}
