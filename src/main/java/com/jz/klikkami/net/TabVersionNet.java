/*
 * Static request helpers for the loan screens: amount, products, options, loan list, page
 * tracking, user info and loan application. Each assembles an optional JSON body, sends it through
 * the inherited sendRequest to a path under ConfigConsts.urlAppDomain and forwards msg and data
 * unchanged to a non-null NetWorkHandler. Failures while building a body are written to Trace, and
 * the request still goes out with the keys added so far. Some values come from shared
 * TabVersionConstant state, which must be set first.
 */
package com.jz.klikkami.net;

import android.text.TextUtils;

import com.zalrovia.publiclib.net.BaseNetWork;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.util.DeviceUtils;
import com.zalrovia.publiclib.util.Trace;
import com.jz.klikkami.data.ConfigConsts;
import com.jz.klikkami.tabversion.TabVersionConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class TabVersionNet extends BaseNetWork {
    public static void getUserAmount(final String str, final NetWorkHandler callBack){
        JSONObject params = new JSONObject();
        try{
            params.put("extendstr",str);
        }catch (Exception e){
            Trace.d(e.getMessage());
        }
        sendRequest(ConfigConsts.urlAppDomain + "/loan/amount", params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getHomeProducts(JSONObject amount_sum,Boolean is_approve, final NetWorkHandler callBack){
        JSONObject params = new JSONObject();
        try{
            // Inverted from isNewUser: a new user sends is_old_user "0" and anyone else "1", both
            // as strings, while approve below goes as the number 1 or 0.
            params.put("is_old_user",TabVersionConstant.isNewUser?"0":"1");
            // is_approve is a boxed Boolean; unboxing null throws inside the try, the catch traces
            // it, and the request leaves without approve or amount_sum.
            params.put("approve",is_approve?1:0);
            // amount_sum is nested as a JSON object and left out when null.
            if(amount_sum!=null){
                params.put("amount_sum",amount_sum);
            }
        }catch (Exception e){
            Trace.d(e.getMessage());
        }
        sendRequest(ConfigConsts.urlAppDomain + "/loan/products", params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getLoanOption(final String productId, final NetWorkHandler callBack){
        JSONObject params = new JSONObject();
        try{
            params.put("product_id",productId);
        }catch (Exception e){
            Trace.d(e.getMessage());
        }
        sendRequest(ConfigConsts.urlAppDomain + "/loan/option", params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getMyLoanList(final int page , String activityId  ,final NetWorkHandler callBack){
        JSONObject params = new JSONObject();
        try{
            // part carries the activityId argument as given, next to the page number.
            params.put("part",activityId);
            params.put("page",page);
        }catch (Exception e){
            Trace.d(e.getMessage());
        }
        sendRequest(ConfigConsts.urlAppDomain + "/loan/list", params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }
    public static void getLoanPage( JSONObject json, final NetWorkHandler callBack){
        // The caller's JSON goes out as the body unchanged.
        sendRequest(ConfigConsts.urlAppDomain + "/loan/page_buried", json, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getHomeUserInfo(final NetWorkHandler callBack){
        // These user and status calls pass RequestType.Post explicitly with a null body, unlike
        // the other helpers here.
        sendRequest(RequestType.Post,ConfigConsts.urlAppDomain + "/user/info", null, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }
    public static void getBorrowerUpdateReminder (final NetWorkHandler callBack){
        sendRequest(RequestType.Post,ConfigConsts.urlAppDomain + "/user/borrower_update_reminder", null, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getSecurityWarning (final NetWorkHandler callBack){
        sendRequest(RequestType.Post,ConfigConsts.urlAppDomain + "/user/security_warning", null, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void applyLoan(JSONObject loanInfo, final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/loan/apply";
        try {

            // Device brand and model are added to the caller's loanInfo itself, so that object
            // keeps these keys after the call.
            loanInfo.put("phone_brand", DeviceUtils.getPhoneBrand());
            loanInfo.put("phone_model", DeviceUtils.getPhoneModel());
            // loan_use_id is sent only when TabVersionConstant holds a non-empty id; otherwise the
            // key is left out.
            if(!TextUtils.isEmpty(TabVersionConstant.currentLoanUseNameId)){
                loanInfo.put("loan_use_id", TabVersionConstant.currentLoanUseNameId);
            }

        } catch (JSONException e) {
            Trace.d(e.getMessage());
        }

        // The full body is traced, including the added device fields, just before sending.
        Trace.d("info", "apply loan json : " + loanInfo.toString());
        sendRequest(url, loanInfo, (msg, data) -> {
            if (callBack != null)
                callBack.onResult(msg, data);
        });
    }

    public static void getUserInfoStatus(final NetWorkHandler callBack){
        sendRequest(RequestType.Post,ConfigConsts.urlAppDomain + "/info/status", null, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }
}
