/*
 * Shows the screen reached after an order, reports a sign action for the order number it was
 * given, and may ask the user to rate the app through Play's in-app review. onCreate reads the
 * new_guest and order_no extras and calls Network.actionSign. It sets the static needRatePop when
 * new_guest is 1, then asks the ReviewManager for a ReviewInfo. When that request succeeds,
 * showRatePop shows a confirm dialog, but only if needRatePop is true. Confirming runs
 * showRateApp, which requests review info again and launches the review flow, or opens the store
 * page if the request fails. Both the toolbar's up arrow and the next view call goBack, which
 * returns to MainActivity.
 */
package com.jz.klikkami.activity.business;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.MainActivity;
import com.jz.klikkami.view.dialog.CommonDialog;

public class ApplySuccessActivity extends BaseActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.download_document)
    TextView download_document;
    /**
     * This flag is static, so once a new_guest of 1 sets it, it stays true for later instances in
     * the same process; nothing here resets it.
     */
    public static Boolean needRatePop = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_success);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Up navigation goes to MainActivity instead of finishing this screen.
            toolbar.setNavigationOnClickListener(v -> goBack());
        }
        // A missing extra gives 0, so the rate prompt stays off unless the extra is exactly 1.
        int new_guest=getIntent().getIntExtra("new_guest",0);
        String order_no=getIntent().getStringExtra("order_no");
        // order_no is null when the extra is absent, and it is passed as is to Network.actionSign.
        action_custom_sign(order_no);
        if (new_guest==1){
            needRatePop =true;
        }
        action1();
        // 获取 rate APP popup
        reviewmanager = ReviewManagerFactory.create(this);
        // The request is asynchronous. showRatePop runs later, only if it succeeds; on failure no
        // prompt appears.
        Task<ReviewInfo> request = reviewmanager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                showRatePop();
            }
        });

    }

    @OnClick(R2.id.next)
    void goBack() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is reused and the
        // activities above it, this one included, are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void action_get_document() {

    } public void action1(){

    }
    /**
     * Filled by the request in onCreate, but showRateApp makes its own request and launches with
     * that local result.
     */
    public ReviewInfo reviewInfo = null;
    public ReviewManager reviewmanager = null;
    public void showRatePop(){
        // The check uses the static flag, so the dialog appears only after some instance received
        // new_guest 1.
        if (needRatePop==false){
            return;
        }

        CommonDialog.getDialog(this, true).smallSize()
                .setLayout("Puas dengan aplikasi kami? Berikan komentar anda.",
                        new CommonDialog.DialogButton(getString(R.string.confirm_title)),
                        new CommonDialog.DialogButton(getString(R.string.cancel))
                ).setDialogCallback(new CommonDialog.DialogCallback() {
                    @Override
                    public void onClick(int value, String name) {
                        // Only value 0 starts the review flow; any other value does nothing here.
                        if (value == 0) {
                            showRateApp();
                        }
                    }
                }).show();
    }
    public void showRateApp(){
        Task<ReviewInfo> request = reviewmanager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // The activity is passed so the review UI can be shown over it.
                Task<Void> flow = reviewmanager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.d("cja2y success","cja2y");
                });
            } else {
                // There was some problem, fall back to the store page.
                showRateAppFallbackDialog();
            }
        });

    }
    private void showRateAppFallbackDialog(){
        redirectToPlayStore();
    }

    public void redirectToPlayStore() {
        final String appPackageName = this.getPackageName();

        try {
            // The market scheme is opened by a store app. If no app handles it,
            // ActivityNotFoundException sends the same package id to the web store URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void action_custom_sign(String order_no) {
        // The handler only calls the base onResult, so this screen does not act on the sign
        // result.
        NetWorkHandler handler = new NetWorkHandler() {
            @Override
            public void onResult(String errmsg, Object o) {
                super.onResult(errmsg, o);
            }
        };
        Network.actionSign(order_no, handler);
    }

}
