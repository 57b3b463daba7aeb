/*
 * Collects the first step of a loan application: identity, gender, age, job, education, email and
 * home address, plus a photo of the identity card's front. On start it fetches the saved profile
 * and option lists from the server, fills the form, and unlocks clicks only once that reply
 * arrives. Picking a photo leads through the camera permission to IDCardPhotoActivity; the photo
 * is uploaded, and any recognised identity data is offered in a confirmation dialog that can
 * overwrite the form. Submitting runs local checks, then an email-state check that may require a
 * code dialog, then saves the profile and opens AmortizationAdditionalInfoActivity. Editing is
 * gated by canEdit, except for the birth date picker.
 */
package com.jz.klikkami.amortizationloan;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.zalrovia.publiclib.util.BirthdayToAgeUtil;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.AuthItem;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.zalrovia.publiclib.view.pop.ListviewPop;
import com.zalrovia.publiclib.view.pop.PopItemInfo;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.IDCardPhotoActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.pop.PopAddress;
import com.jz.klikkami.activity.pop.PopJobCat;
import com.jz.klikkami.activity.pop.TrustPop;
import com.jz.klikkami.amortizationloan.model.JobDetailInfo;
import com.jz.klikkami.amortizationloan.model.JobInfo;
import com.jz.klikkami.model.UserInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.tabversion.TabVersionConstant;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.CommonDialog;
import com.jz.klikkami.view.dialog.DatePickerFragment;
import com.jz.klikkami.view.dialog.EmailCodeDialog;
import com.jz.klikkami.view.dialog.IdnumDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人认证阶段一
 */
public class AmortizationPersonalAuthActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Request code passed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUIRE_CAMER_PERMISSION = 0x2222;
    /**
     * Request code for IDCardPhotoActivity; onActivityResult acts only when it comes back paired
     * with PHOTO_RESULT_CODE.
     */
    private static final int PHOTO_REQUEST_CAMERA = 0x100;
    /**
     * Result code (0x101) that IDCardPhotoActivity must return for the captured photo in
     * PhotoData.currentPhotoData to be uploaded; any other result goes to the superclass.
     */
    private static final int PHOTO_RESULT_CODE = 257;

    String date_of_birth = "";

    @BindView(R.id.real_name)
    AuthItem first_name;
    @BindView(R.id.id_no)
    AuthItem id_no;
    @BindView(R.id.sex)
    AuthItem sex;
    @BindView(R.id.et_age)
    AuthItem age;
    @BindView(R.id.occupation)
    AuthItem occupation;
    @BindView(R.id.education)
    AuthItem education;
    @BindView(R.id.email)
    AuthItem email;
    @BindView(R.id.living_address)
    AuthItem living_address;
    @BindView(R.id.full_address)
    AuthItem full_address;
    @BindView(R.id.date_of_birth)
    AuthItem dob;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.step_view)
    TopItem mStepView;
    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    @BindView(R.id.update_idcard_front)
    View update_idcard_front;
    @BindView(R.id.protocol_tip)
    TextView protocol_tip;

    private PhotoPop photoPop;
    AlertDialog mPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the bound views such as mStepView and toolbar are used
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauth_layout);

        // The four titles label the steps of the whole application flow; this screen is the first
        // of them.
        List<String> titles =new ArrayList<>();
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
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Overwrites the field's initial value; from here on it decides whether list pickers open
        // and whether fetched values are editable.
        canEdit = TabVersionConstant.applyCanEdit;

        // Listeners and pops are set up before getPersonalInfo, because its callback and the click
        // handler both rely on pop and the address pop being ready.
        initClickListener();
        initPop();
        getPersonalInfo();

        // The protocol tip is shown only when editing is disabled, letting the user read why
        // fields are locked.
        if (!canEdit) {
            protocol_tip.setVisibility(View.VISIBLE);
        } else {
            protocol_tip.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.protocol_tip)
    void clickTip(View v){
        // Single-button dialog; its callback is empty, so pressing confirm runs no extra work
        // here.
        CommonDialog.getDialog(this,true)
                .smallSize()
                .setLayout(getString(R.string.old_user_tip), new CommonDialog.DialogButton(getString(R.string.confirm_title)))
                .setDialogCallback(new CommonDialog.DialogCallback() {
                    @Override
                    public void onClick(int which, String id) {

                    }
                })
                .show();
    }

    private void initPop() {
        // The camera path reported by PhotoPop is ignored; the pop only serves to trigger the
        // permission check and camera launch.
        photoPop = new PhotoPop(this, path -> openCamera());

        pop = new ListviewPop(this, listListener);
        jobpop = new PopJobCat(this);
    }

    private void initClickListener() {
        sex.setOnClickListener(this);
        education.setOnClickListener(this);
        occupation.setOnClickListener(this);
        email.setOnClickListener(this);
        living_address.setOnClickListener(this);
        dob.setOnClickListener(this);
    }

    /**
     * Bound to both the image and the upload placeholder, so tapping either reopens the photo pop;
     * getPersonalInfo also calls it when no card image is on file.
     */
    @OnClick({R.id.iv_idcard_front, R.id.update_idcard_front})
    void getCamera() {
        photoPop.setType("1");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R.id.tips)
    void tips(){
        TrustPop pop = new TrustPop(this);
        pop.showAtLocation(contentView, Gravity.CENTER);
    }

    /**
     * When permission is missing, the camera starts later from onRequestPermissionsResult on
     * grant; otherwise it starts at once.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUIRE_CAMER_PERMISSION);
        } else {
            gotoCamera();
        }
    }

    /**
     * These hold server keys, not display text: the views show the label, while these values are
     * what updateUserDetailInfo sends and clickNext checks.
     */
    private String gender_value = "";
    private String date_of_birth_value = "";
    private String job_category_value = "";
    private String borrowing_apps_value = "";
    private String education_degree_value = "";

    /**
     * Makes getPersonalInfo open the photo pop automatically when the profile has no card front
     * image; it also seeds canEdit's initial value.
     */
    private Boolean showUploadPicPop = true;

    /**
     * Keys that block submission in clickNext when borrowing_apps_value equals one of them.
     */
    private String[] appsKey = {"100"};

    @Override
    public void onClick(View view) {

        // Every click is ignored until the profile request has answered, so the pickers never open
        // with option lists that have not loaded yet.
        if(!hasinit)return;

        // The birth date picker is handled before the canEdit check, so it stays usable even when
        // other fields are locked; DatePickerFragment reports back through onDateSet.
        if (view.getId() == R.id.date_of_birth) {
            DatePickerFragment newFragment = new DatePickerFragment();
            newFragment.show(getSupportFragmentManager(), "Date Picker");
            return;
        }

        if(!canEdit){
            return;
        }

        // Each list picker is refused with a toast when its options were not delivered; the type
        // string passed to setValues is the tag listListener switches on.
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
            // popAddress is created only at the end of the profile request, so until then the
            // address field shows the failure toast.
            if (popAddress == null) {
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            popAddress.showAtLocation(contentView, Gravity.CENTER);
        }
    }

    /**
     * Builds a JobInfo per array element, each with its nested "optiopns" entries. A missing key
     * becomes "--", and a missing value becomes "0" at top level or "--" for details. For example,
     * [{"key":"A","value":"3"}] gives one JobInfo named A with id 3 and no detail list set. Any
     * parse exception ends the loop quietly and returns the entries built so far.
     */
    private ArrayList<JobInfo> getJobdetails(JSONArray array) {
        ArrayList<JobInfo> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                JobInfo en = new JobInfo();
                en.setName(object.has("key") ? object.getString("key") : "--");
                en.setJob_id(object.has("value") ? object.getString("value") : "0");
                ArrayList<JobDetailInfo> detailList = new ArrayList<>();
                if (object.has("optiopns")) {
                    JSONArray jsonArray = object.getJSONArray("optiopns");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JobDetailInfo entity = new JobDetailInfo();
                        JSONObject object1 = jsonArray.getJSONObject(j);
                        entity.setName(object1.has("key") ? object1.getString("key") : "--");
                        entity.setJob_id(object1.has("value") ? object1.getString("value") : "--");
                        detailList.add(entity);
                    }
                    en.setDetail(detailList);
                }
                list.add(en);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Option lists for the pickers, replaced by the profile response; they start empty so
     * onClick's size checks see nothing to pick.
     */
    private ArrayList<PopItemInfo> job_category_options = new ArrayList<>();
    private ArrayList<PopItemInfo> education_degree_options = new ArrayList<>();
    private ArrayList<PopItemInfo> gender_options = new ArrayList<>();
    private ArrayList<PopItemInfo> borrowing_apps_options = new ArrayList<>();
    private ArrayList<JobInfo> jobdetails = new ArrayList<>();
    private ListviewPop pop = null;
    private PopJobCat jobpop = null;
    private PopAddress popAddress = null;
    /**
     * Gates onClick; set false when the profile request starts and true once its callback runs,
     * whether it succeeded or failed.
     */
    private Boolean hasinit = false;

    /**
     * The reply nests ret, then personal_info_list, which holds is_new, options and user_info.
     * Options are parsed before user_info on purpose: the gender, education and job keys are
     * looked up with JZUtil.getKey in the lists just loaded, turning the displayed label back into
     * the key sent on submit. A parse exception skips the rest of the block but still reaches
     * initAddressPop and the photo prompt.
     */
    private void getPersonalInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();
        hasinit = false;
        Network.getUserDetailInfo("1", new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                super.onResult(error, data);
                SubmitLoadingViewProxy.getProxy(AmortizationPersonalAuthActivity.this).hide();
                hasinit = true;
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                } else {
                    String url = "";
                    try {
                        if (data != null) {
                            JSONObject data_json = (JSONObject) data;
                            if (!data_json.isNull("ret")) {
                                data_json = data_json.getJSONObject("ret");
                                if (!data_json.isNull("personal_info_list")) {
                                    data_json = data_json.getJSONObject("personal_info_list");
                                    // For a new user the shared static userInfo is replaced with a
                                    // fresh object holding only the phone number from PublicData.
                                    if(data_json.has("is_new")&&!data_json.isNull("is_new")){
                                        boolean is_new = data_json.getBoolean("is_new");
                                        if(is_new){
                                            userInfo = new UserInfo();
                                            userInfo.setPhone(PublicData.phone);
                                        }
                                    }
                                    if (!data_json.isNull("options")) {
                                        JSONObject options_json = data_json.getJSONObject("options");
                                        if (!options_json.isNull("job_category_options")) {
                                            JSONObject job_category_option_json = options_json.getJSONObject("job_category_options");
                                            job_category_options = JZUtil.getPopItemList(job_category_option_json);
                                        }
                                        if (!options_json.isNull("education_degree_options")) {
                                            JSONObject education_degree_option_json = options_json.getJSONObject("education_degree_options");
                                            education_degree_options = JZUtil.getPopItemList(education_degree_option_json);
                                        }
                                        if (!options_json.isNull("gender_options")) {
                                            JSONObject gender_options_json = options_json.getJSONObject("gender_options");
                                            gender_options = JZUtil.getPopItemList(gender_options_json);
                                        }
                                        if (!options_json.isNull("borrowing_apps_option")) {
                                            JSONObject borrowing_apps_option_json = options_json.getJSONObject("borrowing_apps_option");
                                            borrowing_apps_options = JZUtil.getPopItemList(borrowing_apps_option_json);
                                        }
                                    }
                                    if (!data_json.isNull("user_info")) {
                                        JSONObject user_info_json = data_json.getJSONObject("user_info");

                                        // An empty URL shows the upload placeholder; a present one
                                        // swaps in the image view, and is also what stops the
                                        // automatic photo pop below.
                                        url = user_info_json.isNull("idcard_front") ? "" : user_info_json.getString("idcard_front");
                                        if (!TextUtils.isEmpty(url)) {
                                            update_idcard_front.setVisibility(View.GONE);
                                            iv_idcard_front.setVisibility(View.VISIBLE);

                                            if (url.startsWith("http://")) {
                                                url = url.replace("http://", "https://");
                                            }

                                            // The sample card drawable stands in while loading, on
                                            // a null model and on failure, so the slot never shows
                                            // blank.
                                            RequestOptions requestOptions = new RequestOptions()
                                                    .placeholder(R.drawable.item_cardphoto_sample)
                                                    .fallback(R.drawable.item_cardphoto_sample)
                                                    .error(R.drawable.item_cardphoto_sample);
                                            GlideApp.with(PublicData.appContext).load(url).apply(requestOptions).into(iv_idcard_front);
                                        } else {
                                            iv_idcard_front.setVisibility(View.GONE);
                                            update_idcard_front.setVisibility(View.VISIBLE);
                                        }

                                        // Each item is filled with the server value, or an empty
                                        // string when it is null, and canEdit decides whether the
                                        // user may change it.
                                        first_name.setItemValue(user_info_json.isNull("real_name") ? "" : user_info_json.getString("real_name"), canEdit);
                                        id_no.setItemValue(user_info_json.isNull("id_no") ? "" : user_info_json.getString("id_no"), canEdit);
                                        sex.setItemValue(user_info_json.isNull("gender") ? "" : user_info_json.getString("gender"), canEdit);
                                        age.setItemValue(user_info_json.isNull("age") ? "" : user_info_json.getString("age"), canEdit);
                                        gender_value = JZUtil.getKey(gender_options, user_info_json.isNull("gender") ? "" : user_info_json.getString("gender"));
                                        education.setItemValue(user_info_json.isNull("education_degree") ? "" : user_info_json.getString("education_degree"), canEdit);
                                        education_degree_value = JZUtil.getKey(education_degree_options, user_info_json.isNull("education_degree") ? "" : user_info_json.getString("education_degree"));
                                        occupation.setItemValue(user_info_json.isNull("job_category") ? "" : user_info_json.getString("job_category"), canEdit);
                                        job_category_value = JZUtil.getKey(job_category_options, user_info_json.isNull("job_category") ? "" : user_info_json.getString("job_category"));
                                        email.setItemValue(user_info_json.isNull("email") ? "" : user_info_json.getString("email"), canEdit);

                                        // Joins the four address parts with spaces, e.g. "P C A
                                        // T"; an absent or null part counts as "".
                                        living_address.setItemValue((user_info_json.isNull("family_province") ? "" : user_info_json.getString("family_province")) + " " + (user_info_json.isNull("family_city") ? "" : user_info_json.getString("family_city")) + " " + (user_info_json.isNull("family_area") ? "" : user_info_json.getString("family_area")) + " " + (user_info_json.isNull("family_town") ? "" : user_info_json.getString("family_town")), canEdit);
                                        full_address.setItemValue(user_info_json.isNull("family_detail_address") ? "" : user_info_json.getString("family_detail_address"), canEdit);
                                        family_province_value = user_info_json.isNull("family_province") ? "" : user_info_json.getString("family_province");
                                        family_city_value = user_info_json.isNull("family_city") ? "" : user_info_json.getString("family_city");
                                        family_area_value = user_info_json.isNull("family_area") ? "" : user_info_json.getString("family_area");
                                        family_town = user_info_json.isNull("family_town") ? "" : user_info_json.getString("family_town");
                                    }
                                }
                            }
                        }
                        // The birth date row is shown only when no age is known, since age can
                        // then be derived from a picked date in onDateSet.
                        if (!TextUtils.isEmpty(age.getValue())) {
                            dob.setVisibility(View.GONE);
                        } else {
                            dob.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Always rebuilt after the reply, seeded with whatever province was loaded, so
                    // the address picker exists even when parsing failed.
                    initAddressPop();

                    if(showUploadPicPop&&TextUtils.isEmpty(url)){
                        getCamera();
                    }
                }
            }
        });
    }

    private void showUserInfoDialog() {
    }

    /**
     * Address parts sent on submit; they are set from the profile, from the address pop, or from a
     * recognised card address in showIdnumDialog.
     */
    private String family_province_value = "";
    private String family_city_value = "";
    private String family_area_value = "";
    private String family_town = "";

    /**
     * Only the province seeds the pop. On selection the displayed text and all four stored parts
     * are replaced together, keeping them in step.
     */
    private void initAddressPop() {
        popAddress = new PopAddress(this, family_province_value, "", "", "");
        popAddress.setListener((province, city, district, village) -> {
            living_address.setItemValue(province + " " + city + " " + district + " " + village);
            family_province_value = province;
            family_city_value = city;
            family_area_value = district;
            family_town = village;
        });
    }

    /**
     * The type tag passed to pop.setValues in onClick decides which item shows the chosen text and
     * which key field stores the value; unknown tags are ignored.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String value, String text, String type) {
            switch (type) {
                case "gender_options":
                    sex.setItemValue(text);
                    gender_value = value;
                    break;
                case "education_degree_options":
                    education.setItemValue(text);
                    education_degree_value = value;
                    break;
                case "job_category_options":
                    occupation.setItemValue(text);
                    job_category_value = value;
                    break;
            }
        }
    };

    private IdnumDialog idnumDialog = null;
    private EmailCodeDialog dialog = null;
    private String dialogEmail = null;
    /**
     * Field initializers run in declaration order, so this copies showUploadPicPop, already true;
     * onCreate then replaces it with TabVersionConstant.applyCanEdit.
     */
    private Boolean canEdit = showUploadPicPop;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, blocked
     * borrowing apps, ID presence and JZUtil.veryID, gender key, age, education key, email,
     * province and detail address. Only when all pass is the email checked with the server.
     */
    @OnClick(R.id.next_personal_auth)
    void clickNext() {
        if (TextUtils.isEmpty(first_name.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_fullname), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(borrowing_apps_value)) {
            if (Arrays.asList(appsKey).contains(borrowing_apps_value)) {
                Toast.makeText(this, "Anda saat ini meminjam dari terlalu banyak aplikasi dan tidak dapat meminjam.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(id_no.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_correct_id_no), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!JZUtil.veryID(id_no.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_correct_id_no), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(gender_value)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_gender), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(age.getValue())) {
            Toast.makeText(this, getResources().getString(R.string.please_input_age), Toast.LENGTH_SHORT).show();
            return;
        }
        // The age text must parse as an integer of at least 18; "17" is rejected, while "18"
        // passes.
        if(Integer.parseInt(age.getValue())<18){
            Toast.makeText(this, getResources().getString(R.string.invalid_age), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(education_degree_value)) {
            Toast.makeText(this, "Pendidikan tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(email.getValue())) {
            Toast.makeText(this, "Email tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(family_province_value)) {
            Toast.makeText(this, "Alamat Sesuai Domisili tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(full_address.getValue())) {
            Toast.makeText(this, "Alamat lengkap Sesuai Domisili tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        checkEmail();
    }

    /**
     * Repeats the empty-email check, since it reads the field again before sending it to the
     * server.
     */
    private void checkEmail() {
        if (TextUtils.isEmpty(email.getValue())) {
            Toast.makeText(this, "Email tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }
        String value = email.getValue();
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getEmailState(value, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                super.onResult(error, data);
                SubmitLoadingViewProxy.getProxy(AmortizationPersonalAuthActivity.this).hide();
                // An error containing "invalid", "Invalid" or "1006" is shown and stops
                // submission; any other error text still goes on to save the profile.
                if (!TextUtils.isEmpty(error)) {
                    if (error.contains("invalid") || error.contains("Invalid") || error.contains("1006")) {
                        ToastHint.showSystemToastSingle(error);
                    }else{
                        updateUserDetailInfo();
                    }
                } else {
                    try {
                        JSONObject ret_json;
                        JSONObject data_json = (JSONObject) data;
                        if (data_json.has("ret")) {
                            ret_json = data_json.getJSONObject("ret");
                            if (ret_json.has("ret")) {
                                String ret = ret_json.getString("ret");
                                // Only a nested ret value of "verify" asks for an email code; any
                                // other value, a missing key or a parse failure saves the profile
                                // directly.
                                if (ret.equals("verify")) {
                                    showEmailDialog(value);
                                    return;
                                }
                            }
                        }
                        updateUserDetailInfo();
                    } catch (Exception e) {
                        updateUserDetailInfo();
                    }
                }
            }
        });
    }

    /**
     * Skips the dialog when the recognised ID equals the one already entered. The dialog is built
     * once, while its listener and the display setters below are renewed on every call, so confirm
     * uses this call's arguments.
     */
    private void showIdnumDialog(String idnum, String fullname, String birth, String idcard_front_province, String idcard_front_city, String idcard_front_area, String idcard_front_town) {
        if (id_no != null) {
            if (id_no.getValue().equals(idnum)) {
                return;
            }
        }

        if (idnumDialog == null) {
            idnumDialog = IdnumDialog.getDialog(this).normalSize();
        }
        idnumDialog.setListener(new IdnumDialog.IdListener() {
            @Override
            public void confirm(String text) {
                if (id_no != null) {
                    id_no.setItemValue(idnum);
                }
                first_name.setItemValue(fullname);
                dob.setItemValue(birth);
                // The second argument is the flag other calls fill with canEdit: false when an
                // age could be derived from the birth date, true when it could not.
                if (!TextUtils.isEmpty(BirthdayToAgeUtil.BirthdayToAge(birth))) {
                    age.setItemValue(BirthdayToAgeUtil.BirthdayToAge(birth),false);
                } else {
                    age.setItemValue(BirthdayToAgeUtil.BirthdayToAge(birth),true);
                }
                // The card address replaces the living address only when all four parts are
                // non-empty, so a partial recognition leaves the current address untouched.
                if(!TextUtils.isEmpty(idcard_front_province)&&!TextUtils.isEmpty(idcard_front_city)&&!TextUtils.isEmpty(idcard_front_area)&&!TextUtils.isEmpty(idcard_front_town)){
                    living_address.setItemValue(idcard_front_province + " " + idcard_front_city + " " + idcard_front_area + " " + idcard_front_town);
                    family_province_value = idcard_front_province;
                    family_city_value = idcard_front_city;
                    family_area_value = idcard_front_area;
                    family_town = idcard_front_town;
                }
                if (idnumDialog != null) idnumDialog.hide();
            }

            @Override
            public void cancel() {
            }
        });
        idnumDialog.setIdNum(idnum);
        idnumDialog.setFullName(fullname);
        idnumDialog.setFullAddress(idcard_front_province,idcard_front_city,idcard_front_area,idcard_front_town);
        idnumDialog.setBirthDate(birth);
        idnumDialog.show();
    }

    /**
     * Built for the email passed in and rebuilt when a later call passes another one; a successful
     * code check hides it and saves the profile.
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
     * Sends the stored keys rather than display labels for gender, job and education, along with
     * the raw text of the other items. On success it opens the next step without finishing this
     * screen, so the back button returns here.
     */
    private void updateUserDetailInfo() {
        SubmitLoadingViewProxy.getProxy(this).show();

        JSONObject params = new JSONObject();
        try {
            params.put("real_name", first_name.getValue());
            params.put("gender", gender_value);
            params.put("id_no", id_no.getValue());
            params.put("age", age.getValue());
            params.put("job_category", job_category_value);
            params.put("education_degree", education_degree_value);
            params.put("email", email.getValue());
            params.put("family_province", family_province_value);
            params.put("family_city", family_city_value);
            params.put("family_area", family_area_value);
            params.put("family_town", family_town);
            params.put("family_detail_address", full_address.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shared static userInfo, when present, gets the submitted name and ID before the
        // request, whatever its outcome.
        if (userInfo != null) {
            userInfo.setReal_name(first_name.getValue());
            userInfo.setId_no(id_no.getValue());
        }

        Network.updateUserDetailInfo(params, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationPersonalAuthActivity.this).hide();
                super.onResult(error, data);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                } else {
                    Intent intent = new Intent(AmortizationPersonalAuthActivity.this, AmortizationAdditionalInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void gotoCamera() {
        Intent intent = new Intent(AmortizationPersonalAuthActivity.this, IDCardPhotoActivity.class);
        // Passes a quality of 1.0 as a double extra to the capture screen.
        intent.putExtra("quality", 1.0);
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUIRE_CAMER_PERMISSION) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and leads to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoCamera();
            } else {
                showPermissionDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Package name used to build the "package:" URI for the app details settings page.
     */
    String mPackName = "com.myapp.klikkami";

    /**
     * 显示权限被拒绝后引导去设置的对话框
     */
    private void showPermissionDialog() {
        // Built once and not cancelable by touch or back; both buttons close it, and the positive
        // one opens the system app details screen.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.disable_permission_tips))
                    .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .setCancelable(false).create();
        }
        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo itself is read from PhotoData.currentPhotoData, not from the intent; the
        // intent only has to be non-null.
        if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == PHOTO_RESULT_CODE) {
            if (data != null) {
                // The two log lines bracket the Base64 encoding with timestamps, so their
                // difference is the encoding time in milliseconds.
                Log.i("hahabeforebase64", System.currentTimeMillis() + "");
                String base64 = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64", System.currentTimeMillis() + "");
                uploadPic("image/jpeg", base64, "");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传照片
     */
    private void uploadPic(String mime_type, String encoded_file, String file_path) {
        // On success the optional ret object, when it has id_no, name, province and birthday,
        // feeds showIdnumDialog. City, district and village are read without a has() check, so a
        // missing one throws, is caught silently and skips the dialog. The success toast and photo
        // display follow either way.
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture("1", mime_type, encoded_file, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(AmortizationPersonalAuthActivity.this).hide();
                super.onResult(error, data);
                if (!TextUtils.isEmpty(error)) {
                    ToastHint.showSystemToastSingle(error);
                } else {
                    if(data!=null){
                        try {
                            JSONObject jsonObject = (JSONObject) data;
                            if(jsonObject.has("ret")){
                                JSONObject j_so = jsonObject.getJSONObject("ret");
                                if(j_so.has("id_no")&&j_so.has("name")&&j_so.has("province")&&j_so.has("birthday")){
                                    String id_no = j_so.getString("id_no");
                                    String full_name = j_so.getString("name");
                                    String dob = j_so.getString("birthday");
                                    String idcard_front_province = j_so.getString("province");
                                    String idcard_front_city = j_so.getString("city");
                                    String idcard_front_area = j_so.getString("district");
                                    String idcard_front_town = j_so.getString("village");
                                    showIdnumDialog(id_no,full_name,dob,idcard_front_province,idcard_front_city,idcard_front_area,idcard_front_town);
                                }
                            }
                        }catch (Exception e){}
                    }
                    ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
                    showPhoto(file_path);
                }
            }
        });
    }

    /**
     * The path argument is not used; the image comes from PhotoData.currentPhotoData, and nothing
     * changes when that is null.
     */
    private void showPhoto(String path){
        if(PhotoData.currentPhotoData!=null) {
            iv_idcard_front.setVisibility(View.VISIBLE);
            update_idcard_front.setVisibility(View.GONE);
            GlideApp.with(PublicData.appContext).load(PhotoData.currentPhotoData).into(iv_idcard_front);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing showing dialogs here keeps them from outliving the activity's window.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (idnumDialog != null) {
            if (idnumDialog.isShowing()) {
                idnumDialog.dismiss();
            }
        }

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Calendar months are zero-based here as in DatePicker, so year 1990, month 0, day 5
        // formats to "05-01-1990".
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String s = format.format(c.getTime());
        dob.setItemValue(s);
        String age_s = BirthdayToAgeUtil.BirthdayToAge(s);
        // Age is updated only when BirthdayToAgeUtil returns a non-empty result for the formatted
        // date; otherwise the previous age stays.
        if (!TextUtils.isEmpty(age_s)) {
            age.setItemValue(age_s);
        }
    }

    /**
     * Static and shared beyond this activity; it is replaced when the server marks the user as
     * new, and it is updated with the name and ID on submit.
     */
    public static UserInfo userInfo;
}
