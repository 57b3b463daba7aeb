/*
 * Logs the user in and out. Each login posts the typed phone with its code and/or password; the
 * reply's ret carries the token and user id. A success is kept in User (so hasPhoneLogin and
 * hasLoginComplete are true and the phone and token are saved for the next start) and told to every
 * observer as onPhoneLoginSuccess then onPhoneLoginComplete; a failure as onPhoneLoginError with
 * the server's message. The optional callBack gets the raw result last.
 */
package com.jz.klikkami.login;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    private static LoginUtil instance;

    public static synchronized LoginUtil getInstance() {
        if (instance == null) {
            instance = new LoginUtil();
        }
        return instance;
    }

    public void captchCodeLogin(String phone, String code, NetWorkHandler callBack) {
        login(phone, "/user/code_login", new String[]{"code", code}, callBack);
    }

    public void passwordLogin(String phone, String password, NetWorkHandler callBack) {
        login(phone, "/user/password_login", new String[]{"password", password}, callBack);
    }

    public void passwordCodeLogin(String phone, String password, String code, NetWorkHandler callBack) {
        login(phone, "/user/password_code_login", new String[]{"password", password, "code", code}, callBack);
    }

    /** Ends the session on the server and here, and tells the observers. */
    public void exitAccountLogin() {
        LoginNetWork.post("/user/logout", null, new NetWorkHandler());
        User.getInstance().exitPhoneLogin();
        PublicData.user_id = null;
        for (PhoneLoginObserver observer : LoginObserverUtil.getObservers()) {
            observer.onExitPhoneLogin();
        }
    }

    private void login(String phone, String path, String[] pairs, NetWorkHandler callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                params.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        for (PhoneLoginObserver observer : LoginObserverUtil.getObservers()) {
            observer.onPhoneLoginStart();
        }
        LoginNetWork.post(path, params, new NetWorkHandler() {
            @Override
            public void onResult(String error, Object data) {
                super.onResult(error, data);
                String err = error;
                if (err == null) {
                    try {
                        JSONObject ret = ((JSONObject) data).getJSONObject("ret");
                        User.getInstance().setPhoneLogin(phone, ret.getString("token"));
                        User.getInstance().hasLoginComplete = true;
                        PublicData.user_id = ret.optString("user_id");
                    } catch (Exception e) {
                        err = String.valueOf(e.getMessage());
                    }
                }
                for (PhoneLoginObserver observer : LoginObserverUtil.getObservers()) {
                    if (err == null) {
                        observer.onPhoneLoginSuccess(data);
                        observer.onPhoneLoginComplete();
                    } else {
                        observer.onPhoneLoginError(err);
                    }
                }
                if (callBack != null) {
                    callBack.onResult(err, data);
                }
            }
        });
    }
}
