/*
 * The login requests, posted like Network's under ConfigConsts.urlAppDomain: the three ways of
 * logging in, logging out, and setting a password for the user logged in by the session cookie.
 */
package com.jz.klikkami.login;

import com.zalrovia.publiclib.net.BaseNetWork;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.jz.klikkami.data.ConfigConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNetWork extends BaseNetWork {

    static void post(String path, JSONObject params, final NetWorkHandler callBack) {
        sendRequest(ConfigConsts.urlAppDomain + path, params, (msg, data) -> callBack.onResult(msg, data));
    }

    public static void setPassword(String password, final NetWorkHandler callBack) {
        try {
            post("/user/password", new JSONObject().put("password", password), callBack);
        } catch (JSONException e) {
            callBack.onResult(e.getMessage(), null);
        }
    }
}
