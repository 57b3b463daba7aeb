/*
 * Lets the user photograph and upload supplementary documents. The intent supplies the order
 * number, the list of picture types to show and a from_way flag; only the listed slots become
 * visible, and an empty list closes the screen. Tapping a slot sets `isIDCard` and a type code on
 * the `PhotoPop`. Choosing from the popup stores `currentType` and asks for camera permission, and
 * a grant launches either `IDCardPhotoActivity` or `PicPhotoActivity`. When the camera returns,
 * the shared bitmap is stored in the static field for that slot and uploaded as base64, and the
 * slot shows it only after the upload succeeds. Next either just closes or first reports the order
 * to the server.
 */
package com.jz.klikkami.businessloan.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.PermissionUtils;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.IDCardPhotoActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.photo.PicPhotoActivity;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;

import java.util.ArrayList;

public class SuppleMentPicActivity extends BaseActivity implements PermissionUtils.OnPermissionListener {


  /**
   * Read only by `checkUpdatePic`.
   */
  private String order_no;
  /**
   * These type names are matched against the intent's "supplement_picture" entries in `initView`.
   */
  String type_picture_idcard_front = "idcard_front";
  String type_picture_idcard_hand = "idcard_hand";
  String type_picture_work_license = "work_license";
  String type_picture_income_proof = "income_proof";
  private ArrayList<String> supplement_picture;
  @BindView(2672)
  ImageView iv_picture_idcard_front;
  @BindView(2717)
  View ll_picture_idcard_front;
  @BindView(2673)
  ImageView iv_picture_idcard_hand;
  @BindView(2718)
  View ll_picture_idcard_hand;
  @BindView(2675)
  ImageView iv_picture_work_license;
  @BindView(2720)
  View ll_picture_work_license;
  @BindView(2674)
  ImageView iv_picture_income_proof;
  @BindView(2719)
  View ll_picture_income_proof;
  @BindView(2886)
  View picture_idcard_front;
  @BindView(2887)
  View picture_idcard_hand;
  @BindView(2889)
  View picture_work_license;
  @BindView(2888)
  View picture_income_proof;

