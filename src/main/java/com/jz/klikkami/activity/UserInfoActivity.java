/*
 * Account screen. It shows a toolbar with back navigation and the masked phone number when logged
 * in. It also shows the app version and opens the help screen or the loan-history web page.
 * Logging out goes through a confirmation dialog, whose confirm choice ends the phone login and
 * closes the screen. Deleting the account goes through SureDeleteDialog and then the server.
 */
package com.jz.klikkami.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.user.User;
import com.zalrovia.publiclib.view.AuthItem;
import com.jz.klikkami.R;
import com.jz.klikkami.amortizationloan.AmortizationRepaymentHelp;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.login.LoginUtil;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.dialog.CommonDialog;
import com.jz.klikkami.view.dialog.SureDeleteDialog;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.item_about)
    AuthItem item_about;

    @BindView(R.id.item_help)
    AuthItem item_help;

    @BindView(R.id.user_phone)
    TextView user_phone;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.item_loan_history)
    AuthItem item_loan_history;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_layout);
        setSupportActionBar(toolbar);
        // The back listener is attached only when the toolbar became the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        if (User.getInstance().hasPhoneLogin()) {
            user_phone.setVisibility(View.VISIBLE);
            // The number is passed through JZUtil.hidePhone before display; without a phone login
            // the field is hidden instead.
            user_phone.setText(JZUtil.hidePhone(User.getInstance().getPhoneNumber()));
        } else {
            user_phone.setVisibility(View.GONE);
        }

        // Concatenating with "" makes a String, so a null version name would show as "null".
        item_about.setItemValue("" + JZUtil.getAppVersionName(this));
        findViewById(R.id.delete_account).setOnClickListener(v -> showDeleteDialogUser());
    }

    @OnClick(R.id.item_help)
    void about() {
        startActivity(new Intent(this,
                AmortizationRepaymentHelp.class));
    }

    @OnClick(R.id.exit_login)
    void exit_login() {
        CommonDialog.getDialog(this, true).setDialogCallback(new CommonDialog.Callback() {
            @Override
            public void selected(int whichButton, String editContent) {
                // Index 0 is taken as confirm; the confirm button is listed first in setLayout
                // below.
                if (whichButton == 0) {
                    // Without a phone login, confirming does nothing and the screen stays open.
                    if (User.getInstance().hasPhoneLogin()) {
                        LoginUtil.getInstance().exitAccountLogin();
                        finish();
                    }
                }
            }
        }).smallSize().setLayout(new CommonDialog.DialogTitle(getString(R.string.exit_login)),
                getString(R.string.confirm_exit_login),
                new CommonDialog.DialogButton(getString(R.string.confirm_title)),
                new CommonDialog.DialogButton(getString(R.string.cancel))
        ).show();

    }



    @OnClick({R.id.item_loan_history})
    void click_loan_history(View view) {
        // The URL carries the user id in the path and requests the "in" language.
        WebActivity.loadUrl(this, "", ConfigConsts.urlBasicDomain + "client/idnloan/order_history/"+PublicData.user_id+"?language=in");
        Log.d("test: ", PublicData.user_id);

    }



    /**
     * Hands the URL to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if none does.
     */
    public void openWebView(String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    public void showDeleteDialogUser() {
        SureDeleteDialog.getDialog(this, new SureDeleteDialog.Callback() {
            @Override
            public void sure() {
                checkLoanStatus();
            }
        }).normalSize().show();
    }




    /** Asks the server to delete the account; it refuses while a loan is not finished. */
    public void checkLoanStatus() {
        Network.deleteAccount(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                if (err != null) {
                    ToastHint.showSystemToastSingle(err);
                } else {
                    LoginUtil.getInstance().exitAccountLogin();
                    finish();
                }
            }
        });
    }

    private void showDeletePop() {

    }


}
