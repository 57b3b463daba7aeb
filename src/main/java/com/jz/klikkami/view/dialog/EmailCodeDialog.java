/*
 * Asks for a code typed into a text field and sends it, with the email given to the constructor,
 * through Network.passEmail. The server reply either fires the registered listener or is shown as
 * a toast. The key listener swallows back and search, so only the cancel button closes the dialog.
 * submit() disables its button and shows a loading overlay until the reply arrives.
 */
package com.jz.klikkami.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.ClearEditText;
import com.zalrovia.publiclib.view.load.RotateView;
import com.jz.klikkami.R;
import com.jz.klikkami.net.Network;

import org.json.JSONObject;

public class EmailCodeDialog extends BaseDialog {
    private Context mContext;
    private RotateView code_animateView;
    private TextView submit;
    private TextView cancel;
    private ClearEditText input;
    private View code_loading_bg;
    private String url = "https://admin.v1.example";
    /**
     * Called only when the reply contains a "success" key. It stays null until setListener is
     * called.
     */
    private CodeDialog.CodeListener codeListener = null;
    private String email;
    /**
     * Static factory that does the same as calling the constructor with the same arguments.
     */
    public static EmailCodeDialog getDialog(Context context, String email) {
        return new EmailCodeDialog(context, email);
    }

    public EmailCodeDialog(Context context, String email) {
        super(context, false);
        this.mContext = context;
        this.email = email;
        // Returning true consumes the key, so back never triggers the dialog's default cancel and
        // search does nothing. Every other key falls through with false.
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // init() runs before initView(), because initView() looks up the views by id in the
        // dialog's content.
        init();
        initView();
    }

    /**
     * Sets the content view to the screen width minus 100 pixels (1080 gives 980) and returns this
     * for chaining.
     */
    public EmailCodeDialog normalSize() {
        View content = findViewById(R.id.content);
        content.getLayoutParams().width = DeviceUtils.getScreenMetrics(mContext).widthPixels - 100;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_emailcode_layout;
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
                EmailCodeDialog.this.hide();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailCodeDialog.this.submit();
            }
        });
    }


    /**
     * The overlay background and the rotating view are shown together and the rotation starts. If
     * the rotating view was not found in the layout, nothing changes.
     */
    private void showLoading() {
        if (code_animateView == null) {
            return ;
        }
        code_loading_bg.setVisibility(View.VISIBLE);
        code_animateView.setVisibility(View.VISIBLE);
        code_animateView.runAction();
    }

    /**
     * Stops the rotation, then hides the overlay and the rotating view, undoing showLoading().
     */
    private void loadinghide() {
        if (code_animateView == null) {
            code_loading_bg.setVisibility(View.GONE);
            code_animateView.setVisibility(View.GONE);
            return ;
        }
        code_animateView.stopAction();
        code_loading_bg.setVisibility(View.GONE);
        code_animateView.setVisibility(View.GONE);
    }



    /**
     * Empty or missing input only shows the please_input_phonecode toast and sends nothing.
     * Disabling submit keeps a second tap from sending a duplicate request while one is in flight.
     */
    private void submit() {
        if (input.getText() != null && !TextUtils.isEmpty(input.getText().toString())) {
            showLoading();
            submit.setEnabled(false);
            Log.d("app submit","dialog submit");
            Network.passEmail(email, input.getText().toString(), new NetWorkHandler() {
                @Override
                public void onResult(String message, Object sender) {
                    // The button and loading overlay are restored before any branch. This way
                    // every outcome, errors included, leaves the dialog usable for another try.
                    super.onResult(message, sender);
                    submit.setEnabled(true);
                    loadinghide();
                    // A non-null message is toasted and the reply object is not inspected.
                    if (message != null) {
                        ToastHint.showSystemToastSingle(message);
                        return;
                    }
                    if (sender != null) {
                        // A sender that is not a JSONObject, or an "errors" value getString cannot
                        // read, throws. The exception is swallowed, so the user sees nothing.
                        try {
                            JSONObject jsonObject = (JSONObject)sender;
                            // The keys are checked in order, so "success" wins even if "errors" is
                            // also present. With no listener set, a success shows nothing, and the
                            // dialog is not hidden here either way.
                            if (jsonObject.has("success")) {
                                if (codeListener != null) {
                                    codeListener.success();
                                }
                            } else if (jsonObject.has("errors")) {
                                ToastHint.showSystemToastSingle(jsonObject.getString("errors"));
                            } else {
                                // If neither key is present, the whole JSON text becomes the
                                // toast.
                                ToastHint.showSystemToastSingle(((JSONObject) sender).toString());
                            }
                        } catch (Exception e) {
                            // 解包错误
                        }
                    }
                }
            });

        } else {
            ToastHint.showSystemToastSingle(mContext.getResources().getString(R.string.please_input_phonecode));
        }
    }

    /**
     * Stores the success callback. The parameter is CodeDialog.CodeListener, so the CodeListener
     * nested below cannot be passed here.
     */
    public void setListener(CodeDialog.CodeListener listener) {
        codeListener = listener;
    }


    /**
     * This is a separate type from CodeDialog.CodeListener, which is what the field and
     * setListener use.
     */
    public static interface CodeListener {
        void success();
    }

}
