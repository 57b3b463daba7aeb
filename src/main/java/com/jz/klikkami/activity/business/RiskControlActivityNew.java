/*
 * Shows a list of verification steps fetched from the server, lets the user open each one, and
 * lets the screen close only once every step reports done. Every onResume calls getInfo, which
 * parses the response into listInfos and then either rebuilds the container through renderView or,
 * when the list is empty, opens the loan application screen. Tapping a row opens its link in a web
 * screen, or, for the one-time-code link, asks the server to send a code and then shows a
 * CodeDialog whose success callback reloads the list. getInfo refills listInfos and clickNext
 * checks it.
 */
package com.jz.klikkami.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.view.load.SubmitLoadingViewProxy;
import com.jz.klikkami.R;
import com.jz.klikkami.activity.BaseActivity;
import com.jz.klikkami.activity.WebActivity;
import com.jz.klikkami.amortizationloan.AmortizationApplyLoanActivity;
import com.jz.klikkami.amortizationloan.AmortizationMainActivity;
import com.jz.klikkami.model.IndentityListInfo;
import com.jz.klikkami.net.Network;
import com.jz.klikkami.view.dialog.CodeDialog;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class RiskControlActivityNew extends BaseActivity {
    /**
     * Intent extra key that getdata reads for a serialized list of items.
     */
    public static final String risk_control_info = "riskControlInfo";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tip)
    TextView tip;
    private ArrayList<IndentityListInfo> listInfos = new ArrayList<>();
    /**
     * Pool of row icons. renderView picks one at random for each row, so an icon carries no
     * meaning and can change on every reload.
     */
    private Integer[] icons = new Integer[]{R.drawable.set_about_icon, R.drawable.userinfo_help_icon, R.drawable.userinfo_about_icon};

    /**
     * Created again on each code request, so its order id and URL are those of the item that
     * opened it.
     */
    private CodeDialog dialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riskcontrol_layout);

        setSupportActionBar(toolbar);
        // The back arrow is wired only when the action bar exists, and it only finishes this
        // screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    @OnClick(R.id.next)
    void clickNext(){

        //如果全部完成 点击下一步 不在出现验证
        //如果有未完成的，点击下一步 停留再当前页面提示
        boolean hasUndone=false;
        // Any status other than exactly "done" counts as unfinished, including the empty status
        // that getInfo stores when the field is absent. An empty list passes the check and closes
        // the screen.
        for (IndentityListInfo info :listInfos) {
            if (!info.getStatus().equals("done"))
            {
                hasUndone=true;
                ToastHint.showSystemToastSingle("status is undone");
                break;
            }
        }
        if(!hasUndone){
            finish();
        }
    }

    /**
     * Reads the list stored under risk_control_info in the intent and renders it directly, with no
     * network call.
     */
    private void getdata(){
        ArrayList<IndentityListInfo> infos=(ArrayList<IndentityListInfo>) getIntent().getSerializableExtra(risk_control_info);
        renderView(infos);
    }

    /**
     * Builds an explicit intent for RiskControlActivity with no extras and starts it from the
     * given context.
     */
    public static void startRiskControlActivity(Context context){
        Intent intent=new Intent(context,RiskControlActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clears the container on every call and then inflates one row per item, so repeated reloads
     * from onResume never duplicate rows.
     */
    private void renderView( ArrayList<IndentityListInfo> infos){
        Random random=new Random();
        LayoutInflater inflater=LayoutInflater.from(this);
        container.removeAllViews();
        boolean hasUndone=false;
        for (IndentityListInfo info :infos) {
            // The row is inflated with a null parent, so its root layout parameters from XML are
            // not applied and the container assigns its own defaults.
            View view=inflater.inflate(R.layout.item_riskcontrol_layout,null);
            TextView key=view.findViewById(R.id.item_key);
            TextView value=view.findViewById(R.id.item_value);
            ImageView icon=view.findViewById(R.id.item_icon);

            int index=random.nextInt(icons.length);
            icon.setBackground(getResources().getDrawable(icons[index]));
            //如果status是undone  显示黄色
            //如果status是done 显示灰色
            if(info.getStatus().equals("undone")){
                value.setTextColor(getResources().getColor(R.color.common_yellow));
                hasUndone=true;
                next.setEnabled(false);
            }else if(info.getStatus().equals("done"))
            {
                value.setTextColor(getResources().getColor(R.color.auth_gray));
                next.setEnabled(!hasUndone);
            }

            key.setText(info.getTitle());
            value.setText(info.getMessage());
            // The listener captures this row's info, so each row acts on its own item. Disabled
            // rows ignore taps, and getInfo marks a row disabled whenever the field is absent.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info.getDisabled()){
                        return;
                    }
                    // A link containing the one-time-code scheme goes through the server request
                    // instead of the web screen. Any other link, including an empty one, is handed
                    // to WebActivity.
                    if(info.getLink().contains("app://peruri_otp_code"))
                    {
                        checkCaptchCodeStatus(info.getId(),info.getApiUrl());
                    }else{
                        WebActivity.loadUrl(RiskControlActivityNew.this,"",info.getLink());
                    }
                }
            });
            container.addView(view);
        }

    }

    /**
     * Asks the server at apiUrl to send a code for the order, and opens the code dialog when the
     * reply has a success key. The loading overlay is hidden before any branch, so every outcome
     * clears it.
     */
    private void checkCaptchCodeStatus(String order_id,String apiUrl){
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.sendPurCode(apiUrl,order_id, new NetWorkHandler(){
            @Override
            public void onResult(String errorMsg, Object object) {
                super.onResult(errorMsg, object);
                SubmitLoadingViewProxy.getProxy(RiskControlActivityNew.this).hide();
                if(errorMsg!=null){
                    ToastHint.showSystemToastSingle(errorMsg);
                    return;
                }

                if(object!=null){
                  try {
                      // A reply that is not a JSONObject, or fails to parse, is silently ignored.
                      // The screen stays as it was and no message is shown.
                      JSONObject obj= (JSONObject) object;
                     // Only the presence of success matters, not its value. The errors field is
                     // shown as text, and any other reply is shown raw.
                     if( obj.has("success")){
                         showCodePop(order_id,apiUrl);
                     }else if(obj.has("errors")){
                         ToastHint.showSystemToastSingle(obj.getString("errors"));
                     }else{
                         ToastHint.showSystemToastSingle(((JSONObject) object).toString());
                     }
                  }catch (Exception e){

                  }
                }
            }
        });

    }

    private void showCodePop(String id,String apiUrl ){
       // The dialog and its listener are set up again on each call, so they use this item's order
       // id and URL. setUrl is called only when apiUrl contains http.
       if(dialog!=null){
           dialog.dismiss();
       }
       dialog=CodeDialog.getDialog(this,id).normalSize();
       if(apiUrl.contains("http")){
           dialog.setUrl(apiUrl);
       }
       dialog.setListener(new CodeDialog.CodeListener() {
           @Override
           public void success() {
               if(dialog!=null){
                   dialog.hide();
               }
              getInfo();
           }
       });
       dialog.show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the web, picture or loan screens refreshes
        // the statuses.
        getInfo();
    }



    /**
     * Fetches the steps, clears and refills listInfos from ret.items, then renders them, or moves
     * on to the loan application screen if the array is empty.
     */
    private void getInfo(){
        SubmitLoadingViewProxy.getProxy(this).show();
        Network.getPeruriInfo(new NetWorkHandler(){
            @Override
            public void onResult(String errorMsg, Object object) {
                super.onResult(errorMsg, object);
                SubmitLoadingViewProxy.getProxy(RiskControlActivityNew.this).hide();
                if(errorMsg!=null){
                    ToastHint.showSystemToastSingle(errorMsg);
                    return;
                }
                if(object==null){
                    return;
                }

                try {
                    JSONObject jsonObject=(JSONObject) object;
                    // A null or absent ret or items ends quietly, leaving listInfos and the rows
                    // untouched.
                    if(jsonObject.isNull("ret"))
                    {
                        return;
                    }

                    JSONObject ret=jsonObject.getJSONObject("ret");
                    if(ret.isNull("items")){
                        return;
                    }

                    JSONArray items=ret.getJSONArray("items");
                    // The list is cleared only after items is found. A failure partway through the
                    // loop leaves listInfos partly filled while the rows still show the previous
                    // data.
                    listInfos.clear();
                    for (int i=0;i<items.length();i++)
                    {
                        JSONObject jitem=items.getJSONObject(i);
                        IndentityListInfo info=new IndentityListInfo();
                        // An absent string field becomes an empty string, so the later equals and
                        // contains calls never meet null from a missing key.
                        info.setLink(jitem.has("link")?jitem.getString("link"):"");
                        info.setMessage(jitem.has("message")?jitem.getString("message"):"");
                        info.setStatus(jitem.has("status")?jitem.getString("status"):"");
                        info.setTitle(jitem.has("title")?jitem.getString("title"):"");
                        info.setId(jitem.has("order_id")?jitem.getString("order_id"):"");
                        info.setApiUrl(jitem.has("api_url")?jitem.getString("api_url"):"");
                        // An absent disabled flag counts as disabled, so that row ignores taps.
                        info.setDisabled(jitem.has("disabled")?jitem.getBoolean("disabled"):true);
                        listInfos.add(info);
                    }

                    if(listInfos.size()>0){
                        renderView(listInfos);
                    }else{
                        // This screen is finished, so pressing back does not return here and
                        // reopen the loan screen.
                        goApplyLoanActivity();
                        finish();
                    }
                }catch (Exception e)

                {
                    e.printStackTrace();
                }
            }
        });


    }

    private void goApplyLoanActivity(){
        //change to applyloan activity
        Intent intent=new Intent(this,AmortizationApplyLoanActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.tip)
    void clickTip(){
        // Asks the picture screen for only the front ID card picture. The from_way value idcard
        // makes that screen's next button simply finish instead of reporting the order status.
        ArrayList<String> arr = new ArrayList<>();
        arr.add("idcard_front");
        Intent intent = new Intent(this, SuppleMentPicActivity.class);
        // order_no is taken from the static order_id of AmortizationMainActivity, which must be
        // set before this tap.
        intent.putExtra("order_no", AmortizationMainActivity.order_id);
        intent.putExtra("from_way","idcard");
        intent.putExtra("supplement_picture", arr);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog, visible or hidden, so it does not outlive the activity window.
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
