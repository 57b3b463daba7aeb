/*
 * Static request helpers for the finance and RDL investor screens. Each builds a JSON body,
 * usually just the current PublicData.user_id, joins a path onto ConfigConsts.urlAppDomain and
 * calls the inherited sendRequest. The (msg, data) reply goes unparsed to the caller's
 * NetWorkHandler and is dropped when that handler is null, so callers read the response fields
 * themselves.
 */
package com.jz.klikkami.net;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.BaseNetWork;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.jz.klikkami.data.ConfigConsts;

import org.json.JSONObject;

public class FinanceNet extends BaseNetWork {
    public static void getCreateAccountConfig(final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/rdl/investor_enums";
        JSONObject params = new JSONObject();
        try{
            // user_id is read at call time, so PublicData.user_id has to be set before this runs.
            params.put("user_id",PublicData.user_id);
        }catch (Exception e){

        }
        sendRequest(url, params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void createRdlAccount(JSONObject accountInfo, final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/rdl/create_investor";
        try {
            // user_id is written into the caller's own accountInfo object, not a copy, so the
            // caller sees that key afterwards.
            accountInfo.put("user_id",PublicData.user_id);
        }catch (Exception e){

        }
        sendRequest(url, accountInfo, (msg, data) -> {
            if (callBack != null)
                callBack.onResult(msg, data);
        });
    }

    public static void getMyFinance(final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/financial/mine";
        JSONObject params = new JSONObject();
        try{
            params.put("user_id",PublicData.user_id);
        }catch (Exception e){

        }
        sendRequest(url, params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getFinanceList(final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/financial/loan_option";
        JSONObject params = new JSONObject();
        try{
            params.put("user_id",PublicData.user_id);
        }catch (Exception e){

        }
        sendRequest(url, params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getFinanceDetail(final String productId,final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/financial/loan_option";
        JSONObject params = new JSONObject();
        try{
            // Only product_id goes in this body, without user_id.
            params.put("product_id",productId);
        }catch (Exception e){

        }
        sendRequest(url, params, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }

    public static void getFinanceMain(final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/finance/finance_main";
        // A null body is passed, so no parameters go with this request.
        sendRequest(url, null, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }


    public static void getDepositHistory(final NetWorkHandler callBack){
        String url = ConfigConsts.urlAppDomain + "/finance/finance_main";
        sendRequest(url, null, (msg, data) -> {
            if(callBack != null)
                callBack.onResult(msg,data);
        });
    }
}
