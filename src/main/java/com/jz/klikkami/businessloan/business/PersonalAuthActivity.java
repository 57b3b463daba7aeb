/*
 * Collects and submits a borrower's personal details and the front photo of their ID card. On
 * creation it wires the choice rows and popups, then getPersonalInfo fetches the choice options
 * and any saved values, fills the rows and builds the address popup. Choice rows show a display
 * label but keep a separate key for upload, and rows stay inert until the fetch returns. The Next
 * button validates the fields in a fixed order, asks the server about the email, may require a
 * code dialog, then posts everything and opens AdditionalInfoActivity. The photo path runs from
 * PhotoPop through the camera permission and IDCardPhotoActivity, then base64 upload and display.
 */
package com.jz.klikkami.businessloan.business;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.glide.GlideApp;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.R2;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.IDCardPhotoActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.pop.PopAddress;
import com.jz.klikkami.activity.pop.TrustPop;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.EmailCodeDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles every row registered in
 * initClickListener, telling them apart by view id.
 */
public class PersonalAuthActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R2.id.toolbar)
    Toolbar toolbar;


    @BindView(R2.id.sex)
    AuthItem sex;
    @BindView(R2.id.age)
    AuthItem age;
    @BindView(R2.id.occupation)
    AuthItem occupation;
    @BindView(R2.id.education)
    AuthItem education;
    @BindView(R2.id.email)
    AuthItem email;
    @BindView(R2.id.full_address)
    AuthItem full_address;
    @BindView(R2.id.living_address)
    AuthItem living_address;
    @BindView(R2.id.first_name)
    AuthItem first_name;
    @BindView(R2.id.id_no)
    AuthItem id_no;
    @BindView(R2.id.iv_idcard_front)
    ImageView iv_idcard_front;
    /**
     * Placeholder shown while no ID photo exists; getPersonalInfo and showPhoto always toggle it
     * against iv_idcard_front so that exactly one of the two is visible.
     */
    @BindView(R2.id.update_idcard_front)
    View update_idcard_front;

    private PhotoPop photoPop;
    /**
     * The three option lists start empty and are replaced whole by getPersonalInfo when the server
     * sends them; while a list is empty, its row shows a failure toast instead of a popup.
     */
    private ArrayList<PopItemInfo> job_category_options = new ArrayList<>();
    private ArrayList<PopItemInfo> education_degree_options = new ArrayList<>();
    private ArrayList<PopItemInfo> gender_options = new ArrayList<>();
    /**
     * One ListviewPop serves all three choice rows; the tag given to setValues comes back as the
     * third listener argument and picks the row to update.
     */
    private ListviewPop pop = null;
    private PopAddress popAddress = null;
    /**
     * False while the details fetch is in flight, which makes onClick ignore taps; the fetch
     * callback sets it to true on every result, errors included.
     */
    private Boolean hasinit = false;

    private String gender_value = "";//性别选择 展示firstname类似 但是上传时候  上传的是男 女的枚举类型
    private String job_category_value = "";//工作类 展示的是字符串 上传时候是枚举类型
    private String education_degree_value = "";//教育 展示的是字符串 上传时候是枚举类型
    /**
     * s is the key kept for upload, s1 is the label shown in the row, and s2 is the tag from
     * setValues; a tag matching no case changes nothing.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String s, String s1, String s2) {
            switch (s2) {
                case "gender_options":
                    sex.setItemValue(s1);
                    gender_value = s;
                    break;
                case "job_category_options":
                    occupation.setItemValue(s1);
                    job_category_value = s;
                    break;
                case "education_degree_options":
                    education.setItemValue(s1);
                    education_degree_value = s;
                    break;
            }
        }
    };
    /**
     * Address parts come from the saved details or from the address popup, and
     * updateUserDetailInfo sends them as they are; clickNext checks only the province for
     * emptiness.
     */
    private String family_province_value = "";
    private String family_city_value = "";
    private String family_area_value = "";
    private String family_town = "";

    /**
     * Created on first use and rebuilt whenever the email differs from the one it was built with;
     * onDestroy dismisses it if it is still showing.
     */
    private EmailCodeDialog dialog = null;
    private String dialogEmail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauth_layout);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.personal_info));
        titles.add(getString(R.string.additional_info));
        titles.add(getString(R.string.picture_auth));
        titles.add(getString(R.string.bank_auth));
        // The step header gets four titles in order: personal, additional, picture and bank.
        this.mStepView.setStepTitles(titles);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up arrow only finishes this screen and passes no result back.
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        // The listeners and list popups are set up before the fetch starts, so pop already exists
        // when hasinit becomes true; the address popup is built only in the fetch callback.
        initClickListener();
        initPop();
        getPersonalInfo();
    }

    private void initPop() {
        // The PhotoPop callback ignores its string argument and always goes through the camera
        // permission check.
        photoPop = new PhotoPop(this, s -> gocamera());
        pop = new ListviewPop(this, listListener);
    }

    private void initClickListener() {
        sex.setOnClickListener(this);
        education.setOnClickListener(this);
        occupation.setOnClickListener(this);
        email.setOnClickListener(this);
        living_address.setOnClickListener(this);
    }

    @BindView(R2.id.mStepView)
    TopItem mStepView;

    /**
     * The image and the placeholder both open the photo chooser, with its type reset to "1" every
     * time before it is shown.
     */
    @OnClick({R2.id.iv_idcard_front, R2.id.update_idcard_front})
    void getCamera() {
        photoPop.setType("1");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R2.id.tips)
    void tips() {
        new TrustPop(this).showAtLocation(contentView, Gravity.CENTER);
    }

    private void gocamera() {
        // Without camera permission, request it with code 8738, which onRequestPermissionsResult
        // matches; with permission, open the camera screen at once.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 8738);
        } else {
            gotoCamera();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before the first fetch result are dropped without feedback.
        if (!hasinit) {
            return;
        }
        // Each choice branch refuses an empty options list. The email row is registered too but
        // has no branch here, so tapping it does nothing in this handler.
        if (view.getId() == R.id.sex) {
            if (gender_options == null || gender_options.size() == 0) {
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            pop.setValues(gender_options, "gender_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (view.getId() == R.id.occupation) {
            if (job_category_options == null || job_category_options.size() == 0) {
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            pop.setValues(job_category_options, "job_category_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (view.getId() == R.id.education) {
            if (education_degree_options == null || education_degree_options.size() == 0) {
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            pop.setValues(education_degree_options, "education_degree_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        } else if (view.getId() == R.id.living_address) {
            // popAddress stays null until initAddressPop runs at the end of the fetch callback.
            if (popAddress == null) {
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            popAddress.showAtLocation(contentView, Gravity.CENTER);
        }
    }

    /**
     * Shows the loading view and blocks row taps until the server answers the request with
     * argument "1".
     */
    private void getPersonalInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        hasinit = false;
        Network.getUserDetailInfo("1", new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(PersonalAuthActivity.this).hide();
                super.onResult(error, data);
                // Set before the error check so that rows become tappable even after a failure;
                // the option lists then stay empty, so each choice row shows the failure toast.
                hasinit = true;
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                // Every level is checked with isNull, so a missing ret, personal_info_list,
                // options or user_info skips the rest quietly; a JSON exception is printed and
                // ends filling early.
                if (data != null) {
                    try {
                        JSONObject obj = (JSONObject) data;
                        if (!obj.isNull("ret")) {
                            JSONObject result = obj.getJSONObject("ret");
                            if (!result.isNull("personal_info_list")) {
                                JSONObject personalinfolist = result.getJSONObject("personal_info_list");
                                if (!personalinfolist.isNull("options")) {
                                    JSONObject options = personalinfolist.getJSONObject("options");

                                    // The options are parsed before user_info on purpose: the
                                    // JZUtil.getKey lookups below map the saved labels to keys
                                    // using these lists, and would find nothing if those ran
                                    // first.
                                    if (!options.isNull("job_category_options")) {
                                        job_category_options = JZUtil.getPopItemList(options.getJSONObject("job_category_options"));
                                    }
                                    if (!options.isNull("education_degree_options")) {
                                        education_degree_options = JZUtil.getPopItemList(options.getJSONObject("education_degree_options"));
                                    }
                                    if (!options.isNull("gender_options")) {
                                        gender_options = JZUtil.getPopItemList(options.getJSONObject("gender_options"));
                                    }
                                }
                                if (!personalinfolist.isNull("user_info")) {
                                    JSONObject personalinfo = personalinfolist.getJSONObject("user_info");
                                    // A null or empty idcard_front shows the placeholder; any
                                    // other value is loaded into the image view.
                                    String idcard = personalinfo.isNull("idcard_front") ? "" :
                                            personalinfo.getString("idcard_front");
                                    if (TextUtils.isEmpty(idcard)) {
                                        iv_idcard_front.setVisibility(View.GONE);
                                        update_idcard_front.setVisibility(View.VISIBLE);
                                    } else {
                                        update_idcard_front.setVisibility(View.GONE);
                                        iv_idcard_front.setVisibility(View.VISIBLE);
                                        String newIdcard = idcard;
                                        if (idcard.startsWith("http://")) {
                                            newIdcard = idcard.replace("http://", "https://");
                                        }
                                        // The same sample drawable covers the loading, null-model
                                        // and failed-load states.
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.drawable.item_cardphoto_sample)
                                                .fallback(R.drawable.item_cardphoto_sample)
                                                .error(R.drawable.item_cardphoto_sample);
                                        GlideApp.with(PublicData.appContext).load(newIdcard).apply(options).into(iv_idcard_front);
                                    }
                                    age.setItemValue(personalinfo.isNull("age") ? "" : personalinfo.getString("age"));
                                    first_name.setItemValue(personalinfo.isNull("real_name") ? "" : personalinfo.getString("real_name"));
                                    // The server returns a gender label; the label is shown, and
                                    // the key for upload is found in gender_options. The education
                                    // and job rows below follow the same pattern.
                                    sex.setItemValue(personalinfo.isNull("gender") ? "" : personalinfo.getString("gender"));
                                    gender_value = JZUtil.getKey(gender_options, personalinfo.isNull("gender") ? "" : personalinfo.getString("gender"));
                                    id_no.setItemValue(personalinfo.isNull("id_no") ? "" : personalinfo.getString("id_no"));
                                    education.setItemValue(personalinfo.isNull("education_degree") ? "" : personalinfo.getString("education_degree"));
                                    education_degree_value = JZUtil.getKey(education_degree_options, personalinfo.isNull("education_degree") ? "" : personalinfo.getString("education_degree"));
                                    occupation.setItemValue(personalinfo.isNull("job_category") ? "" : personalinfo.getString("job_category"));
                                    job_category_value = JZUtil.getKey(job_category_options, personalinfo.isNull("job_category") ? "" : personalinfo.getString("job_category"));
                                    email.setItemValue(personalinfo.isNull("email") ? "" : personalinfo.getString("email"));
                                    living_address.setItemValue((personalinfo.isNull("family_province") ? "" : personalinfo.getString("family_province")) + " " + (personalinfo.isNull("family_city") ? "" : personalinfo.getString("family_city")) + " " + (personalinfo.isNull("family_area") ? "" : personalinfo.getString("family_area")) +
                                            " " + (personalinfo.isNull("family_town") ? "" : personalinfo.getString("family_town")));
                                    full_address.setItemValue(personalinfo.isNull("family_detail_address") ? "" : personalinfo.getString("family_detail_address"));

                                    // The address parts are kept apart from the joined label
                                    // because submission reads these fields and not the row text.
                                    family_province_value = personalinfo.isNull("family_province") ? "" : personalinfo.getString("family_province");
                                    family_city_value = personalinfo.isNull("family_city") ? "" : personalinfo.getString("family_city");
                                    family_area_value = personalinfo.isNull("family_area") ? "" : personalinfo.getString("family_area");
                                    family_town = personalinfo.isNull("family_town") ? "" : personalinfo.getString("family_town");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after success, error and parse failure alike, so the address row always
                // gets a popup; after an error it is seeded with an empty province.
                initAddressPop();
            }
        });
    }

    /**
     * Builds a fresh address popup each time it is called, seeded only with the province. Its
     * listener joins the four chosen parts with spaces for the row label and stores each part for
     * upload.
     */
    private void initAddressPop() {
        popAddress = new PopAddress(this, family_province_value, "", "", "");
        popAddress.setListener((s, s1, s2, s3) -> {
            living_address.setItemValue(s + " " + s1 + " " + s2 + " " + s3);
            family_province_value = s;
            family_city_value = s1;
            family_area_value = s2;
            family_town = s3;

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks run in this order and the first failure shows its toast and stops. Name, NIK, age,
     * email and detail address are read from the displayed rows, while gender, education and job
     * use the stored keys, so a label whose key was not found still fails.
     */
    @OnClick(R2.id.next)
    void clickNext() {

        //Nama belakang
        if (TextUtils.isEmpty(first_name.getValue())) {
            Toast.makeText(this, "Nama belakang tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //NIK
        else if (TextUtils.isEmpty(id_no.getValue())) {
            Toast.makeText(this, "NIK tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (!JZUtil.veryID(id_no.getValue())) {
            Toast.makeText(this, "Format NIK salah", Toast.LENGTH_SHORT).show();
            return;
        }
        //Gender
        else if (TextUtils.isEmpty(gender_value)) {
            Toast.makeText(this, "Jenis Kelamin tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //Age
        else if (TextUtils.isEmpty(age.getValue())) {
            Toast.makeText(this, "Umur tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //Education
        else if (TextUtils.isEmpty(education_degree_value)) {
            Toast.makeText(this, "Pendidikan tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //Ocupations
        else if (TextUtils.isEmpty(job_category_value)) {
            Toast.makeText(this, "Pekerjaan tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //Email
        else if (TextUtils.isEmpty(email.getValue())) {
            Toast.makeText(this, "Email tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //Address
        else if (TextUtils.isEmpty(family_province_value)) {
            Toast.makeText(this, "Alamat Sesuai Domisili tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        //DetailAddress
        else if (TextUtils.isEmpty(full_address.getValue())) {
            Toast.makeText(this, "Alamat lengkap Sesuai Domisili tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every field passed, so submission goes on through the email state check.
        judgeEmail();
    }


    /**
     * Repeats the email empty check, then asks the server about the email. Only ret.ret equal to
     * "verify" opens the code dialog, and an error containing "invalid", "Invalid" or "1006" stops
     * with a toast. Any other error, a missing key or a parse failure falls through to submit; for
     * example, an error of "timeout" still submits.
     */
    private void judgeEmail() {
        if (TextUtils.isEmpty(email.getValue())) {
            Toast.makeText(this, "Email tidak boleh kosong", Toast.LENGTH_SHORT).show();
        } else {
            String emailStr = email.getValue();
            SubmitLoadingViewProxy.getProxy(this).show();
            Network.getEmailState(emailStr, new NetWorkHandler() {
                @Override
                public void onResult(String error, Object data) {
                    super.onResult(error, data);
                    SubmitLoadingViewProxy.getProxy(PersonalAuthActivity.this).hide();
                    if (!TextUtils.isEmpty(error)) {
                        // This is plain substring matching on the error text, so any message
                        // containing one of these pieces blocks submission.
                        if (error.contains("invalid") || error.contains("Invalid") || error.contains("1006")) {
                            ToastHint.showSystemToastSingle(error);
                        } else {
                            updateUserDetailInfo();
                        }
                    } else {
                        try {
                            JSONObject obj = (JSONObject) data;
                            if (!obj.has("ret")) {
                                updateUserDetailInfo();
                                return;
                            }
                            JSONObject ret = obj.getJSONObject("ret");
                            // The state sits two levels down, as ret.ret; a missing level counts
                            // as no verification needed.
                            if (!ret.has("ret")) {
                                updateUserDetailInfo();
                                return;
                            }
                            if (ret.getString("ret").equals("verify")) {
                                showEmailDialog(emailStr);
                            } else {
                                updateUserDetailInfo();
                            }
                        } catch (Exception e) {
                            updateUserDetailInfo();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the email code dialog; on success the listener hides it and submits the details.
     */
    private void showEmailDialog(String email) {
        if (dialog == null || !email.equals(dialogEmail)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialogEmail = email;
            dialog = EmailCodeDialog.getDialog(this, email).normalSize();
            dialog.setListener(new CodeDialog.CodeListener() {
                @Override
                public void success() {
                    // Hides the dialog before submitting so that the loading view from
                    // updateUserDetailInfo is not covered by it.
                    if (dialog != null) {
                        dialog.hide();
                    }
                    updateUserDetailInfo();
                }
            });
        }
        dialog.show();
    }


    /**
     * Builds the request from the displayed values plus the stored keys and address parts. An
     * exception from put is only printed, and the JSON built up to that point is still sent.
     */
    private void updateUserDetailInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject json = new JSONObject();
        try {
            json.put("real_name", first_name.getValue());
            json.put("gender", gender_value);
            json.put("id_no", id_no.getValue());
            json.put("age", age.getValue());
            json.put("job_category", job_category_value);
            json.put("education_degree", education_degree_value);
            json.put("email", email.getValue());
            json.put("family_province", family_province_value);
            json.put("family_city", family_city_value);
            json.put("family_area", family_area_value);
            json.put("family_town", family_town);
            json.put("family_detail_address", full_address.getValue());

        } catch (Exception e) {
            e.printStackTrace();
        }


        Network.updateUserDetailInfo(json, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(PersonalAuthActivity.this).hide();
                super.onResult(error, data);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                // Opens the next step without finishing this screen, so going back returns here
                // with the fields still filled in.
                startActivity(new Intent(PersonalAuthActivity.this, AdditionalInfoActivity.class));
            }
        });


    }


    /**
     * Passes quality 1.0 as a double extra and starts the camera screen with code 256, which
     * onActivityResult matches.
     */
    private void gotoCamera() {
        Intent idCardCamera = new Intent(this, IDCardPhotoActivity.class);
        idCardCamera.putExtra("quality", 1.0);
        startActivityForResult(idCardCamera, 256);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored here but still reach super below.
        if (requestCode == 8738) {
            // an interrupted request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                // A refusal or an empty result opens the dialog that points to the app's system
                // settings.
                showPermissionDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Built once with setCancelable(false), so it closes only through its buttons, and both of
     * them cancel it.
     */
    AlertDialog mPermissionDialog;
    /**
     * Used to build the package: URI for the app details settings page.
     */
    String mPackName = "com.myapp.klikkami";

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this).setMessage(getString(R.string.disable_permission_tips))
                    .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    }).setCancelable(false).create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // path stays empty; it passes through uploadPic to showPhoto, which does not use it.
        String path = "";
        // Handles only request code 256 together with result code 257. The photo is read from
        // PhotoData.currentPhotoData, and the intent is only checked for null, so a null intent
        // uploads nothing.
        if (requestCode == 256 && resultCode == 257) {
            if (data != null) {
                // Timestamps are logged before and after the base64 conversion to measure how long
                // it takes.
                Log.i("hahabeforebase64", "" + System.currentTimeMillis());
                String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64", "" + System.currentTimeMillis());
                uploadPic("image/jpeg", base64, path);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Uploads the image with type "1" and the given mime type; on success it shows a toast and
     * then displays the photo, and on error it shows the server message.
     */
    private void uploadPic(String images_type, String imagedata, String path) {
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture("1", images_type, imagedata, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(PersonalAuthActivity.this).hide();
                super.onResult(error, data);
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
     * Shows the bitmap held in memory rather than a server link; if PhotoData.currentPhotoData is
     * null, the views stay as they were.
     */
    private void showPhoto(String path) {
        if (PhotoData.currentPhotoData != null) {
            iv_idcard_front.setVisibility(View.VISIBLE);
            update_idcard_front.setVisibility(View.GONE);
            GlideApp.with(PublicData.appContext).load(PhotoData.currentPhotoData).into(iv_idcard_front);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing stops its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
