/*
 * Shows a PDF agreement inside a dialog. The constructor stores the document URL and calls init()
 * and then initView(), which starts downloading the PDF with the shared async HTTP client while a
 * spinner runs. The bytes are rendered into the PDFView only if the dialog is showing when they
 * arrive. The confirm button's enabled state follows the checkbox, and tapping the button hides
 * the dialog.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.zalrovia.publiclib.net.JZHttpClient;
import com.zalrovia.publiclib.util.Console;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 借款时弹窗协议
 */
public class LoanPrivacyDialog extends BaseDialog {
    private Context mContext;
    private CheckBox checkbox;
    private View protocol_lay;
    private TextView sure;
    private TextView tv_check_des;
    private PDFView pdfview;
    /**
     * This URL is both downloaded as the PDF and opened by openBrowser().
     */
    private String currentUrl;
    private RotateView pdf_animateView;

    public static LoanPrivacyDialog getDialog(Context context, String currentUrl) {
        return new LoanPrivacyDialog(context, currentUrl);
    }

    public LoanPrivacyDialog(Context context, String currentUrl) {
        super(context, false);
        this.mContext = context;
        this.currentUrl = currentUrl;
        init();
        initView();
    }


    /**
     * Sets the content view to the screen width minus 100 pixels (1080 gives 980) and returns this
     * for chaining.
     */
    public LoanPrivacyDialog normalSize() {
        View content = findViewById(R.id.content);
        content.getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pdf_layout;
    }

    private void initView() {
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_check_des = (TextView) findViewById(R.id.check_des);
        // This fixed Indonesian caption replaces whatever text the layout gives the checkbox
        // description.
        tv_check_des.setText("Saya telah membaca Ketentuan Umum Layanan Pendanaan Berbasis Teknologi Informasi");

        sure = (TextView) findViewById(R.id.sure);
        pdfview = (PDFView) findViewById(R.id.pdf);
        pdf_animateView = (RotateView) findViewById(R.id.pdf_animateView);

        // The download starts here, during construction, before the caller has shown the dialog.
        initPdf();

        sure.setOnClickListener(v -> {
            hide();
        });

        // Checking the box enables the confirm button and unchecking disables it again, so the
        // button can only be tapped while the box is ticked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sure.setEnabled(isChecked);
            }
        });
    }

    /**
     * Shows and starts the spinner, or does nothing if the rotating view is missing from the
     * layout.
     */
    private void showLoading() {
        if (pdf_animateView == null) {
            return ;
        }
        pdf_animateView.setVisibility(View.VISIBLE);
        pdf_animateView.runAction();
    }


    private void loadinghide() {
        if (pdf_animateView == null) {
            return ;
        }
        pdf_animateView.stopAction();
        pdf_animateView.setVisibility(View.GONE);
    }


    /**
     * If some app can handle currentUrl, opens it through an ACTION_VIEW chooser titled
     * select_browser. Otherwise it shows the download_browser toast and starts nothing.
     */
    private void openBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(currentUrl);
        intent.setData(uri);

        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            Console.log("componentName = " + intent.resolveActivity(mContext.getPackageManager()).getClassName());
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.select_browser)));
        } else {
            ToastHint.showSystemToastSingle(mContext.getString(R.string.download_browser));
        }
    }


    private void initPdf() {
        AsyncHttpClient client = JZHttpClient.getInstance();

        showLoading();
        client.get(currentUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadinghide();
                // If the dialog is not showing when the response arrives, for example because it
                // was hidden or not yet shown, the bytes are dropped and the download is not
                // repeated.
                if (isShowing()) {
                    loadPdf(responseBody);
                }
            }

            // On failure the spinner stops, a message appears and the dialog closes, so no empty
            // agreement is left to confirm; opening the link again retries.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadinghide();
                ToastHint.showSystemToastSingle("Gagal memuat dokumen, silakan coba lagi");
                hide();
            }
        });
    }

    /**
     * Called only from the success callback while the dialog is showing. It renders the bytes with
     * pages fitted to the view width and scrolled vertically.
     */
    private void loadPdf(byte[] responseBody) {
        pdfview.fromBytes(responseBody)
                .defaultPage(0)//设置默认显示第1页
                .swipeHorizontal(false)//是否水平滑动
                .enableSwipe(true) // 是否允许翻页
                .enableAnnotationRendering(true)
                .password(null)
                .scrollHandle(null)// 滚动时出现的快速滚动图标，类似于手机系统滚动条右侧出现的类似于放大镜的图标
                .enableAntialiasing(true) // 是否开启设置抗锯齿和 dithering
                .pageFitPolicy(FitPolicy.WIDTH)//加载时候的样式，这里是第一页根据宽度加载
                .load();
    }

    @Override
    public void hide() {
        super.hide();
    }
}