  private PhotoPop photoPop;
  /**
   * True only for the ID-front slot; it decides which camera activity `onPermissionResult`
   * launches.
   */
  private boolean isIDCard;
  /**
   * Static, so the bitmaps outlive this activity and are shared by every instance. `savePhoto`
   * writes one per slot, and `showPhoto` reads it back.
   */
  public static Bitmap idcardFrontPic, idcardPic, zhifuPic, shouruPic;
  private String fromWay = "";
  /**
   * Set by `goCamera` from the `PhotoPop` callback. `savePhoto`, `uploadPic` and `showPhoto` all
   * switch on it, using cases "1" to "4".
   */
  private String currentType = "";
  @BindView(R2.id.toolbar)
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_supple_pic_layout);
    Intent intent = getIntent();
    if (intent != null) {
      order_no = intent.getStringExtra("order_no");
      supplement_picture = intent.getStringArrayListExtra("supplement_picture");
      try {
        // Stays null when the extra is absent; `clickNext` checks for null before comparing.
        fromWay = intent.getStringExtra("from_way");
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationOnClickListener(v -> finish());
    }
    // If `initView` calls `finish`, `onCreate` still continues and builds `photoPop`.
    initView();
    photoPop = new PhotoPop(SuppleMentPicActivity.this, type -> {
      goCamera(type);
    });
  }

  private void initView() {
    if (supplement_picture == null || supplement_picture.size() <= 0) {
      finish();
      return;
    }
    // Unknown types are ignored, and a repeated type just sets the same slot visible again.
    for (String pictype : supplement_picture) {
      if (pictype.equals(type_picture_idcard_front)) {
        picture_idcard_front.setVisibility(View.VISIBLE);
      }

      if (pictype.equals(type_picture_idcard_hand)) {
        picture_idcard_hand.setVisibility(View.VISIBLE);
      }

      if (pictype.equals(type_picture_work_license)) {
        picture_work_license.setVisibility(View.VISIBLE);
      }

      if (pictype.equals(type_picture_income_proof)) {
        picture_income_proof.setVisibility(View.VISIBLE);
      }
    }
  }


  @OnClick(2397)
  void click_picture_idcard_front() {
    isIDCard = true;
    // The slot's code sent to `PhotoPop`; the cases in `savePhoto` and `showPhoto` map "1" to ID
    // front, "2" to ID in hand, "3" to work license and "4" to income proof.
    photoPop.setType("1");
    photoPop.showAtLocation(contentView, Gravity.CENTER);
  }

  @OnClick(2398)
  void click_picture_idcard_hand() {
    isIDCard = false;
    photoPop.setType("2");
    photoPop.showAtLocation(contentView, Gravity.CENTER);
  }

  @OnClick(2400)
  void click_picture_work_license() {
    isIDCard = false;
    photoPop.setType("3");
    photoPop.showAtLocation(contentView, Gravity.CENTER);
  }

  @OnClick(2399)
  void click_picture_income_proof() {
    isIDCard = false;
    photoPop.setType("4");
    photoPop.showAtLocation(contentView, Gravity.CENTER);
  }

  private void goCamera(String type) {
    currentType = type;
    // The answer arrives asynchronously in `onPermissionResult`. `currentType` must be set before
    // this call, because the upload that follows reads it.
    PermissionUtils.getCameraPermission(this);
  }

  @Override
  public void onPermissionResult(int permissionType, String msg) {
    // 8738: camera permission granted
    if (permissionType == 8738) {
      if (isIDCard) {
        Intent intent = new Intent(this, IDCardPhotoActivity.class);
        // Both camera activities receive the same quality extra.
        intent.putExtra("quality", 0.5);
        startActivityForResult(intent, 256);
      } else {
        Intent intent = new Intent(this, PicPhotoActivity.class);
        intent.putExtra("quality", 0.5);
        startActivityForResult(intent, 263);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each request code is accepted only together with its paired result code. Any other
    // combination, including a cancelled capture, goes to the superclass and uploads nothing.
    if (requestCode == 256
        && resultCode == 257) {
      // The returned intent must be non-null, although the image itself is read from
      // `PhotoData.currentPhotoData` rather than from the intent.
      if (data != null) {
        String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
        savePhoto(PhotoData.currentPhotoData);
        Log.i("hahaafterbase64", System.currentTimeMillis() + "");
        // `showPhoto` ignores its path argument, so the third argument changes nothing.
        uploadPic("image/jpeg", base64, "");
      }
    } else if (requestCode == 263
        && resultCode == 264) {
      if (data != null) {
        String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
        Log.i("hahaafterbase64", System.currentTimeMillis() + "");
        savePhoto(PhotoData.currentPhotoData);
        uploadPic("image/jpeg", base64, "");
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Reads the static bitmap instead of the path, so it depends on `savePhoto` having already run
   * for the same `currentType`, as `onActivityResult` arranges.
   */
  private void showPhoto(String path) {
    switch (currentType) {
      case "1":
        iv_picture_idcard_front.setVisibility(View.VISIBLE);
        ll_picture_idcard_front.setVisibility(View.GONE);
        iv_picture_idcard_front.setImageBitmap(idcardFrontPic);
        break;
      case "2":
        iv_picture_idcard_hand.setVisibility(View.VISIBLE);
        ll_picture_idcard_hand.setVisibility(View.GONE);
        iv_picture_idcard_hand.setImageBitmap(idcardPic);
        break;
      case "3":
        iv_picture_work_license.setVisibility(View.VISIBLE);
        ll_picture_work_license.setVisibility(View.GONE);
        iv_picture_work_license.setImageBitmap(zhifuPic);

        break;
      case "4":
        iv_picture_income_proof.setVisibility(View.VISIBLE);
        ll_picture_income_proof.setVisibility(View.GONE);
        iv_picture_income_proof.setImageBitmap(shouruPic);
        break;
    }

  }

  private void savePhoto(Bitmap bitmap) {
    switch (currentType) {
      case "1":
        idcardFrontPic = bitmap;
        break;
      case "2":
        idcardPic = bitmap;
        break;
      case "3":
        zhifuPic = bitmap;
        break;
      case "4":
        shouruPic = bitmap;
        break;
    }
  }

  /**
   * On an error the bitmap stays stored in its static field but the slot keeps its placeholder;
   * the user has to retake the photo to retry.
   */
  private void uploadPic(String content_type, String data, String path) {
    SubmitLoadingViewProxy.getProxy(SuppleMentPicActivity.this).show();
    Network.updatePicture(currentType, content_type, data, new NetWorkHandler() {
      @Override
      public void onResult(String error, Object result) {
        SubmitLoadingViewProxy.getProxy(SuppleMentPicActivity.this).hide();
        super.onResult(error, result);
        if (!TextUtils.isEmpty(error)) {
          ToastHint.showSystemToastSingle(error);
          return;
        }
        ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
        // Runs only on success, so a slot shows a picture only after the server has accepted it.
        showPhoto(path);
      }
    });
  }


  /**
   * Closes the screen only when the server call succeeds; on an error the user stays here and sees
   * a toast.
   */
  private void checkUpdatePic() {
    SubmitLoadingViewProxy.getProxy(SuppleMentPicActivity.this).show();
    Network.update_goback_order_status(order_no, new NetWorkHandler() {
      @Override
      public void onResult(String error, Object result) {
        SubmitLoadingViewProxy.getProxy(SuppleMentPicActivity.this).hide();
        super.onResult(error, result);
        if (!TextUtils.isEmpty(error)) {
          ToastHint.showSystemToastSingle(error);
          return;
        }
        finish();
      }
    });
  }

  @OnClick(R2.id.next)
  void clickNext() {
    // The ID-card flow started from `RiskControlActivity`'s tip closes without reporting the order
    // to the server.
    if (fromWay != null && fromWay.equals("idcard")) {
      finish();
    } else {
      checkUpdatePic();
    }
  }
}
