/*
 * Runs the picture step of a four-step loan application: the hand-held ID card, employee ID and
 * salary proof slots, plus any extra picture slots defined by the current loan use. On creation it
 * builds the extra picture rows and asks the server which pictures already exist and whether
 * liveness detection is on. A picture comes either from the in-app camera activity or, for the ID
 * slot when liveness is on, from the liveness SDK, which is started with a license fetched from
 * the server; the SDK's image file is then decoded off the main thread. Either way the bitmap is
 * stored under currentType, uploaded as base64 JPEG and then shown. The next button asks the
 * server to confirm the uploads before the bank step opens. currentType is shared state that is
 * set before each capture and read when its result arrives, so only one capture can be in progress
 * at a time.
 */
package com.jz.klikkami.amortizationloan;

import static android.Manifest.permission.CAMERA;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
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

import com.jalnemex.liveness.api.Detector;
import com.jalnemex.liveness.api.LivenessDetectionSDK;
import com.jalnemex.liveness.api.LivenessResult;
import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.photo.PicPhotoActivity;
import com.jz.klikkami.model.ExtraInputs;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AmortizationPicAuthActivity extends BaseActivity {


    @BindView(R.id.idcard_pic)
    ImageView idcard_pic;
    @BindView(R.id.ll_idcard_pic)
    View ll_idcard_pic;
    @BindView(R.id.img_employeeid)
    ImageView imgEmployeeId;
    @BindView(R.id.ll_employee_id)
    View ll_employeeid_pic;
    @BindView(R.id.salary_pic)
    ImageView salary_pic;
    @BindView(R.id.ll_salary_pic)
    View ll_salary_pic;
    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fg_idcard_pic)
    View fg_idcard_pic;

    @BindView(R.id.fg_employeeid_pic)
    View fg_employeeid_pic;

    @BindView(R.id.fg_salary_pic)
    View fg_salary_pic;

    @BindView(R.id.loan_type)
    AuthItem loan_type;

    @BindView(R.id.content)
    LinearLayout content;

    private PhotoPop photoPop;
    /**
     * Static, so these bitmaps are shared by every instance of the activity until releaseData
     * clears them; a non-null value stops getPersonalInfo from replacing that slot with the server
     * copy.
     */
    public static Bitmap idcardPic, employeePic, salaryPic, loanTypePic;

    /**
     * Slot key of the capture in progress: "2" ID card, "3" employee ID, "4" salary, or an
     * extra-input field name. It is set before the camera or SDK starts and read later by
     * savePhoto, uploadPic and showPhoto.
     */
    private String currentType = "";
    /**
     * Slot type tapped while the camera permission was still being requested.
     */
    private String pendingCameraType;
    /**
     * Request codes for the SDK guide screen and the liveness screen, matched in onActivityResult.
     */
    private static int REQUEST_USER_GUIDE = 100000;
    private static int REQUEST_LIVENESS_CODE = 100001;

    private Bitmap currentLivenessBitmap = null;
    private ArrayList<Detector.DetectionType> mAllDetectionActionList = new ArrayList<>();
    /**
     * Set from use_liveness in the user info response. It stays false until that response arrives,
     * so an early tap on the ID slot opens the photo popup instead of the SDK.
     */
    private Boolean useSdk = false;

    private long maxSizeInBytes = 1024 * 1024;
    private ListviewPop pop = null;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picauth_layout);
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.personal_info));
        list.add(getString(R.string.additional_info));
        list.add(getString(R.string.picture_auth));
        list.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(list);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // The popup passes the chosen slot type back, and gocamera checks the camera permission
        // before capturing.
        photoPop = new PhotoPop(this, type -> {
            gocamera(type);
        });
        initContentView();

        getPersonalInfo();
    }

    private void gocamera(String type) {
        if (ContextCompat.checkSelfPermission(this, CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, this call asks for it; goTocamera is reached from
            // onRequestPermissionsResult once it is granted.
            pendingCameraType = type;
            ActivityCompat.requestPermissions(this, new String[]{CAMERA},
                    8738);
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

    @OnClick(R.id.click_idcard_pic)
    void clickIdcardPic() {
        // With liveness on, the ID slot skips the popup and goes through license, then SDK.
        // currentType is set here because the SDK result path never receives a type.
        if (useSdk) {
            currentType = "2";
            requestLicense();
            return;
        }
        photoPop.setType("2");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R.id.frame_employeeid_pic)
    void clickEmployeeIdPic() {
        photoPop.setType("3");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R.id.frame_salary_pic)
    void clickSalaryPic() {
        photoPop.setType("4");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    /**
     * Shows the loading view, fetches the license and passes the string under "ret" to startSdk; a
     * parse exception falls back to the in-app camera for the ID slot.
     */
    private void requestLicense() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getLicense(new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object data) {
                super.onResult(errMsg, data);
                SubmitLoadingViewProxy.getProxy(AmortizationPicAuthActivity.this).hide();
                if (errMsg != null) {
                    gocamera("2");
                    return;
                }
                JSONObject obj = (JSONObject) data;
                try {
                    // If "ret" is absent, nothing else happens once the loading view is hidden.
                    if (obj.has("ret")) {
                        String time = obj.getString("ret");
                        startSdk(time);
                    }
                } catch (Exception e) {
                    gocamera("2");
                }
            }
        });
    }

    private void startSdk(String time) {
        //由SDK处理相机权限
        LivenessDetectionSDK.enableSDKHandleCameraPermission();

        //设置License Key、动作活检序列和请求码后进入SDK的活检页面
        LivenessDetectionSDK.from(AmortizationPicAuthActivity.this).
                setLicense(time).
                setActionSequence(getAction()).
                setRequestCode(REQUEST_LIVENESS_CODE).
                start();
    }

    // 从张嘴、左右摇头、眨眼中随机选一个要检测的动作
    private Detector.DetectionType getAction() {
        mAllDetectionActionList.add(Detector.DetectionType.MOUTH);
        mAllDetectionActionList.add(Detector.DetectionType.POS_YAW);
        mAllDetectionActionList.add(Detector.DetectionType.BLINK);
        Random random = new Random();
        return mAllDetectionActionList.get(random.nextInt(3));
    }

    /**
     * Opens the SDK's user guide on a white background. When it returns under REQUEST_USER_GUIDE,
     * onActivityResult calls requestLicense, which starts detection.
     */
    private void goSdk() {
        LivenessDetectionSDK.from(AmortizationPicAuthActivity.this).
                setMainBgColor(Color.WHITE).
                setRequestCode(REQUEST_USER_GUIDE).
                launchUserGuideActivity();
    }


    private void goTocamera(String type) {
        // currentType must be set before the camera opens, because the result path reads it to
        // decide which slot to save and upload.
        currentType = type;
        Intent intent = new Intent(this, PicPhotoActivity.class);
        intent.putExtra("quality", 0.5);
        startActivityForResult(intent, 0x107);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result counts only with result code 0x108 and a non-null intent. The image is
        // read from the static PhotoData.currentPhotoData, not from the intent, and it is saved
        // before the upload so that showPhoto finds it when the upload succeeds.
        if (requestCode == 0x107 && resultCode == 0x108 && data != null) {
            //camera
            Bitmap bitmap = PhotoData.currentPhotoData;
            String base64 = JZUtil.bitmapToBase64(bitmap);

            savePhoto(PhotoData.currentPhotoData);
            uploadPic("image/jpeg", base64, "");
        }
        // This is not chained to the camera check, so a 0x107 result also falls through to the
        // final else and reaches super.
        if (requestCode == REQUEST_LIVENESS_CODE) {
            if (LivenessResult.isSuccess()) {
                LivenessResult.getLivenessBitmap();
                Log.d("cja2y", LivenessResult.getPath());
                // The SDK's saved file is read into bytes and handed to CompressTask with a
                // 180-degree rotation on a new cached pool. Saving and uploading happen afterwards
                // in onPostExecute on the main thread.
                new CompressTask(JZUtil.getBytesByFile(LivenessResult.getPath()), 180).executeOnExecutor(Executors.newCachedThreadPool());
            }
        } else if (requestCode == REQUEST_USER_GUIDE) {
            requestLicense();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The slot is chosen by currentType. The fixed slots swap their placeholder for the image, and
     * the ID slot loads through Glide with the app context. The map lookup afterwards covers extra
     * fields, whose key is their field name.
     */
    private void showPhoto(String type) {
        switch (currentType) {
            case "2":
                if (idcardPic != null) {
                    idcard_pic.setVisibility(View.VISIBLE);
                    ll_idcard_pic.setVisibility(View.GONE);
                    GlideApp.with(PublicData.appContext).load(idcardPic).into(idcard_pic);
                }
                break;
            case "3":
                if (employeePic != null) {
                    setPhoto(imgEmployeeId, ll_employeeid_pic, employeePic);
                }
                break;
            case "4":
                if (salaryPic != null) {
                    setPhoto(salary_pic, ll_salary_pic, salaryPic);
                }
                break;
        }
        ImageView imageView = imageViews.get(currentType);
        if (imageView != null) {
            Bitmap data = imageViewsBitmapData.get(currentType);
            if (data != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(data);
            }
        }
    }

    private void setPhoto(ImageView imageView, View ll_view, Bitmap bitmap) {
        imageView.setVisibility(View.VISIBLE);
        ll_view.setVisibility(View.GONE);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Fixed slots keep their bitmap in a static field. Every slot, extra fields included, is also
     * put in imageViewsBitmapData under currentType, which showPhoto reads back.
     */
    private void savePhoto(Bitmap currentPhotoData) {
        switch (currentType) {
            case "2":
                idcardPic = currentPhotoData;
                break;
            case "3":
                employeePic = currentPhotoData;
                break;
            case "4":
                salaryPic = currentPhotoData;
                break;
        }
        imageViewsBitmapData.put(currentType, currentPhotoData);
    }

    private void setPhotoToView(ImageView imageView, View ll_view, String url) {
        imageView.setVisibility(View.VISIBLE);
        ll_view.setVisibility(View.GONE);
        GlideApp.with(PublicData.appContext).load(url).into(imageView);
    }

    /**
     * Shows a picture the server already has. Only the ID slot turns an empty URL back into its
     * placeholder; the other slots pass any URL straight to Glide.
     */
    private void showPhoto(String type, String url) {

        if (url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        switch (type) {
            case "2":
                if (TextUtils.isEmpty(url)) {
                    idcard_pic.setVisibility(View.GONE);
                    ll_idcard_pic.setVisibility(View.VISIBLE);
                } else {
                    setPhotoToView(idcard_pic, ll_idcard_pic, url);
                }
                break;
            case "3":
                setPhotoToView(imgEmployeeId, ll_employeeid_pic, url);
                break;
            case "4":
                setPhotoToView(salary_pic, ll_salary_pic, url);
                break;
            default:
                break;
        }

    }


    /**
     * Loads the user's saved details and applies two things from them: the liveness flag and, for
     * each non-null picture key, the stored URL, unless a local capture already fills that slot.
     */
    private void getPersonalInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getUserDetailInfo("3", new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationPicAuthActivity.this).hide();
                super.onResult(errMsg, data);
                // On error the toast is the only result: useSdk keeps its value and the slots keep
                // their placeholders.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastHint.showSystemToastSingleTop(errMsg);
                    return;
                }
                if (data != null) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        if (!jsonObject.isNull("ret")) {
                            JSONObject jsonObjectNext = jsonObject.getJSONObject("ret");
                            if (jsonObjectNext.has("use_liveness")) {
                                useSdk = jsonObjectNext.getBoolean("use_liveness");
                            }
                            // getJSONObject throws when picture_info_list is missing. The catch
                            // below then only logs, and useSdk, already set above, is kept.
                            JSONObject jsonObjectPic = jsonObjectNext.getJSONObject("picture_info_list");
                            if (!jsonObjectPic.isNull("idcard_hand")) {
                                fg_idcard_pic.setVisibility(View.VISIBLE);
                                String pic = jsonObjectPic.getString("idcard_hand");
                                // A capture made earlier in this run takes priority, so reopening
                                // the screen does not load the server URL over it.
                                if (idcardPic == null) {
                                    showPhoto("2", pic);
                                }
                            } else {
                                fg_idcard_pic.setVisibility(View.GONE);
                            }
                            if (!jsonObjectPic.isNull("work_license")) {
                                fg_employeeid_pic.setVisibility(View.VISIBLE);
                                String pic = jsonObjectPic.getString("work_license");
                                if (employeePic == null) {
                                    showPhoto("3", pic);
                                }
                            } else {
                                fg_employeeid_pic.setVisibility(View.GONE);
                            }
                            if (!jsonObjectPic.isNull("income_proof")) {
                                fg_salary_pic.setVisibility(View.VISIBLE);
                                String pic = jsonObjectPic.getString("income_proof");
                                if (salaryPic == null) {
                                    showPhoto("4", pic);
                                }
                            } else {
                                fg_salary_pic.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uploads with currentType as the picture kind. On success it toasts and calls showPhoto,
     * which reads currentType again, so that value must not change before this callback runs.
     */
    private void uploadPic(String mimeType, String base64, final String type) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture(currentType, mimeType, base64, new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationPicAuthActivity.this).hide();
                super.onResult(errMsg, data);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastHint.showSystemToastSingle(errMsg);
                    return;
                }
                //提交图片成功
                ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
                showPhoto(type);
            }
        });
    }


    /**
     * On a server error the message is shown and the user stays here; only a clean response moves
     * on to the bank step.
     */
    private void checkUpdatePic() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.checkUpdatePic(new NetWorkHandler() {
            @Override
            public void onResult(String errMsg, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationPicAuthActivity.this).hide();
                super.onResult(errMsg, data);
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastHint.showSystemToastSingle(errMsg);
                    return;
                }
                goNext();
            }
        });
    }


    @OnClick(R.id.next_picture_auth)
    void clickNext() {
        checkUpdatePic();

    }

    private void goNext() {
        startActivity(new Intent(this, AmortizationBankAuthActivity.class));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseData();
    }

    /**
     * finish clears the shared bitmaps at once, and onDestroy clears them again; clearing twice
     * has no further effect.
     */
    @Override
    public void finish() {
        super.finish();
        releaseData();
    }

    /**
     * Resetting the static bitmaps makes the next visit fall back to the server URLs in
     * getPersonalInfo instead of showing old captures.
     */
    private void releaseData() {
        idcardPic = null;
        employeePic = null;
        salaryPic = null;
        loanTypePic = null;
        imageViewsBitmapData.clear();
    }

    /**
     * imageViews maps an extra field name to its row's image view and is rebuilt by
     * initContentView. imageViewsBitmapData maps a slot key to the last bitmap captured for it.
     */
    private HashMap<String, ImageView> imageViews = new HashMap<>();
    private HashMap<String, Bitmap> imageViewsBitmapData = new HashMap<>();

    /**
     * Builds one upload row per extra input of AmortizationMainActivity.currentLoanUseInfo. When
     * that value is null, no rows are built and the existing ones are left in place.
     */
    private void initContentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (AmortizationMainActivity.currentLoanUseInfo != null) {
            ArrayList<ExtraInputs> extraInputs = AmortizationMainActivity.currentLoanUseInfo.getExtraInputs();
            int length = extraInputs.size();
            content.removeAllViews();
            imageViews.clear();
            for (int i = 0; i < length; i++) {
                // Inflated with a null parent, so the row is not attached until addView below, and
                // only when its name is accepted.
                View contentItem = layoutInflater.inflate(R.layout.item_uploadpic_layout, null);
                TextView item_name = contentItem.findViewById(R.id.item_name);
                TextView item_Des = contentItem.findViewById(R.id.item_Des);
                ImageView imgItemPick = contentItem.findViewById(R.id.item_pic);
                View item_click_pic = contentItem.findViewById(R.id.item_click_pic);
                ExtraInputs extraInputs1 = extraInputs.get(i);
                try {
                    // The dot is escaped because split takes a regex. "picture.car" gives the key
                    // "car"; "picture", "picture.a.b" or "photo.car" give no row.
                    String[] splits = extraInputs1.getExName().split("\\.");
                    if (splits != null && splits.length == 2) {
                        String picture = splits[0];
                        String fieldName = splits[1];
                        if (picture.equals("picture") && !TextUtils.isEmpty(fieldName)) {
                            item_name.setText(extraInputs1.getLabel());
                            item_Des.setText(extraInputs1.getPlaceholder());
                            imageViews.put(fieldName, imgItemPick);
                            item_click_pic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showPhotoPop(fieldName, extraInputs1);
                                }
                            });
                            content.addView(contentItem);
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
    }


    private void showPhotoPop(String type) {
        photoPop.setType(type);
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    /**
     * Passes the whole input along with the field name, so the popup gets its data as well as the
     * key.
     */
    private void showPhotoPop(String type, ExtraInputs extraInputs) {
        photoPop.setType(type, extraInputs);
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    /**
     * Decodes the image in two passes. The first reads only the bounds, to choose a sample size
     * for a 612 by 816 target; the second decodes the scaled-down pixels, and the result is then
     * rotated.
     */
    public class CompressTask extends AsyncTask<Void, Void, Bitmap> {

        private byte[] data;

        private int rotation;


        public CompressTask(byte[] data, int rotation) {

            this.data = data;
            this.rotation = rotation;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Log.i("hahachangetofile", System.currentTimeMillis() + "");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = JZUtil.calculateInSampleSize(options, 612, 816);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // With 180 degrees, the width and height stay the same. The filter flag smooths
                // the resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // A null decode, such as from unreadable bytes, means nothing is saved or uploaded.
            if (bitmap != null) {
                // The bitmap is compressed through JZUtil with 230, then turned 90 degrees more,
                // on top of the 180 already applied in doInBackground.
                currentLivenessBitmap = JZUtil.rotateBimap(90, JZUtil.compressBitmapToSize(bitmap, 230));
                String base64 = JZUtil.bitmapToBase64(currentLivenessBitmap);
                Log.i("hahaafterbase64", currentLivenessBitmap.getByteCount() + "");
                savePhoto(currentLivenessBitmap);
                uploadPic("image/jpeg", base64, "");
            }

        }

    }
}
