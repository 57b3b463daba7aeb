/*
 * Last of four titled profile steps. Here the user picks a bank from a list supplied by the server
 * and enters an account number. Every resume reloads the saved bank data and the option list, so
 * server values replace any pick made before the activity paused. Next validates the inputs and
 * may ask for confirmation. With an order it updates the bank account and closes; without one it
 * saves profile details and asks the server whether identity items remain. Remaining items lead,
 * after a camera permission check, to the risk-control screen; otherwise the user moves on to the
 * loan application.
 */
package com.jz.klikkami.amortizationloan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.business.RiskControlActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.ApplyLoanActivity;
import com.jz.klikkami.tabversion.MainActivity;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;
import com.jz.klikkami.view.dialog.SureInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmortizationBankAuthActivity extends BaseActivity {

  @BindView(R.id.bank_id)
  AuthItem _bank_id;

  @BindView(R.id.bank_name)
  AuthItem _bank_name;

  @BindView(R.id.step_view)
  TopItem mStepView;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * Request code that links the permission request in initPermission() to its result in
   * onRequestPermissionsResult().
   */
  private final int mRequestCode = 100;
  String[] permissions = new String[] { Manifest.permission.CAMERA };
  List<String> mPermissionList = new ArrayList<>();
  AlertDialog mPermissionDialog;
  /**
   * Package name used to build the application settings link in the permission dialog.
   */
  String mPackName = "com.example.loanapp";

  /**
   * When false, tapping the bank name opens no picker. The flag is also passed with each loaded
   * value to the two fields.
   */
  private Boolean canEdit = true;

  String bank_name;
  String account_no;
  /**
   * Id of the chosen bank, sent as bank_id. It is set from the server on load or from the id of
   * the item picked.
   */
  String bank_option;
  /**
   * Present only when the activity is started with an order_no extra. It decides editability and
   * which update call is made.
   */
  String order_no;


  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_auth);

    List<String> titles = new ArrayList<>();
    titles.add(getString(R.string.personal_info));
    titles.add(getString(R.string.additional_info));
    titles.add(getString(R.string.picture_auth));
    titles.add(getString(R.string.bank_auth));
    mStepView.setStepTitles(titles);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
    Intent intent = getIntent();
    if (intent != null) {
      order_no = intent.getStringExtra("order_no");
    }
    // With an order, editing is always allowed; without one, the shared
    // TabVersionConstant.applyCanEdit flag decides.
    if (!TextUtils.isEmpty(order_no)) {
      canEdit = true;
    } else {
      canEdit = TabVersionConstant.applyCanEdit;
    }

    // The picker is created here but filled only when tapped, using the options loaded in
    // onResume.
    initPop();
  }

  @OnClick(R.id.bank_name) void set_bank_name() {
    if (!canEdit) {
      return;
    }
    // Refills the picker with the latest options on every tap, so a reload in onResume is shown.
    pop.setValues(options, "");
    pop.showAtLocation(contentView, 17);
  }

  @OnClick(R.id.bank_id) void set_bank_id() {
  }

  @OnClick(R.id.next) void clickNext() {
    // Checks run in order: name, bank id, then account number. An empty bank id and an empty
    // account number show the same prompt.
    if (TextUtils.isEmpty(_bank_name.getValue())) {
      ToastHint.showSystemToastSingle(getString(R.string.bank_name_alert));
      return;
    }

    if (TextUtils.isEmpty(bank_option)) {
      ToastHint.showSystemToastSingle(getString(R.string.bank_id_placeholder));
      return;
    }
    if (TextUtils.isEmpty(_bank_id.getValue())) {
      ToastHint.showSystemToastSingle(getString(R.string.bank_id_placeholder));
      return;
    }

    // When the shared user info from the personal step exists, the account number is copied into
    // it and the user must confirm before anything is sent. Without it, the data is sent at once.
    if (AmortizationPersonalAuthActivity.userInfo != null) {
      AmortizationPersonalAuthActivity.userInfo.setAccount_no(_bank_id.getValue());
      SureInfoDialog dialog = SureInfoDialog.getDialog(this, new SureInfoDialog.Callback() {
        @Override public void sure() {
          action();
        }
      });
      dialog.normalSize();
      dialog.show();
    } else {
      action();
    }
  }

  private void action() {

    // On the profile path the overlay stays up through the follow-up identity check and is hidden
    // in that check's callback.
    SubmitLoadingViewProxy.getProxy(this).show();
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("account_no", _bank_id.getValue());
      jsonObject.put("bank_id", bank_option);
      // order_no is added only when present, which matches the choice of endpoint below.
      if (!TextUtils.isEmpty(order_no)) {
        jsonObject.put("order_no", order_no);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Without an order, details go through the profile update and then the identity check. With an
    // order, only the account is updated, and the screen closes on success.
    if (TextUtils.isEmpty(order_no)) {
      Network.updateUserDetailInfo(jsonObject, new NetWorkHandler() {
        @Override public void onResult(String error, Object resObj) {
          super.onResult(error, resObj);
          if (!TextUtils.isEmpty(error)) {
            ToastHint.showSystemToastSingle(error);
            SubmitLoadingViewProxy.getProxy(AmortizationBankAuthActivity.this).hide();
          } else {
            judgeRiskControl();
          }
        }
      });
    } else {
      Network.updateBankAccount(jsonObject, new NetWorkHandler() {
        @Override public void onResult(String error, Object resObj) {
          // Hidden before the base handler runs, so the overlay goes away on both success and
          // error.
          SubmitLoadingViewProxy.getProxy(AmortizationBankAuthActivity.this).hide();
          super.onResult(error, resObj);
          if (!TextUtils.isEmpty(error)) {
            ToastHint.showSystemToastSingle(error);
          } else {
            finish();
          }
        }
      });
    }
  }

  private void judgeRiskControl() {

    // Requested with the string argument "5"; only the reply's ret.indentity_list is read.
    Network.getUserDetailInfo("5", new NetWorkHandler() {
      @Override public void onResult(String error, Object resObj) {
        super.onResult(error, resObj);

        SubmitLoadingViewProxy.getProxy(AmortizationBankAuthActivity.this).hide();
        // A request error, a missing key, a malformed entry or an empty list all fall back to the
        // loan application screen, so the user is not left here after a successful save.
        if (error != null) {
          goApplyLoanActivity();
        } else {
          if (resObj != null) {
            try {
              JSONObject jsonObject = (JSONObject) resObj;
              if (!jsonObject.isNull("ret")) {
                jsonObject = jsonObject.getJSONObject("ret");
                if (!jsonObject.isNull("indentity_list")) {
                  JSONArray jsonArray = jsonObject.getJSONArray("indentity_list");
                  List<IndentityListInfo> list = new ArrayList<>();
                  // Missing keys in an entry become empty strings; the branch below depends only
                  // on how many entries there are.
                  for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    IndentityListInfo item = new IndentityListInfo();
                    item.setLink(jsonObject.has("link") ? jsonObject.getString("link") : "");
                    item.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
                    item.setStatus(jsonObject.has("status") ? jsonObject.getString("status") : "");
                    item.setTitle(jsonObject.has("title") ? jsonObject.getString("title") : "");
                    list.add(item);
                  }
                  if (list.size() > 0) {
                    // pending identity items go through risk control
                    initPermission();
                  } else {
                    goApplyLoanActivity();
                  }
                } else {
                  goApplyLoanActivity();
                }
              } else {
                goApplyLoanActivity();
              }
            } catch (Exception e) {
              goApplyLoanActivity();
            }
          } else {
            goApplyLoanActivity();
          }
        }
      }
    });
  }

  private void goApplyLoanActivity() {
    // While a profile is being edited, the main screen is brought back with the activities above
    // it cleared, and this screen finishes. In the normal apply flow, this screen stays on the
    // back stack under the loan application.
    if (TabVersionConstant.isEditingProfile) {
      Intent it = new Intent(this, MainActivity.class);
      it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(it);
      finish();
    } else {
      startActivity(new Intent(this, ApplyLoanActivity.class));
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the fields after the user returns from another screen,
    // such as system settings.
    getBankInfo();
  }

  private void getBankInfo() {
    SubmitLoadingViewProxy.getProxy(AmortizationBankAuthActivity.this).show();
    // Requested with the string argument "4". The reply's ret.bank_info_list is read: its
    // bank_info fills the fields and its options fill the picker.
    Network.getUserDetailInfo("4", new NetWorkHandler() {
      @Override public void onResult(String error, Object resObj) {
        SubmitLoadingViewProxy.getProxy(AmortizationBankAuthActivity.this).hide();
        super.onResult(error, resObj);
        if (!TextUtils.isEmpty(error)) {
          ToastHint.showSystemToastSingle(error);
        } else {
          if (resObj != null) {
            try {
              JSONObject jsonObject = (JSONObject) resObj;
              if (!jsonObject.isNull("ret")) {
                jsonObject = jsonObject.getJSONObject("ret");
                if (!jsonObject.isNull("bank_info_list")) {
                  jsonObject = jsonObject.getJSONObject("bank_info_list");
                  if (!jsonObject.isNull("bank_info")) {
                    JSONObject bank_info = jsonObject.getJSONObject("bank_info");
                    // Each key is copied only when present and not null, so a missing key keeps
                    // the value from the previous load, or null on the first load.
                    if (!bank_info.isNull("bank_name")) {
                      bank_name = bank_info.getString("bank_name");
                    }
                    if (!bank_info.isNull("account_no")) {
                      account_no = bank_info.getString("account_no");
                    }
                    if (!bank_info.isNull("bank_id")) {
                      bank_option = bank_info.getString("bank_id");
                    }
                    // The fields are set even when some keys were absent, possibly with null
                    // values.
                    _bank_id.setItemValue(account_no, canEdit);
                    _bank_name.setItemValue(bank_name, canEdit);
                  }

                  if (!jsonObject.isNull("options")) {
                    // If options never arrive, the picker has no list to show.
                    options = JZUtil.getPopItemList(jsonObject.getJSONObject("options"));
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    });
  }

  private ArrayList<PopItemInfo> options;

  private ListviewPop pop = null;

  private void initPop() {
    pop = new ListviewPop(this, listListener);
  }

  private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
    // Shows the picked label and keeps its id for submission; the account number is left as it
    // was.
    @Override public void onclick(String id, String value, String position) {
      _bank_name.setItemValue(value);
      bank_option = id;
    }
  };

  private void initPermission() {
    mPermissionList.clear();
    // Only permissions not yet granted are collected; when all are granted, the risk-control
    // screen opens right away.
    for (int i = 0; i < permissions.length; i++) {
      if (ContextCompat.checkSelfPermission(this, permissions[i])
          != PackageManager.PERMISSION_GRANTED) {
        mPermissionList.add(permissions[i]);
      }
    }

    if (mPermissionList.size() > 0) {
      ActivityCompat.requestPermissions(this, permissions, mRequestCode);
    } else {
      goRisk();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results for other request codes are handled only by the base class call above.
    if (mRequestCode == requestCode) {
      // An empty grantResults array means the request was interrupted, so nothing happens.
      if (grantResults.length == 0) {
        return;
      }
      boolean hasPermissionDismiss = false;
      for (int i = 0; i < grantResults.length; i++) {
        // -1 is PackageManager.PERMISSION_DENIED. A single denial leads to the settings dialog
        // instead of risk control.
        if (grantResults[i] == -1) {
          hasPermissionDismiss = true;
        }
      }
      if (hasPermissionDismiss) {
        showPermissionDialog();
      } else {
        goRisk();
      }
    }
  }

  private void goRisk() {
    RiskControlActivity.startRiskControlActivity(this);
  }

  private void showPermissionDialog() {
    // Built once and reused. Because of setCancelable(false), only one of its two buttons closes
    // it.
    if (mPermissionDialog == null) {
      mPermissionDialog = new AlertDialog.Builder(this).setMessage(
          getString(R.string.disable_permission_tips))
          .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              cancelPermissionDialog();
              // Opens the system settings page for this package, where the camera permission can
              // be granted by hand. The permission is checked again only when next is pressed and
              // the identity check runs once more.
              Uri packageURI = Uri.parse("package:" + getPackageName());
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
              startActivity(intent);
            }
          })
          .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              cancelPermissionDialog();
            }
          })
          .setCancelable(false)
          .create();
    }
    mPermissionDialog.show();
  }

  private void cancelPermissionDialog() {
    mPermissionDialog.cancel();
  }
}
