/*
 * Runs the picture step of a four-step flow, letting the user capture and upload photos for three
 * fixed slots ("2", "3", "4") plus any picture items listed in
 * AmortizationMainActivity.currentLoanUseInfo. On create it builds those dynamic items and fetches
 * server pictures, showing a server URL only when no locally captured bitmap exists for that slot.
 * A tap opens PhotoPop, whose callback goes through the camera permission check to
 * PicPhotoActivity; the returned bitmap is saved under currentType, uploaded as base64 and then
 * displayed. Captured bitmaps sit in static fields that releaseData clears on finish or destroy.
 * Next asks the server to check the uploads and opens BankAuthActivity on success.
 */
package com.jz.klikkami.businessloan.business;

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
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.photo.PicPhotoActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.ExtraInputs;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// 图片认证
public class PicAuthActivity extends BaseActivity {

    @BindView(R.id.step_view)
    TopItem mStepView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.idcard_pic)
    ImageView idcard_pic;
    @BindView(R.id.img_employeeid)
    ImageView employeeid_pic;
    @BindView(R.id.salary_pic)
    ImageView salary_pic;

    @BindView(R.id.ll_idcard_pic)
    View ll_idcard_pic;
    @BindView(R.id.ll_employee_id)
    View ll_employeeid_pic;
    @BindView(R.id.ll_salary_pic)
    View ll_salary_pic;

    @BindView(R.id.loan_type)
    AuthItem loan_type;

    @BindView(R.id.fg_idcard_pic)
    View fg_idcard_pic;
    @BindView(R.id.fg_employeeid_pic)
    View fg_employeeId_pic;
    @BindView(R.id.fg_salary_pic)
    View fg_salary_pic;

    /**
     * Static, so they outlive one activity instance; releaseData resets them, and getPersonalInfo
     * reads them to decide whether a server image may be shown in a slot.
     */
    public static Bitmap idcardPic, employeeIdPic, salaryPic, loanTypePic;
    /**
     * Slot key of the photo in progress: "2", "3", "4" for the fixed slots or a dynamic item's
     * name. Set in goTocamera, then read by savePhoto, showPhoto and uploadPic after the camera
     * returns.
     */
    private String currentType = "";
    /**
     * Slot type tapped while the camera permission was still being requested.
     */
    private String pendingCameraType;
    private ListviewPop pop = null;

    /**
     * Dynamic picture items keyed by the name part of exName; filled by initContentView and looked
     * up by showPhoto using currentType.
     */
    private HashMap<String, ImageView> imageViews = new HashMap<>();
    /**
     * Captured bitmaps keyed like currentType, the fixed slots included; cleared by releaseData.
     */
    private HashMap<String, Bitmap> imageViewsBitmapData = new HashMap<>();

    @BindView(R.id.content)
    LinearLayout content;
    private PhotoPop photoPop;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picauth_layout);
        // Titles for the step indicator, with this screen third of the four.
        List<String> mSteps = new ArrayList<>();
        mSteps.add(getString(R.string.personal_info));
        mSteps.add(getString(R.string.additional_info));
        mSteps.add(getString(R.string.picture_auth));
        mSteps.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(mSteps);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Going back calls finish, which through the override below also runs releaseData.
            toolbar.setNavigationOnClickListener((view) -> finish());
        }
        // The popup's callback hands back a string, and gocamera turns it into the slot type.
        photoPop = new PhotoPop(this,data -> gocamera(data));
        // Dynamic items are built before the server request; the response only updates the three
        // fixed slots.
        initContentView();
        getPersonalInfo();
    }
    private  void gocamera(String type){
        // Without camera permission this call requests it; the camera opens from
        // onRequestPermissionsResult once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            pendingCameraType = type;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 8738);
        }else {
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
    void clickIdcardPic(){
        // Type "2" is the key that savePhoto and showPhoto route to idcardPic and idcard_pic; "3"
        // and "4" below do the same for the employee id and salary slots.
        photoPop.setType("2");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }
    @OnClick(R.id.frame_employeeid_pic)
    void clickEmployeeIdPic(){
        photoPop.setType("3");
        photoPop.showAtLocation(contentView, Gravity.CENTER);

    }
    @OnClick(R.id.frame_salary_pic)
    void clickSalaryPic(){
        photoPop.setType("4");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    private void goTocamera(String type) {
        // Set before launching because the result handler has no other record of which slot the
        // photo belongs to.
        currentType = type;
        Intent intent = new Intent(this, PicPhotoActivity.class);
        intent.putExtra("quality", 0.5);
        // 263 is the request code onActivityResult checks for.
        startActivityForResult(intent,263);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 263 with result 264 is handled here, and everything else goes to the
        // superclass. The Intent must be non-null, but its extras are not read: the bitmap comes
        // from the shared PhotoData.currentPhotoData.
        if (requestCode == 263 && resultCode == 264) {
            if (data != null) {
                String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64", "" + System.currentTimeMillis());

                // Saving comes before the upload so the bitmap is already stored under currentType
                // when the upload callback calls showPhoto.
                savePhoto(PhotoData.currentPhotoData);
                // The MIME type is fixed to JPEG and path is empty; the slot the upload goes to is
                // taken from currentType inside uploadPic.
                uploadPic("image/jpeg",base64,"");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showPhotoToView(View view, ImageView imageView, Bitmap data) {
        imageView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        imageView.setImageBitmap(data);
    }

    /**
     * The branch follows currentType. For "2", "3" or "4" the stored static bitmap replaces that
     * slot's placeholder layout. Then any dynamic ImageView registered under the same key is made
     * visible with the bitmap from imageViewsBitmapData. Nothing changes when no bitmap is stored.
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
                if (employeeIdPic != null) {
                    employeeid_pic.setVisibility(View.VISIBLE);
                    ll_employeeid_pic.setVisibility(View.GONE);
                    employeeid_pic.setImageBitmap(employeeIdPic);
                }
                break;
            case "4":
                if (salaryPic != null) {
                    salary_pic.setVisibility(View.VISIBLE);
                    ll_salary_pic.setVisibility(View.GONE);
                    salary_pic.setImageBitmap(salaryPic);
                }
                break;
        }
        ImageView imageView = imageViews.get(currentType);
        if (imageView != null) {
            Bitmap bitmap = imageViewsBitmapData.get(currentType);
            if (bitmap != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private void savePhoto(Bitmap data) {
        // Any other currentType, such as a dynamic item's name, is kept only in the map below; the
        // map put always runs, so the fixed slots are stored there as well.
        switch (currentType) {
            case "2":
                idcardPic = data;
                break;
            case "3":
                employeeIdPic = data;
                break;
            case "4":
                salaryPic = data;
                break;
        }
        imageViewsBitmapData.put(currentType, data);
    }

    private void showPhoto(String type, String url) {
        if (url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        switch (type) {
            case "2":
                idcard_pic.setVisibility(View.VISIBLE);
                ll_idcard_pic.setVisibility(View.GONE);
                GlideApp.with(PublicData.appContext).load(url).into(idcard_pic);
                break;
            case "3":
                employeeid_pic.setVisibility(View.VISIBLE);
                ll_employeeid_pic.setVisibility(View.GONE);
                GlideApp.with(PublicData.appContext).load(url).into(employeeid_pic);
                break;
            case "4":
                salary_pic.setVisibility(View.VISIBLE);
                ll_salary_pic.setVisibility(View.GONE);
                GlideApp.with(PublicData.appContext).load(url).into(salary_pic);
                break;
        }
    }

    private void getPersonalInfo() {
        // The loading view is hidden in the callback before the error check, so it is dismissed on
        // every outcome.
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getUserDetailInfo("3",
                new NetWorkHandler() {
                    @Override
                    public void onResult(String error, Object object) {
                        SubmitLoadingViewProxy.getProxy(PicAuthActivity.this).hide();
                        super.onResult(error, object);
                        if (!TextUtils.isEmpty(error)) {
                            ToastHint.showSystemToastSingleTop(error);
                            return;
                        }
                        if (object != null) {
                            try {
                                JSONObject jsonObject = (JSONObject) object;
                                // Expected shape: ret holds picture_info_list, whose keys
                                // idcard_hand, work_license and income_proof each carry a URL. A
                                // missing picture_info_list throws JSONException, which the catch
                                // only prints, leaving all frames as they were.
                                if (!jsonObject.isNull("ret")) {
                                    jsonObject = jsonObject.getJSONObject("ret");
                                    JSONObject detailJson = jsonObject.getJSONObject("picture_info_list");
                                    // A present key shows that slot's frame, but the URL is loaded
                                    // only if no photo was captured locally, so a fresh capture is
                                    // not overwritten by the server copy. An absent or null key
                                    // hides the frame.
                                    if (!detailJson.isNull("idcard_hand")) {
                                        fg_idcard_pic.setVisibility(View.VISIBLE);
                                        String url = detailJson.getString("idcard_hand");
                                        if (idcardPic == null) {
                                            showPhoto("2", url);
                                        }
                                    }else {
                                        fg_idcard_pic.setVisibility(View.GONE);
                                    }
                                    if (!detailJson.isNull("work_license")) {
                                        fg_employeeId_pic.setVisibility(View.VISIBLE);
                                        String url = detailJson.getString("work_license");
                                        if (employeeIdPic == null) {
                                            showPhoto("3", url);
                                        }
                                    }else {
                                        fg_employeeId_pic.setVisibility(View.GONE);
                                    }
                                    if (!detailJson.isNull("income_proof")) {
                                        fg_salary_pic.setVisibility(View.VISIBLE);
                                        String url = detailJson.getString("income_proof");
                                        if (salaryPic == null) {
                                            showPhoto("4", url);
                                        }
                                    }else {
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
     * pic is base64 image data and type is its MIME type; the slot sent is currentType at call
     * time. On success a toast is shown and showPhoto displays the saved bitmap; on error only the
     * message appears and the stored bitmap is kept.
     */
    private void uploadPic(String type, String pic, final String path) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture(currentType, type, pic,
                new NetWorkHandler() {
                    @Override
                    public void onResult(String error, Object object) {
                        SubmitLoadingViewProxy.getProxy(PicAuthActivity.this).hide();
                        super.onResult(error, object);
                        if (!TextUtils.isEmpty(error)) {
                            ToastHint.showSystemToastSingle(error);
                            return;
                        }
                        ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
                        showPhoto(path);
                    }
                });
    }

    /**
     * Next proceeds only when the server reply has no error text; otherwise the message is shown
     * and the user stays on this screen.
     */
    private void checkUpdatePic() {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.checkUpdatePic(
                new NetWorkHandler() {
                    @Override
                    public void onResult(String error, Object object) {
                        SubmitLoadingViewProxy.getProxy(PicAuthActivity.this).hide();
                        super.onResult(error, object);
                        if (!TextUtils.isEmpty(error)) {
                            ToastHint.showSystemToastSingle(error);
                            return;
                        }
                        goNext();
                    }
                });
    }

    @OnClick(R.id.next)
    void clickNext() {
        checkUpdatePic();
    }

    private void goNext() {
        Intent intent = new Intent(PicAuthActivity.this, BankAuthActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static bitmaps so a later instance of this screen starts without earlier
        // captures.
        releaseData();
    }

    @Override
    public void finish() {
        // finish and onDestroy both run releaseData on a normal close; the repeat just sets the
        // same fields to null and clears an empty map.
        super.finish();
        releaseData();
    }

    private void releaseData() {
        idcardPic = null;
        employeeIdPic = null;
        salaryPic = null;
        loanTypePic = null;
        imageViewsBitmapData.clear();
    }

    private void initContentView() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // With no currentLoanUseInfo, no dynamic items are built and content keeps its layout
        // contents.
        if (AmortizationMainActivity.currentLoanUseInfo != null) {
            ArrayList<ExtraInputs> extraInputs = AmortizationMainActivity.currentLoanUseInfo.getExtraInputs();
            int size = extraInputs.size();
            // Clearing both first keeps a re-run from adding duplicate rows or leaving stale keys.
            content.removeAllViews();
            imageViews.clear();
            for (int i = 0; i < size; i++) {
                // Inflated with a null parent, so the item root's layout parameters from XML are
                // not applied.
                View contentItem = mInflater.inflate(R.layout.item_uploadpic_layout, null);
                TextView item_name = (TextView) contentItem.findViewById(R.id.item_name);
                TextView item_Des = (TextView) contentItem.findViewById(R.id.item_Des);
                ImageView item_pic = (ImageView) contentItem.findViewById(R.id.item_pic);
                View item_click_pic = contentItem.findViewById(R.id.item_click_pic);
                final ExtraInputs info = extraInputs.get(i);
                // An exception for one entry skips only that entry, because the catch around it is
                // empty.
                try {
                    // exName has the form "picture.<type>"
                    String[] s = info.getExName().split("\\.");
                    // Exactly two parts are required: "picture.slip" gives type "picture" and name
                    // "slip". "picture." yields one part because split drops trailing empty
                    // strings, and "picture.a.b" yields three; both are skipped.
                    if (s.length == 2) {
                        String type = s[0];
                        final String name = s[1];
                        if (type.equals("picture")) {
                            if (!TextUtils.isEmpty(name)) {
                                item_name.setText(info.getLabel());
                                item_Des.setText(info.getPlaceholder());
                                // The name becomes the slot key: the popup receives it, and it
                                // later links the captured bitmap back to this item_pic.
                                imageViews.put(name, item_pic);
                                item_click_pic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPhotoPop(name,info);
                                    }
                                });
                                content.addView(contentItem);
                            }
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
     * Passes the item's ExtraInputs along with its type, unlike the fixed slots, which only set a
     * type.
     */
    private void showPhotoPop(String type,ExtraInputs extraInputs) {
        photoPop.setType(type,extraInputs);
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }
}
