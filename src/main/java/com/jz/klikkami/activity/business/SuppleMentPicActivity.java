/*
 * Lets the user capture and upload the supplementary pictures an order needs. It shows a section
 * only for each type named in the supplement_picture extra, and closes at once if that list is
 * missing or empty. A section tap records whether the ID-card camera is wanted. PhotoPop's
 * callback passes a camera type that goCamera stores in currentType before asking for camera
 * permission, and the permission result opens a camera screen. The returned picture from
 * PhotoData.currentPhotoData is saved into a static slot, uploaded as base64 JPEG, and shown in
 * its section once the upload succeeds.
 */
package com.jz.klikkami.activity.business;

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
     * Static slots keep the last saved picture of each type across instances. showPhoto reads
     * them, and savePhoto fills them before the upload starts.
     */
    public static Bitmap idcardFrontPic;
    public static Bitmap idcardPic;
    public static Bitmap zhifuPic;
    public static Bitmap shouruPic;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_picture_idcard_front)
    ImageView iv_picture_idcard_front;

    @BindView(R.id.iv_picture_idcard_hand)
    ImageView iv_picture_idcard_hand;

    @BindView(R.id.iv_picture_work_license)
    ImageView iv_picture_work_license;

    @BindView(R.id.iv_picture_income_proof)
    ImageView iv_picture_income_proof;

    @BindView(R.id.ll_picture_idcard_front)
    View ll_picture_idcard_front;

    @BindView(R.id.ll_picture_idcard_hand)
    View ll_picture_idcard_hand;

    @BindView(R.id.ll_picture_work_license)
    View ll_picture_work_license;

    @BindView(R.id.ll_picture_income_proof)
    View ll_picture_income_proof;


    private PhotoPop photoPop;

    @BindView(R.id.picture_idcard_front)
    View picture_idcard_front;


    @BindView(R.id.picture_idcard_hand)
    View picture_idcard_hand;


    @BindView(R.id.picture_work_license)
    View picture_work_license;

    @BindView(R.id.picture_income_proof)
    View picture_income_proof;

    private ArrayList<String> supplement_picture;
    private String order_no;

    /**
     * Keys matched against the supplement_picture entries; any other key shows nothing.
     */
    String type_picture_idcard_front = "idcard_front";
    String type_picture_idcard_hand = "idcard_hand";
    String type_picture_work_license = "work_license";
    String type_picture_income_proof = "income_proof";

    /**
     * Set by every section tap and true only for the front ID card. It chooses IDCardPhotoActivity
     * over PicPhotoActivity after permission is granted.
     */
    private boolean isIDCard;

    /**
     * Becomes null when the from_way extra is absent, and clickNext handles that case.
     */
    private String fromWay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supple_pic_layout);
        Intent intent = getIntent();
        if (intent != null) {
            order_no = intent.getStringExtra("order_no");
            supplement_picture = intent.getStringArrayListExtra("supplement_picture");
            try {
                fromWay = intent.getStringExtra("from_way");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        initView();
        photoPop = new PhotoPop(this,
                cameraType -> goCamera(cameraType));
    }

    private void initView() {
        // A list holding only idcard_front, for example, shows just that section. A null or empty
        // list finishes the screen, since no section would be visible.
        if (supplement_picture != null && supplement_picture.size() > 0) {
            for (String key : supplement_picture) {
                if (key.equals(type_picture_idcard_front))
                    picture_idcard_front.setVisibility(View.VISIBLE);
                if (key.equals(type_picture_idcard_hand))
                    picture_idcard_hand.setVisibility(View.VISIBLE);
                if (key.equals(type_picture_work_license))
                    picture_work_license.setVisibility(View.VISIBLE);
                if (key.equals(type_picture_income_proof))
                    picture_income_proof.setVisibility(View.VISIBLE);
            }
        }else{
            finish();
        }
    }

    /**
     * The strings 1 to 4 passed to setType here and below are the values that showPhoto and
     * savePhoto switch on.
     */
    @OnClick(2397)
    void click_picture_idcard_front() {
        isIDCard = true;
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

    /**
     * Stays empty until a camera type is chosen. With an empty value, savePhoto and showPhoto
     * match no case and do nothing.
     */
    private String currentType = "";

    private void goCamera(String type) {
        currentType = type;
        // The flow continues in onPermissionResult, which this class provides as the permission
        // listener.
        PermissionUtils.getCameraPermission(this);
    }

    @Override
    public void onPermissionResult(int requestCode, String permission) {
        // Only request code 8738 opens a camera screen. Both screens get quality 0.5, and each
        // uses its own request code, 256 or 263, which onActivityResult pairs with result code 257
        // or 264.
        if (requestCode == 8738) {
            if (isIDCard) {
                Intent intent = new Intent(this, IDCardPhotoActivity.class);
                intent.putExtra("quality", 0.5d);
                startActivityForResult(intent, 256);
            } else {
                Intent intent = new Intent(this, PicPhotoActivity.class);
                intent.putExtra("quality", 0.5d);
                startActivityForResult(intent, 263);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is only checked for null; the picture itself comes from PhotoData.currentPhotoData.
        // Any other pairing, such as request 256 with a result other than 257, goes to the
        // superclass.
        if (requestCode == 256 && resultCode == 257) {
            if (data != null) {
                String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                savePhoto(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64", "" + System.currentTimeMillis());
                // filePath is passed as an empty string, and showPhoto does not use it.
                uploadPic("image/jpeg", base64, "");
            }
        } else if (requestCode == 263 && resultCode == 264) {
            if (data != null) {
                String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64", "" + System.currentTimeMillis());
                savePhoto(PhotoData.currentPhotoData);
                uploadPic("image/jpeg", base64, "");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the placeholder layout for currentType, reveals its image view and shows the static
     * bitmap saved for that type.
     */
    private void showPhoto(String filePath) {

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

    private void savePhoto(Bitmap res) {
        // Each type always maps to the same slot: 1 to idcardFrontPic, 2 to idcardPic, 3 to
        // zhifuPic, 4 to shouruPic.
        switch (currentType) {
            case "1":
                idcardFrontPic = res;
                break;
            case "2":
                idcardPic = res;
                break;
            case "3":
                zhifuPic = res;
                break;
            case "4":
                shouruPic = res;
                break;
        }
    }

    /**
     * showPhoto reads currentType again when the reply arrives, so currentType must not change
     * while the upload is pending.
     */
    private void uploadPic(String content_type, String base64, String filePath) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture(currentType, content_type, base64, new NetWorkHandler() {
            @Override
            public void onResult(String errorMsg, Object object) {
                SubmitLoadingViewProxy.getProxy(SuppleMentPicActivity.this).hide();
                super.onResult(errorMsg, object);
                // A null or empty error counts as success whatever object holds, and only then is
                // the picture shown.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastHint.showSystemToastSingle(errorMsg);
                } else {
                    ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
                    showPhoto(filePath);
                }
            }
        });
    }

    /**
     * Reports the order through update_goback_order_status and finishes only on success; on an
     * error the screen stays open and shows a toast.
     */
    private void checkUpdatePic() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.update_goback_order_status(order_no, new NetWorkHandler() {
            @Override
            public void onResult(String errorMsg, Object object) {
                SubmitLoadingViewProxy.getProxy(SuppleMentPicActivity.this).hide();
                super.onResult(errorMsg, object);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastHint.showSystemToastSingle(errorMsg);
                } else {
                    finish();
                }
            }
        });

    }

    @OnClick(R.id.next)
    void clickNext() {
        // When opened from the risk-control tip, next closes the screen without the status call. A
        // null fromWay takes the status path.
        if(fromWay!=null&&fromWay.equals("idcard")){
            finish();
            return;
        }
        checkUpdatePic();
    }

}
