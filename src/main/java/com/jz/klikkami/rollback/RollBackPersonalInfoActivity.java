/*
 * Shows a four-step personal-information form filled in from the server, lets the user pick
 * gender, education, job and home address from pop-ups, and sends the edited data back for the
 * order named in the launching intent. onCreate binds the views and calls getPersonalInfo. Its
 * callback fills the option lists and the field values, sets hasinit and builds the address pop,
 * and the picker taps do nothing until then. Next checks the fields, posts them through
 * updateUserDetailInfo, and only after that succeeds does checkUpdateInfo update the order status
 * with order_no and close the screen. A separate path checks the camera permission, takes an
 * ID-card photo, uploads it as base64 and may offer an ID number read by the server through
 * IdnumDialog.
 */
package com.jz.klikkami.rollback;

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
import android.widget.TextView;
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
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.photo.IDCardPhotoActivity;
import com.jz.klikkami.activity.photo.PhotoData;
import com.jz.klikkami.activity.photo.PhotoPop;
import com.jz.klikkami.activity.pop.PopAddress;
import com.jz.klikkami.activity.pop.TrustPop;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.UserInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.utils.JZUtil;
import com.jz.klikkami.view.TopItem.TopItem;
import com.jz.klikkami.view.dialog.CodeDialog;
import com.jz.klikkami.view.dialog.CommonDialog;
import com.jz.klikkami.view.dialog.EmailCodeDialog;
import com.jz.klikkami.view.dialog.IdnumDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RollBackPersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.topstepview)
    TopItem mStepView;
    @BindView(R.id.protocol_tip)
    TextView protocol_tip;

    @BindView(R.id.idcard_front)
    ImageView iv_idcard_front;
    @BindView(R.id.update_idcard_front)
    View update_idcard_front;
    @BindView(R.id.first_name)
    AuthItem first_name;
    @BindView(R.id.sex)
    AuthItem sex;
    @BindView(R.id.id_no)
    AuthItem id_no;
    @BindView(R.id.age)
    AuthItem age;
    @BindView(R.id.education)
    AuthItem education;
    @BindView(R.id.occupation)
    AuthItem work_type;
    @BindView(R.id.email)
    AuthItem email;
    @BindView(R.id.living_address)
    AuthItem forever_address;
    @BindView(R.id.full_address)
    AuthItem full_address;

    /**
     * Static, so one value is shared by every instance of this screen and by other code that reads
     * it. It is replaced with a fresh UserInfo only when the server marks the user as new.
     * updateUserDetailInfo writes the name and ID number into it only when it is non-null.
     */
    public static UserInfo userInfo;
    AlertDialog mPermissionDialog;
    /**
     * Used only to build the "package:" URI that opens the system app-details settings screen from
     * the permission dialog.
     */
    String mPackName = "com.myapp.klikkami";
    private PhotoPop photoPop;
    private ArrayList<PopItemInfo> job_category_options = new ArrayList<>();
    private ArrayList<PopItemInfo> education_degree_options = new ArrayList<>();
    private ArrayList<PopItemInfo> gender_options = new ArrayList<>();
    private ListviewPop pop = null;
    private PopAddress popAddress = null;
    /**
     * False while the getPersonalInfo request is in flight. onClick ignores every picker tap until
     * the callback sets it true, which happens even when the request returns an error.
     */
    private Boolean hasinit = false;
    /**
     * These three hold the option keys that the server expects, not the names shown on screen.
     * clickNext checks them for emptiness and updateUserDetailInfo sends them.
     */
    private String gender_value = "";
    private String job_category_value = "";
    private String education_degree_value = "";
    /**
     * One ListviewPop is shared by all three pickers. The title passed to pop.setValues comes back
     * here and decides which row and key to update. var is the key that gets stored and name is
     * the text that gets shown.
     */
    private ListviewPop.PopListListener listListener = new ListviewPop.PopListListener() {
        @Override
        public void onclick(String var, String name, String title) {
            // A title that matches no case is ignored, so the selection is dropped.
            switch (title){
                case "job_category_options":
                    work_type.setItemValue(name);
                    job_category_value = var;
                    break;
                case "education_degree_options":
                    education.setItemValue(name);
                    education_degree_value = var;
                    break;
                case "gender_options":
                    sex.setItemValue(name);
                    gender_value = var;
                    break;
            }

        }
    };
    /**
     * Filled from the server response and overwritten by the address pop. Only
     * family_province_value is required by clickNext; the other three are sent as they are,
     * possibly empty.
     */
    private String family_province_value = "";
    private String family_city_value = "";
    private String family_area_value ="";
    private String family_town = "";
    private IdnumDialog idnumDialog = null;
    private EmailCodeDialog dialog = null;
    /**
     * Starts true but is set false in onCreate before the data loads. The loaded rows therefore
     * receive false as their edit flag, and onClick refuses the pickers.
     */
    private Boolean canEdit = true;
    /**
     * getStringExtra returns null when the extra is absent, so this can become null and is then
     * passed unchanged to the order-status call.
     */
    private String order_no ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalauth_layout);
        // Gives the step indicator its four step titles; this screen covers the first of them.
        List<String> text = new ArrayList<>();
        text.add(getString(R.string.personal_info));
        text.add(getString(R.string.additional_info));
        text.add(getString(R.string.picture_auth));
        text.add(getString(R.string.bank_auth));
        mStepView.setStepTitles(text);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's back arrow closes the screen without saving.
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // Must be set before getPersonalInfo so that the values applied in its callback use the
        // non-editable flag.
        canEdit = false;

        Intent intent = getIntent();
        if (intent != null){
            order_no = intent.getStringExtra("order_no");
        }
        initClickListener();
        initPop();
        getPersonalInfo();
        // canEdit is always false at this point, so the tip about old users is always shown.
        if (!canEdit) {
            protocol_tip.setVisibility(View.VISIBLE);
        } else {
            protocol_tip.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.protocol_tip)
    void clickTip(View view){
        // Shows a small dialog with the old-user tip and one confirm button; the button callback
        // does nothing.
        CommonDialog.getDialog(this,true).smallSize().setLayout(getString(R.string.old_user_tip),
                new CommonDialog.DialogButton(getString(R.string.confirm_title))).setDialogCallback(new CommonDialog.DialogCallback() {
            @Override
            public void onClick(int position, String str) {

            }
        }).show();
    }

    private void initPop(){
        // Choosing the camera in the photo pop calls gocamera, which checks the permission before
        // it opens the camera screen.
        photoPop = new PhotoPop(this,v->gocamera());
        pop = new ListviewPop(this,listListener);
    }

    private void initClickListener(){
        sex.setOnClickListener(this);
        education.setOnClickListener(this);
        work_type.setOnClickListener(this);
        email.setOnClickListener(this);
        forever_address.setOnClickListener(this);
    }

    @OnClick({R.id.idcard_front,R.id.update_idcard_front})
    void getCarmera(){
        // Sets the photo pop's type to "1" before showing it in the centre of the content view.
        photoPop.setType("1");
        photoPop.showAtLocation(contentView, Gravity.CENTER);
    }

    @OnClick(R.id.idcard_alert)
    void tips(){
        new TrustPop(this).showAtLocation(contentView,Gravity.CENTER);
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED. Any other result requests the permission
     * with code 0x2222, and onRequestPermissionsResult handles that code.
     */
    private void gocamera() {
        int ret = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if(ret !=0){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},0x2222);
        }else{
            gotoCamera();
        }
    }

    /**
     * Both guards must pass before any picker opens: the initial load must have finished and
     * canEdit must be true. Each picker then refuses with a failure toast when its option list is
     * empty, for example when the response had no gender_options.
     */
    @Override
    public void onClick(View v) {
        if(!hasinit){
            return;
        }
        if(!canEdit){
            return;
        }
        if(v.getId() == R.id.sex){
            if(gender_options == null || gender_options.size() == 0 ){
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            pop.setValues(gender_options,"gender_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        }else if(v.getId() == R.id.occupation){
            if(job_category_options == null || job_category_options.size() == 0){
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            pop.setValues(job_category_options,"job_category_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        }else if(v.getId() == R.id.education){
            if(education_degree_options == null || education_degree_options.size() == 0){
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            pop.setValues(education_degree_options,"education_degree_options");
            pop.showAtLocation(contentView, Gravity.CENTER);
        }else if(v.getId() == R.id.living_address){
            // popAddress stays null until initAddressPop runs at the end of a load callback that
            // returned no error.
            if(popAddress == null){
                ToastHint.showSystemToastSingleTop(getString(R.string.apply_failure_tip));
                return;
            }
            popAddress.showAtLocation(contentView, Gravity.CENTER);
        }
    }

    /**
     * Shows the loading overlay and requests the user details with "1". The callback hides the
     * overlay and then walks ret.personal_info_list, reading options first and then user_info. If
     * any JSON read throws, the catch skips every remaining field and leaves those rows and values
     * as they were.
     */
    private void getPersonalInfo(){
        SubmitLoadingViewProxy.getProxy(this).show();
        hasinit = false;
        Network.getUserDetailInfo("1",new NetWorkHandler(){
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(RollBackPersonalInfoActivity.this).hide();
                super.onResult(error, data);
                hasinit = true;
                // On an error the method returns here, so hasinit is true but popAddress is never
                // built and the address picker keeps refusing.
                if(!TextUtils.isEmpty(error)){
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                if(data != null){
                    try{
                        JSONObject json = (JSONObject) data;
                        if(!json.isNull("ret")){
                            JSONObject ret = json.getJSONObject("ret");
                            if(!ret.isNull("personal_info_list")){
                                JSONObject personalinfo = ret.getJSONObject("personal_info_list");
                                // Only an explicit true for is_new replaces the shared userInfo
                                // with a new one that holds just the phone number from PublicData.
                                if(personalinfo.has("is_new") && !personalinfo.isNull("is_new") && personalinfo.getBoolean("is_new")){
                                    userInfo = new UserInfo();
                                    userInfo.setPhone(PublicData.phone);
                                }
                                if(!personalinfo.isNull("options")){
                                    JSONObject options = personalinfo.getJSONObject("options");
                                    if(!options.isNull("job_category_options")){
                                        JSONObject job_category_json = options.getJSONObject("job_category_options");
                                        // Each list is replaced as a whole. A key missing from
                                        // options keeps the list from before, which on the first
                                        // load is empty.
                                        job_category_options = JZUtil.getPopItemList(job_category_json);
                                    }
                                    if(!options.isNull("education_degree_options")){
                                        JSONObject education_degree_json = options.getJSONObject("education_degree_options");
                                        education_degree_options = JZUtil.getPopItemList(education_degree_json);

                                    }
                                    if(!options.isNull("gender_options")){
                                        JSONObject gender_options_json = options.getJSONObject("gender_options");
                                        gender_options = JZUtil.getPopItemList(gender_options_json);
                                    }
                                }
                                if(!personalinfo.isNull("user_info")){
                                    JSONObject user_info = personalinfo.getJSONObject("user_info");
                                    // With no image URL, the "upload" view is shown in place of
                                    // the photo.
                                    String imgUrl = user_info.isNull("idcard_front")?"" :
                                            user_info.getString("idcard_front");
                                    if (TextUtils.isEmpty(imgUrl)) {
                                        iv_idcard_front.setVisibility(View.GONE);
                                        update_idcard_front.setVisibility(View.VISIBLE);
                                    } else {
                                        update_idcard_front.setVisibility(View.GONE);
                                        iv_idcard_front.setVisibility(View.VISIBLE);

                                        if (imgUrl.startsWith("http://")) {
                                            imgUrl = imgUrl.replace("http://", "https://");
                                        }
                                        // The same sample card drawable is used as placeholder,
                                        // fallback and error image, so a failed load shows the
                                        // sample.
                                        RequestOptions options = new RequestOptions()
                                                .placeholder(R.drawable.item_cardphoto_sample)
                                                .fallback(R.drawable.item_cardphoto_sample)
                                                .error(R.drawable.item_cardphoto_sample);
                                        // Loading with the application context means the Glide
                                        // request is not bound to this activity's lifecycle.
                                        GlideApp.with(PublicData.appContext).load(imgUrl).apply(options)
                                                .into(iv_idcard_front);
                                    }

                                    String age_value = user_info.isNull("age")?"" :
                                            user_info.getString("age");
                                    // The age row gets canEdit, which is false here, as its edit
                                    // flag.
                                    age.setItemValue(age_value,canEdit);

                                    // The value of AmortizationMainActivity.changePersonalInfo
                                    // picks the edit flags for the name and ID rows. With "name",
                                    // the name row gets true and the ID row gets false. With
                                    // "id_no", the name row gets false and the ID row gets true.
                                    // Any other value gives true to both.
                                    if (AmortizationMainActivity.changePersonalInfo.equals("name")){
                                        String real_name_value = user_info.isNull("real_name")?"" :
                                                user_info.getString("real_name");
                                        first_name.setItemValue(real_name_value,true);

                                    } else if (AmortizationMainActivity.changePersonalInfo.equals("id_no")){
                                        String real_name_value = user_info.isNull("real_name")?"" :
                                                user_info.getString("real_name");
                                        first_name.setItemValue(real_name_value,false);
                                    } else {
                                        String real_name_value = user_info.isNull("real_name")?"" :
                                                user_info.getString("real_name");
                                        first_name.setItemValue(real_name_value,true);
                                    }


                                    String gender_name_value = user_info.isNull("gender")?"" :
                                            user_info.getString("gender");

                                    sex.setItemValue(gender_name_value,canEdit);
                                    // Finds the key for the gender name in gender_options. This
                                    // depends on the options having been parsed above in the same
                                    // callback; that is why options are read before user_info.
                                    gender_value = JZUtil.getKey(gender_options,user_info.isNull("gender")?"" :
                                            user_info.getString("gender"));

                                    if (AmortizationMainActivity.changePersonalInfo.equals("name")){
                                        String id_no_value = user_info.isNull("id_no")?"" :
                                                user_info.getString("id_no");
                                        id_no.setItemValue(id_no_value,false);
                                    } else if (AmortizationMainActivity.changePersonalInfo.equals("id_no")){
                                        String id_no_value = user_info.isNull("id_no")?"" :
                                                user_info.getString("id_no");
                                        id_no.setItemValue(id_no_value,true);
                                    } else {
                                        String id_no_value = user_info.isNull("id_no")?"" :
                                                user_info.getString("id_no");
                                        id_no.setItemValue(id_no_value,true);
                                    }

                                    String educationl_value = user_info.isNull("education_degree")?"" :
                                            user_info.getString("education_degree");
                                    education.setItemValue(educationl_value ,canEdit);
                                    // Education and job get the same name-to-key lookup against
                                    // their own option lists.
                                    education_degree_value = JZUtil.getKey(education_degree_options,user_info.isNull("education_degree")?"" :
                                            user_info.getString("education_degree"));

                                    String jobl_value = user_info.isNull("job_category")?"" :
                                            user_info.getString("job_category");
                                    work_type.setItemValue(jobl_value ,canEdit);
                                    job_category_value = JZUtil.getKey(job_category_options,user_info.isNull("job_category")?"" :
                                            user_info.getString("job_category"));

                                    String email_value = user_info.isNull("email")?"" :
                                            user_info.getString("email");
                                    email.setItemValue(email_value,canEdit);
                                    forever_address.setItemValue(
                                            (user_info.isNull("family_province")?"":user_info.getString("family_province")) + " " +
                                                    (user_info.isNull("family_city")?"":user_info.getString("family_city")) + " "+
                                                    (user_info.isNull("family_area")?"":user_info.getString("family_area")) + " " +
                                                    (user_info.isNull("family_town")?"":user_info.getString("family_town")) ,canEdit);

                                    String full_address_value = user_info.isNull("family_detail_address")?"" :
                                            user_info.getString("family_detail_address");
                                    full_address.setItemValue(full_address_value,canEdit);

                                    // Kept for resubmission. The province is also the starting
                                    // value for the address pop built right after.
                                    family_province_value = user_info.isNull("family_province")?"" :
                                            user_info.getString("family_province");
                                    family_city_value = user_info.isNull("family_city")?"" :
                                            user_info.getString("family_city");
                                    family_area_value = user_info.isNull("family_area")?"" :
                                            user_info.getString("family_area");
                                    family_town = user_info.isNull("family_town")?"" :
                                            user_info.getString("family_town");
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Runs for every response without an error, including a null data object or a
                // failed parse, so the address picker becomes available.
                initAddressPop();
            }
        });
    }

    private void initAddressPop(){
        // Seeds the pop with the stored province only; city, area and town start empty.
        popAddress = new PopAddress(this,family_province_value,"","","");
        // A completed choice replaces both the shown address text and all four stored parts at
        // once.
        popAddress.setListener((province, city, district,emergency_area) -> {
            forever_address.setItemValue(province + " " + city +" " +district+" " + emergency_area);
            family_province_value = province;
            family_city_value = city;
            family_area_value = district;
            family_town = emergency_area;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast naming that
     * field. Gender, education and job are checked by their stored keys, not the shown text, so a
     * name that had no matching key in the options still fails. The ID number must be non-empty
     * and then pass JZUtil.veryID.
     */
    @OnClick(R.id.next)
    void clickNext(){
        if (TextUtils.isEmpty(first_name.getValue())) {
            Toast.makeText(this, "Nama belakang tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(id_no.getValue())) {
            Toast.makeText(this, "NIK tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!JZUtil.veryID(id_no.getValue())){
            Toast.makeText(this, "Format NIK salah", Toast.LENGTH_SHORT).show();
            return;
        };

        if (TextUtils.isEmpty(gender_value)) {
            Toast.makeText(this, "Jenis Kelamin tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(age.getValue())) {
            Toast.makeText(this, "Umur tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(education_degree_value)) {
            Toast.makeText(this, "Pendidikan tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(job_category_value)) {
            Toast.makeText(this, "Pekerjaan tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(email.getValue())) {
            Toast.makeText(this, "Email tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        // The address is judged by the stored province only; city, area and town may be empty.
        if(TextUtils.isEmpty(family_province_value)){
            Toast.makeText(this, "Alamat Sesuai Domisili tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(full_address.getValue())){
            Toast.makeText(this, "Alamat lengkap Sesuai Domisili tidak boleh kosong", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every check has passed, so the data is submitted.
        updateUserDetailInfo();
    }

    /**
     * Offers the ID number read from the uploaded photo. Nothing happens when it equals the number
     * already in the row. The dialog is created once and reused, and setIdNum updates the number
     * it shows on every call.
     */
    private void showIdnumDialog(String idnum){

        if (id_no != null && id_no.getValue().equals(idnum)){
            return;
        }
        if(idnumDialog == null){
            idnumDialog = IdnumDialog.getDialog(this).normalSize();
            idnumDialog.setListener(new IdnumDialog.IdListener() {
                @Override
                public void confirm(String idNum) {
                    // Confirming writes the number into the ID row and hides the dialog; cancel
                    // does nothing.
                    if (id_no != null){
                        id_no.setItemValue(idNum);
                    }
                    if (idnumDialog != null){
                        idnumDialog.hide();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
        idnumDialog.setIdNum(idnum);
        idnumDialog.show();
    }

    private void showEmailDialog(String email){
        if (dialog == null) {
            dialog = EmailCodeDialog.getDialog(this, email).normalSize();
            dialog.setListener(new CodeDialog.CodeListener() {
                @Override
                public void success() {
                    if (dialog != null){
                        dialog.hide();
                    }
                    updateUserDetailInfo();
                }
            });
        }

        dialog.show();
    }

    /**
     * Shows the loader and sends every form value under the server's field names, with keys for
     * the picker fields and plain text for the rest.
     */
    private void updateUserDetailInfo(){
        SubmitLoadingViewProxy.getProxy(this).show();
        JSONObject data = new JSONObject();
        try{
            data.put("real_name",first_name.getValue());
            data.put("gender",gender_value);
            data.put("id_no",id_no.getValue());
            data.put("age",age.getValue());
            data.put("job_category",job_category_value);
            data.put("education_degree",education_degree_value);
            data.put("email",email.getValue());
            data.put("family_province",family_province_value);
            data.put("family_city",family_city_value);
            data.put("family_area",family_area_value);
            data.put("family_town",family_town);
            data.put("family_detail_address",full_address.getValue());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The shared userInfo gets the new name and ID number before the request is sent, so it
        // keeps them even if the update fails.
        if (userInfo != null){
            userInfo.setReal_name(first_name.getValue());
            userInfo.setId_no(id_no.getValue());
        }
        // The order-status call starts only after this update reports no error; on an error the
        // screen stays open with a toast.
        Network.updateUserDetailInfoByFirstGoBack(data,new NetWorkHandler(){
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(RollBackPersonalInfoActivity.this).hide();
                super.onResult(error, data);
                if(!TextUtils.isEmpty(error)){
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                checkUpdateInfo();
            }
        });
    }

    /**
     * The second step of the submit chain: it marks the order given by order_no and closes the
     * screen only when that call succeeds too.
     */
    private void checkUpdateInfo(){
        SubmitLoadingViewProxy.getProxy(this).show();

        Network.update_goback_order_status(order_no,new NetWorkHandler(){
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(RollBackPersonalInfoActivity.this).hide();
                super.onResult(error, data);
                if(!TextUtils.isEmpty(error)){
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                finish();
            }
        });

    }

    /**
     * Passes a quality of 1.0 to the photo screen. Request code 0x100 is the code that
     * onActivityResult matches.
     */
    private void gotoCamera(){
        Intent intent  = new Intent(this, IDCardPhotoActivity.class);
        intent.putExtra("quality",1.0);
        startActivityForResult(intent,0x100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x2222:     // camera permission
                // An empty grantResults array, which a cancelled request can produce, is treated
                // the same as a denial.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    // permission granted by the user
                    gotoCamera();
                }else {
                    showPermissionDialog();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Built once and reused. It cannot be dismissed by tapping outside, so the user must pick
     * settings or cancel. Settings opens the system details page for mPackName.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.disable_permission_tips))
                    .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .setCancelable(false).create();
        }
        mPermissionDialog.show();
    }

    /**
     * Called only from the dialog's own buttons, so mPermissionDialog has already been built.
     */
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }


    /**
     * Only request 0x100 with result code 0x101 counts as a captured photo. The image is read from
     * PhotoData.currentPhotoData, and the intent only has to be non-null. Any other combination,
     * including 0x100 with a different result, goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x100 && resultCode == 0x101) {
            if(data!=null){
                // Logs timestamps before and after the base64 encoding to time it.
                Log.i("hahabeforebase64",""+System.currentTimeMillis());
                String imgStr = JZUtil.bitmapToBase64(PhotoData.currentPhotoData);
                Log.i("hahaafterbase64",""+System.currentTimeMillis());
                uploadPic("image/jpeg",imgStr,"");
            }
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Uploads the photo with "1" and shows the loader. On success the server may return an id_no,
     * and a non-empty one opens the ID dialog. Parse failures are silently ignored, and the
     * success toast and local preview still follow.
     */
    private void uploadPic(String type, String base64,String path){
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.updatePicture("1",type,base64,new NetWorkHandler(){
            @Override
            public void onResult(String error, Object data) {
                SubmitLoadingViewProxy.getProxy(RollBackPersonalInfoActivity.this).hide();
                super.onResult(error, data);
                if(!TextUtils.isEmpty(error)){
                    ToastHint.showSystemToastSingle(error);
                    return;
                }
                if(data != null){
                    try{
                        JSONObject json = (JSONObject) data;
                        if(json.has("ret")){
                            JSONObject ret = json.getJSONObject("ret");
                            if(ret.has("id_no")){
                                // This local id_no hides the id_no row field inside this callback.
                                String id_no = ret.getString("id_no");
                                if (id_no != null && id_no.length() > 0) {
                                    showIdnumDialog(id_no);
                                }
                            }
                        }
                    }catch (Exception e){
                    }
                }
                ToastHint.showSystemToastSingle(getResources().getString(R.string.load_success));
                showPhoto(path);
            }
        });
    }

    /**
     * Shows the photo kept in memory rather than reloading the uploaded one; nothing changes when
     * no photo is held.
     */
    private void showPhoto(String path){
        if(PhotoData.currentPhotoData != null){
            iv_idcard_front.setVisibility(View.VISIBLE);
            update_idcard_front.setVisibility(View.GONE);
            GlideApp.with(PublicData.appContext).load(PhotoData.currentPhotoData).into(iv_idcard_front);
        }
    }

    /**
     * Dismisses any dialog still showing so it does not outlive this activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (idnumDialog != null && idnumDialog.isShowing()) {
            idnumDialog.dismiss();
        }
    }
}
