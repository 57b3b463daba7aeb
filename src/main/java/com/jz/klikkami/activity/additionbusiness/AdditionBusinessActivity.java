/*
 * Builds the screen for additional business documents. On creation it fetches the pictures already
 * uploaded, then draws eight fixed upload rows into the content layout, each showing any existing
 * image. Tapping a row opens PhotoPop, whose callback checks the camera permission and launches
 * PicPhotoActivity. The result comes back through onActivityResult, which stores the bitmap,
 * base64-encodes it and uploads it; only a successful upload puts the stored bitmap into that
 * row's ImageView. currentType links these steps, so it must be set before the camera starts and
 * stay unchanged until the upload answers, while the next button saves the loan purpose and moves
 * on to PersonalAuthActivity.
 */
package com.jz.klikkami.activity.additionbusiness;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.photo.PicPhotoActivity;
import com.jz.klikkami.businessloan.business.PersonalAuthActivity;
import com.jz.klikkami.model.ExtraInputs;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionBusinessActivity extends BaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    /**
     * Bitmaps captured in this session, keyed by row name (the exName of ExtraInputs). A retake
     * overwrites its entry, and entries are never removed, even when the rows are rebuilt.
     */
    private HashMap<String, Bitmap> imageViewsBitmapData = new HashMap<>();
    /**
     * ImageView of each drawn row, keyed by row name. It is refilled by initContentView so that
     * showPhoto can find the view for currentType.
     */
    private HashMap<String, ImageView> imageViews = new HashMap<>();
    @BindView(R2.id.yongtu)
    AuthItem yongtu;
    @BindView(R2.id.content)
    LinearLayout content;
    private PhotoPop photoPop;
    /**
     * Row name of the picture being captured. It is set in goTocamera and read later by savePhoto,
     * uploadPic and showPhoto, so only one capture is tracked at a time.
     */
    private String currentType = "";
    /**
     * Row name tapped while the camera permission was still being requested.
     */
    private String pendingCameraType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition_business);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        // PhotoPop reports the chosen row type back through this callback, which always passes
        // through the permission check in gocamera.
        photoPop = new PhotoPop(this, type -> gocamera(type));
        // Rows appear only when this request answers. If the answer carries an error message, no
        // rows are drawn at all.
        getBusinessPic();
    }

    @OnClick(R2.id.next)
    void next() {
        // An empty purpose stops here with a toast, so neither the update nor the navigation
        // happens.
        if (TextUtils.isEmpty(yongtu.getValue())) {
            ToastHint.showSystemToastSingle("Please state the purpose of the loan");
            return;
        }
        // No handler is passed, so the next screen is opened right after this call without looking
        // at any response.
        Network.updateAdditionBusinessInfo(yongtu.getValue());
        startActivity(new Intent(this, PersonalAuthActivity.class));
    }

    /**
     * The upload is filed under currentType, not under a parameter. A non-empty result string is
     * shown as an error message; an empty one counts as success and reveals the stored bitmap.
     */
    private void uploadPic(String fileType, String bytes, String client_img_id) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture(currentType, fileType, bytes, new NetWorkHandler() {
            @Override
            public void onResult(String result, Object obj) {
                // The loader is hidden before either branch, so it also closes on failure.
                SubmitLoadingViewProxy.getProxy(AdditionBusinessActivity.this).hide();
                super.onResult(result, obj);
                if (!TextUtils.isEmpty(result)) {
                    ToastHint.showSystemToastSingle(result);
                } else {
                    ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
                    showPhoto();
                }
            }
        });
    }

    /**
     * Does nothing if either the row view or the bitmap for currentType is missing, for example
     * when the rows were rebuilt without that name.
     */
    private void showPhoto() {
        ImageView imageView = imageViews.get(currentType);
        if (imageView != null) {
            Bitmap bitmap = imageViewsBitmapData.get(currentType);
            if (bitmap != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private void savePhoto(Bitmap bitmap) {
        //保存bitmap 数据，用来展示
        imageViewsBitmapData.put(currentType, bitmap);
    }

    /**
     * The row is recorded first so the later result is filed under it. The capture screen is
     * opened with quality 0.5, and its result is matched in onActivityResult by request code 263.
     */
    private void goTocamera(String type) {
        currentType = type;
        Intent intent = new Intent(this, PicPhotoActivity.class);
        intent.putExtra("quality", 0.5);
        startActivityForResult(intent, 263);
    }

    /**
     * Opens the camera only when the permission is already held. Otherwise it asks for it with
     * request code 8738 and does not start the camera here.
     */
    private void gocamera(String type) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            pendingCameraType = type;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 8738);
        } else {
            goTocamera(type);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8738 && pendingCameraType != null) {
            String type = pendingCameraType;
            pendingCameraType = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goTocamera(type);
            }
        }
    }

    private void getBusinessPic() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getBusinessPic(new NetWorkHandler() {
            @Override
            public void onResult(String result, Object obj) {
                SubmitLoadingViewProxy.getProxy(AdditionBusinessActivity.this).hide();
                super.onResult(result, obj);
                if (!TextUtils.isEmpty(result)) {
                    ToastHint.showSystemToastSingleTop(result);
                    return;
                }
                // ret stays null when the body is missing, holds a null ret or fails to parse.
                // initContentView then still draws all eight rows, just without existing images.
                JSONObject ret = null;
                if (obj != null) {
                    try {
                        JSONObject res = (JSONObject) obj;
                        if (!res.isNull("ret")) {
                            ret = res.getJSONObject("ret");
                        }
                    } catch (JSONException e) {
                    }
                }
                initContentView(ret);
            }
        });
    }

    /**
     * Only request code 263 together with result code 264 is handled here. Any other pair,
     * including a capture that returns another result code, goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相机拍照的返回结果
        if (requestCode == 263 && resultCode == 264) {
            if (data != null) {
                // The picture is read from the static PhotoData.currentPhotoData, not from the
                // intent; data only has to be non-null.
                String file_contents = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64", System.currentTimeMillis() + "");
                // The bitmap is stored before the upload starts so that showPhoto finds it when
                // the success callback runs.
                savePhoto(PhotoData.currentPhotoData);
                uploadPic("image/jpeg", file_contents, "");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Old row views and the imageViews map are cleared first, so repeated calls do not duplicate
     * rows. A row whose setup throws is skipped and never added.
     */
    private void initContentView(JSONObject obj) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<ExtraInputs> inputs = initData(obj);
        int length = inputs.size();
        content.removeAllViews();
        imageViews.clear();
        for (int i = 0; i < length; i++) {
            View item = inflater.inflate(R.layout.item_uploadpic_layout, null);
            TextView item_name = item.findViewById(R.id.item_name);
            TextView item_des = item.findViewById(R.id.item_Des);
            ImageView item_pic = item.findViewById(R.id.item_pic);
            View item_click_pic = item.findViewById(R.id.item_click_pic);
            ExtraInputs ex = inputs.get(i);
            try {
                String name = ex.getExName();
                item_name.setText(ex.getLabel());
                item_des.setText(ex.getPlaceholder());
                // Registered under the row's name so that a later upload for this name can show
                // its bitmap here.
                imageViews.put(name, item_pic);
                if (!TextUtils.isEmpty(ex.getImg())) {
                    item_pic.setVisibility(View.VISIBLE);
                    GlideApp.with(PublicData.appContext).load(ex.getImg())
                            .into(item_pic);
                }
                item_click_pic.setOnClickListener(v -> {
                    // name and ex are captured for each iteration, so every row's tap reports its
                    // own row to PhotoPop.
                    showPhotoPop(name, ex);
                });
                content.addView(item);
            } catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * Returns the same eight rows in a fixed order. Each exName doubles as the key read from the
     * server object and as the key into both maps, so it must match the server key exactly,
     * including any trailing asterisk or space.
     */
    private ArrayList<ExtraInputs> initData(JSONObject obj) {
        ArrayList<ExtraInputs> temp = new ArrayList<>();
        try {
            ExtraInputs ex1 = new ExtraInputs();
            ex1.setPlaceholder("Kartu Keluarga");
            ex1.setLabel("Silahkan Mengupload Foto Kartu Keluarga");
            ex1.setExName("Kartu Keluarga");

            ExtraInputs ex2 = new ExtraInputs();
            ex2.setPlaceholder("Foto Usaha");
            ex2.setLabel("Silahkan Mengupload Foto Usaha");
            ex2.setExName("Foto Usaha");

            ExtraInputs ex3 = new ExtraInputs();
            ex3.setLabel("Foto Usaha 2");
            ex3.setPlaceholder("Silahkan Mengupload Foto Usaha");
            ex3.setExName("Foto Usaha 2");

            ExtraInputs ex4 = new ExtraInputs();
            ex4.setLabel("Rekening Koran");
            ex4.setPlaceholder("Silahkan Mengupload Rekening Koran");
            ex4.setExName("Rekening Koran");

            ExtraInputs ex5 = new ExtraInputs();
            ex5.setLabel("NPWP");
            ex5.setPlaceholder("Silahkan Mengupload NPWP");
            ex5.setExName("NPWP");

            ExtraInputs ex6 = new ExtraInputs();
            ex6.setPlaceholder("Kontrak Bisnis *");
            ex6.setLabel("Silahkan Mengupload Kontrak Bisnis");
            ex6.setExName("Kontrak Bisnis *");

            ExtraInputs ex7 = new ExtraInputs();
            ex7.setPlaceholder("Surat Keterangan Usaha*");
            ex7.setLabel("Silahkan Mengupload Surat Keterangan Usaha");
            ex7.setExName("Surat Keterangan Usaha*");

            ExtraInputs ex8 = new ExtraInputs();
            ex8.setPlaceholder("Bahan Pembuktian Bisnis Lainnya* ");
            ex8.setLabel("Silahkan Mengupload Bahan Pembuktian Bisnis Lainnya");
            ex8.setExName("Bahan Pembuktian Bisnis Lainnya* ");
            // A key that is absent leaves that row without an existing image; the row is still
            // added.
            if (obj != null) {
                ex1.setImg(obj.has("Kartu Keluarga") ? obj.getString("Kartu Keluarga") : "");
                ex2.setImg(obj.has("Foto Usaha") ? obj.getString("Foto Usaha") : "");
                ex3.setImg(obj.has("Foto Usaha 2") ? obj.getString("Foto Usaha 2") : "");
                ex4.setImg(obj.has("Rekening Koran") ? obj.getString("Rekening Koran") : "");
                ex5.setImg(obj.has("NPWP") ? obj.getString("NPWP") : "");
                ex6.setImg(obj.has("Kontrak Bisnis *") ? obj.getString("Kontrak Bisnis *") : "");
                ex7.setImg(obj.has("Surat Keterangan Usaha*") ? obj.getString("Surat Keterangan Usaha*") : "");
                ex8.setImg(obj.has("Bahan Pembuktian Bisnis Lainnya* ") ? obj.getString("Bahan Pembuktian Bisnis Lainnya* ") : "");
            }
            temp.add(ex1);
            temp.add(ex2);
            temp.add(ex3);
            temp.add(ex4);
            temp.add(ex5);
            temp.add(ex6);
            temp.add(ex7);
            temp.add(ex8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * PhotoPop is told which row is involved before it is shown centred over the inherited
     * contentView.
     */
    private void showPhotoPop(String type, ExtraInputs ex) {
        photoPop.setType(type, ex);
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }
}
