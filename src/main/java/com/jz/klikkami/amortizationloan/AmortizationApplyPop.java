/*
 * Modal dialog that collects a code typed by the user and submits it together with a stored email
 * address. It reports the outcome by toast or through a listener. The constructor blocks the back
 * and search keys and wires the cancel and submit buttons. Submitting shows a spinner overlay and
 * disables the submit button until the network callback restores both. The callback then reads the
 * JSON reply: a "success" key fires the listener, an "errors" key shows its text, and any other
 * reply is shown raw.
 */
package com.jz.klikkami.amortizationloan;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.jz.klikkami.view.dialog.BaseDialog;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.EmailCodeDialog;

import org.json.JSONObject;

public class AmortizationApplyPop extends BaseDialog {
  private ClearEditText input;
  private TextView submit, cancel;
  private RotateView code_animateView;
  private View code_loading_bg;
  private Context mContext;
  private String email;
  private String url = "https://admin.v1.loanapp.example";

  private CodeDialog.CodeListener codeListener = null;

  public AmortizationApplyPop(Context context, String email) {
    super(context, false);
    mContext = context;
    this.email = email;
    // Because the back and search keys are consumed, the user can leave only through the cancel
    // button or when the caller hides the dialog.
    this.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
          return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
        } else {
          return false;
        }
      }
    });
    init();
    initView();
  }

  public static EmailCodeDialog getDialog(Context context, String email) {
    EmailCodeDialog dialog = new EmailCodeDialog(context, email);
    return dialog;
  }

  /**
   * Returns this, so the call can be chained before show().
   */
  public AmortizationApplyPop normalSize() {
    View dialogView = findViewById(R.id.content);
    DisplayMetrics metrics = DeviceUtils.getScreenMetrics(mContext);
    // The content width becomes the screen width minus 100 pixels; for example, a screen 1080
    // pixels wide gives 980.
    dialogView.getLayoutParams().width = metrics.widthPixels - 100;
    return this;
  }

  public void setUrl(String url) {
    this.url = url;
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
        // hide() keeps the dialog object, so it can be shown again with the text already entered.
        hide();
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submit();
      }
    });
  }

  private void showLoading() {
    // Returns early when the spinner was not found in the layout, and leaves the overlay
    // untouched.
    if (code_animateView == null) {
      return;
    }
    code_loading_bg.setVisibility(View.VISIBLE);
    code_animateView.setVisibility(View.VISIBLE);
    code_animateView.runAction();
  }

  private void loadinghide() {
    if (code_animateView == null) {
      code_loading_bg.setVisibility(View.GONE);
      code_animateView.setVisibility(View.GONE);
      return;
    }
    // Stops the spinner animation before hiding the overlay and the spinner.
    code_animateView.stopAction();
    code_loading_bg.setVisibility(View.GONE);
    code_animateView.setVisibility(View.GONE);
  }

  private void submit() {
    // A missing or empty code shows a prompt toast and sends nothing.
    if (input.getText() == null || TextUtils.isEmpty(input.getText().toString())) {
      ToastHint.showSystemToastSingle(mContext.getResources().getString(R.string.please_input_phonecode));
      return;
    }
    showLoading();
    // Disabling submit while the request runs keeps one tap from sending the code twice.
    submit.setEnabled(false);
    Log.d("cja2y submit","dialog submit");
    Network.passEmail(email,input.getText().toString(), new NetWorkHandler() {
      @Override
      public void onResult(String error, Object resObj) {
        super.onResult(error, resObj);
        // The button and spinner are restored before the reply is checked, so every outcome,
        // errors included, leaves the dialog usable again.
        submit.setEnabled(true);
        loadinghide();
        if (error != null) {
          ToastHint.showSystemToastSingle(error);
        } else {
          if (resObj != null) {
            try {
              JSONObject jsonObject = (JSONObject) resObj;
              if (jsonObject.has("success")) {
                // If no listener is set, a successful reply changes nothing visible and the dialog
                // stays open.
                if(codeListener!=null){
                  codeListener.success();
                }
              } else if (jsonObject.has("errors")) {
                ToastHint.showSystemToastSingle(jsonObject.getString("errors"));
              } else {
                ToastHint.showSystemToastSingle(((JSONObject)resObj).toString());
              }
            } catch (Exception e) {

            }
          }
        }
      }
    });
  }

  /**
   * Takes CodeDialog's listener type; its success() runs only when a reply carries a "success"
   * key.
   */
  public void setListener(CodeDialog.CodeListener listener) {
    codeListener = listener;
  }

  public interface CodeListener {
    void success();
  }

  @Override
  public void hide() {
    super.hide();
  }
}
