/*
 * Asks the user for a code and posts it, with the code_id given at construction, to a URL through
 * Network.passPur. While the request runs, a spinner overlay is shown and the submit button is
 * disabled, and every reply restores both. A reply holding a "success" key calls the CodeListener.
 * Otherwise the reply's "errors" text, or the whole JSON, is shown as a toast. setUrl and
 * setListener take effect only if called before the user taps submit, because submit reads both
 * fields when it runs.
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

public class CodeDialog extends BaseDialog {
    private Context mContext;
    private TextView submit, cancel;
    private ClearEditText input;
    /**
     * Default target for passPur, used unless setUrl replaces it.
     */
    private String url = "https://admin.app.example";
    private String code_id;
    /**
     * Stays null until setListener is called; a successful reply is then acted on by nobody.
     */
    private CodeListener codeListener = null;
    private RotateView code_animateView;
    private View code_loading_bg;

    public CodeDialog(Context mContext, String code_id) {
        super(mContext, false);
        this.mContext = mContext;
        this.code_id = code_id;
        // Swallow the search and back keys so the dialog cannot be dismissed with them
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true marks the key event as consumed so the dialog does not act on it;
                // every other key returns false and is handled normally.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        init();
        initView();
    }

    public static CodeDialog getDialog(Context mContext, String code_id) {
        return new CodeDialog(mContext, code_id);
    }

    /**
     * Sets the content view to the screen width minus 100 pixels, so a 1080-pixel screen gives
     * 980, and returns this for chaining.
     */
    public CodeDialog normalSize() {
        int width = DeviceUtils.getScreenMetrics(mContext).widthPixels;
        findViewById(R.id.content).getLayoutParams().width = width - 100;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void initView() {
        submit = findViewById(R.id.code_submit);
        cancel = findViewById(R.id.code_cancel);
        input = findViewById(R.id.code_input);
        code_animateView = findViewById(R.id.code_animateView);
        code_loading_bg = findViewById(R.id.code_loading_bg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }


    /**
     * Does nothing when the spinner view is missing; otherwise shows the backdrop and spinner and
     * starts its animation.
     */
    private void showLoading() {
        if (null == code_animateView)
            return;
        code_loading_bg.setVisibility(View.VISIBLE);
        code_animateView.setVisibility(View.VISIBLE);
        code_animateView.runAction();
    }

    /**
     * Runs on every network reply to stop the spinner and hide the overlay shown by showLoading.
     */
    private void loadinghide() {
        if (null == code_animateView) {
            code_loading_bg.setVisibility(View.GONE);
            code_animateView.setVisibility(View.GONE);
            return;
        }
        code_animateView.stopAction();
        code_loading_bg.setVisibility(View.GONE);
        code_animateView.setVisibility(View.GONE);
    }


    private void submit() {
        // Null or empty input only shows a toast asking for the code, and no request is sent.
        if (input.getText() == null || TextUtils.isEmpty(input.getText().toString())) {
            ToastHint.showSystemToastSingle(mContext.getResources().getString(R.string.please_input_phonecode));
            return;
        }
        showLoading();
        // Disabling submit keeps a second request from starting while one is in flight.
        submit.setEnabled(false);
        Log.d("cja2y submit", "dialog submit");
        Network.passPur(url, code_id, input.getText().toString(), new NetWorkHandler() {
            @Override
            public void onResult(String errors, Object data) {
                super.onResult(errors, data);
                // Re-enabled before any result branch, so submit works again after both errors and
                // successes.
                submit.setEnabled(true);
                loadinghide();
                // When a transport error text is present it is shown and any data is ignored.
                if (errors != null) {
                    ToastHint.showSystemToastSingle(errors);
                    return;
                } else {
                    if (data != null) {

                        try {
                            // Only the presence of the "success" key is tested, not its value, so
                            // any reply containing it calls success().
                            if (((JSONObject) data).has("success")) {
                                if (codeListener != null)
                                    codeListener.success();
                            } else {
                                if (((JSONObject) data).has("errors")) {
                                    ToastHint.showSystemToastSingle(((JSONObject) data).getString("errors"));
                                } else {
                                    // Without "success" or "errors", the whole JSON text is shown
                                    // as the message.
                                    ToastHint.showSystemToastSingle(((JSONObject) data).toString());
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }

            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns the success callback off.
     */
    public void setListener(CodeListener codeListener) {
        this.codeListener = codeListener;
    }

    public interface CodeListener {
        void success();
    }

    @Override
    public void hide() {
        super.hide();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_code_layout;
    }
}
