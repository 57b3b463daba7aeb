/*
 * Sends HTTP requests through the one shared AsyncHttpClient from JZHttpClient and turns each
 * response into a RequestHandler.onResult(error, data) callback, where a non-null error string
 * means failure. Form-parameter requests go through sendByMethod, which picks the HTTP verb from
 * RequestType and forwards the library callbacks after logging. sendRequest and sendFileRequest
 * wrap sendByMethod with JSON parsing, while sendEntityRequest sends JSON bodies through
 * sendEntityMethod. The POST-with-body variants encrypt the body when PublicData.isEncrypted is
 * set. Login and session problems go to the static loginFirstErrorHandler and exitHanlder hooks,
 * which callers set before sending.
 */
package com.zalrovia.publiclib.net;

import android.text.TextUtils;
import android.util.Log;

import com.zalrovia.publiclib.data.PublicData;
import com.zalrovia.publiclib.util.JZEncryptUtil;
import com.zalrovia.publiclib.util.ToastHint;
import com.zalrovia.publiclib.util.Trace;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetWork {
    /**
     * Callback run by exityingyong. The body POST path calls it on a 403 failure that has a body,
     * and the form path calls it when the error field equals the token-expired text.
     */
    public interface RequestExitHanlder{
        void onExit();
    }
    /**
     * Receives requests that the server rejected for login, with the request type, url, params and
     * the caller's handler, which is enough to send the same request again. When this hook is not
     * set, the caller's handler gets the error instead.
     */
    public interface RequestErrorHandler{
        void onLoginFirstError(RequestType type, String url, RequestParams params, RequestHandler handler);
    }
    /**
     * Result callback for every request. On success error is null and params holds a JSONObject, a
     * String (token variant) or null (empty bodies).
     */
    public interface RequestHandler{
        /**
         *
         * @param error 网络请求错误信息
         *
         * @param params 返回的数据
         */
        public void onResult(String error, Object params);
    }

    /**
     * Global hook shared by all requests. It is used for a 403 or msg "bad request" on the JSON
     * POST path and for "please login first" on file requests; while it is null, the error goes to
     * the caller's handler.
     */
    public static RequestErrorHandler loginFirstErrorHandler;
    /**
     * Global hook called through exityingyong; while it is null, that call does nothing.
     */
    public static RequestExitHanlder exitHanlder;
    /**
     * Selects the HTTP verb in sendByMethod and sendEntityMethod. PostIdentify and PostFace are
     * POSTs that also forward upload progress, and PostFace also adds a multipart Content-Type
     * header.
     */
    public enum RequestType
    {
        Get,
        Post,
        PostIdentify,
        PostFace,
        Put,
        PATCH,
        EntryPut,
        Delete
    }

    /**
     * Handler for uploads that also receives byte progress, which sendFileRequest relays from its
     * onProgress callback.
     */
    public interface FileRequestHandler extends RequestHandler{
        void onProgress(long byteSize, long total);
    }
    /**
     * 最近一次网络请求失败的异常堆栈。
     */
    public static String sCurrentNetWorkError;
    /**
     * Posts a JSONObject or String body and reads a reply of the form {code, msg}; any other
     * entity type leaves the body null. Codes 10001 and 10002 are reported as error "10001"
     * together with the parsed object. Code 403 or msg "bad request" goes to
     * loginFirstErrorHandler, or to the caller with no data when no hook is set. Every other code
     * passes msg as the error, so {"code":0,"msg":"ok"} arrives as onResult("ok", obj) and callers
     * must check for this.
     */
    protected static void sendRequest(String url, Object entity, final RequestHandler requestHandler)
    {
        AsyncHttpClient client = JZHttpClient.getInstance();
        StringEntity stringEntity = null;
        // Changed to application/text below when the body is sent encrypted.
        String mimeType ="application/json";
        if (entity != null) {
            try {
                if (entity instanceof JSONObject) {
                    stringEntity = new StringEntity(entity.toString(), "utf-8");
                } else if (entity instanceof String) {
                    stringEntity = new StringEntity((String) entity, "utf-8");
                }
            }catch (UnsupportedCharsetException e){
                // A charset failure leaves stringEntity null, and that null is what gets posted.
                stringEntity = null;
            }
        }
        // With encryption on, the plain entity built above is replaced by the public-key encrypted
        // text. If encryption throws, the body is rebuilt as plain text and mimeType stays
        // application/json, because the assignment at the end of the try block is never reached.
        if (PublicData.isEncrypted&&entity != null){
            try {
                if (entity instanceof JSONObject) {
                    stringEntity = new StringEntity(JZEncryptUtil.encryptByPublicKey(entity.toString()), "utf-8");
                } else if (entity instanceof String) {
                    stringEntity = new StringEntity(JZEncryptUtil.encryptByPublicKey((String) entity), "utf-8");
                }
                mimeType="application/text";
            }catch (Exception e){
                e.printStackTrace();
                if (entity != null) {
                    if (entity instanceof JSONObject) {
                        stringEntity = new StringEntity(entity.toString(), "utf-8");
                    } else if (entity instanceof String) {
                        stringEntity = new StringEntity((String) entity, "utf-8");
                    }
                }
            }
        }
        // Both callbacks end in exactly one onResult call, except on the login path, where the
        // hook receives the handler instead.
        client.post(null,url,stringEntity,mimeType,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Trace.d("success status " + statusCode + "\t POST "+url);
                // Decoded with the platform default charset.
                String json = responseBody == null ? "" : new String(responseBody);
                Trace.d(url+"\tsuccess content: " + json);
                JSONObject jsonObject = null;
                // An empty body or a bare JSON array "[]" counts as success with no data.
                if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
                    String errorMsg = null;
                    String errorCode = null;
                    try {
                        jsonObject = new JSONObject(json);
                        // A reply without a code field is passed through unchanged as success.
                        if (!jsonObject.isNull("code")) {
                            int code = jsonObject.getInt("code");
                            if (jsonObject.isNull("msg")){
                                // errorCode is always null at this point, so a missing msg leaves
                                // errorMsg null.
                                errorMsg = errorCode;
                            }else {
                                errorMsg = jsonObject.getString("msg");
                            }
                            switch (code){
                                case 10001:
                                case 10002:
                                    requestHandler.onResult("10001", jsonObject);
                                    break;
                                default:
                                    // For example, {"code":403} and {"code":500,"msg":"bad
                                    // request"} both take this branch.
                                    if (code == 403||"bad request".equals(errorMsg)){
                                        if (loginFirstErrorHandler!=null){
                                            // The request is reported as a Post with null params
                                            // because the body entity is not kept. The hook
                                            // receives the caller's handler so it can complete the
                                            // call.
                                            loginFirstErrorHandler.onLoginFirstError(RequestType.Post, url, null,
                                                    requestHandler);
                                        }else{
                                            requestHandler.onResult(errorMsg, null);
                                        }
                                        break;
                                    }
                                    requestHandler.onResult(errorMsg,jsonObject);
                                    break;
                            }
                        }else{
                            requestHandler.onResult(null, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHint.showSystemToastSingle(json, 1);
                        Trace.d(json);
                        requestHandler.onResult("data error",null);
                    }
                }else{
                    requestHandler.onResult(null, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Trace.d("failure status " + statusCode + "\t POST "+url);
                // Only a failure with a body and status 403 triggers exityingyong; the caller is
                // still given the status description afterwards.
                if(responseBody != null){
                    String json = new String(responseBody);
                    Trace.d(url+"\terror msg  " + json);
                    if(statusCode == 403){
                        exityingyong();
                    }
                }
                // The error text is derived from the status code alone.
                requestHandler.onResult(NetWorkUtil.getErrorDes(statusCode),null);
            }
        });
    }

    /**
     * Runs the global exit hook if one is registered.
     */
    protected static void exityingyong() {
        if(exitHanlder != null){
            exitHanlder.onExit();
        }
    }

    /**
     * Sends form params with the verb chosen by sendByMethod and expects a plain JSON object
     * rather than the code/msg envelope. A success with a null body yields an empty JSONObject. An
     * empty body or "[]" yields null data; otherwise the parsed object is returned with no error.
     */
    protected static void sendRequest(final RequestType requestType, final String url, RequestParams params,
                                      final RequestHandler requestHandler,boolean isOss)
    {
        sendByMethod(requestType,url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                // Integer division maps 200 to 299 onto 2, so a 204 with a null body is already
                // handled here. The empty object lets callers read the result without a null
                // check.
                if(statusCode/100 == 2 && responseBody == null){
                    JSONObject jsonObject = new JSONObject();
                    requestHandler.onResult(null, jsonObject);
                }else if(statusCode == 204){
                    JSONObject jsonObject = new JSONObject();
                    requestHandler.onResult(null, jsonObject);
                }else{
                    String json = new String(responseBody);
                    Trace.d(url+"\t succ msg : " + json);
                    JSONObject jsonObject;
                    if (!TextUtils.isEmpty(json) && !(json.equals("[]"))) {
                        try {

                            jsonObject = new JSONObject(json);

                            requestHandler.onResult(null, jsonObject);
                        } catch (JSONException e) {
                            requestHandler.onResult("data error", null);
                        }
                    }else{
                        requestHandler.onResult(null, null);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {


                String errorStr;
                // A failure body is checked for a JSON "error" field. The contains test skips
                // parsing when the word is absent. When the field is found, its text goes to the
                // handler and the status-based description is skipped.
                if(responseBody != null && responseBody.length > 0)
                {
                    try
                    {
                        errorStr = new String(responseBody);
                        Trace.d(url+"\t error msg : " + errorStr);
                        if (errorStr.contains("error")){
                            JSONObject jsonObject = new JSONObject(errorStr);
                            if(jsonObject.has("error")){
                                String error1 = jsonObject.getString("error");

                                // The exact token-expired text also fires the exit hook before the
                                // caller is told.
                                if (error1.equals("token 已失效")){
                                    exityingyong();
                                }
                                requestHandler.onResult(error1, null);
                                return;
                            }
                        }

                    } catch (Exception e1)
                    {

                    }

                    if(statusCode == 422){
                        try {
                            errorStr = new String(responseBody);
                            JSONObject jsonObject = new JSONObject(errorStr);
                            if(jsonObject.has("error")){
                                String error1 = jsonObject.getString("error");
                                requestHandler.onResult(error1, null);
                                return;
                            }

                        } catch (Exception e1)
                        {

                        }
                    }

                }


                // Reached by every failure whose body carried no error field, including empty
                // bodies and bodies that fail to parse.
                error.printStackTrace();
                requestHandler.onResult(NetWorkUtil.getErrorDes(statusCode), null);

            }
        });
    }

    /**
     * Sends a JSONObject as a UTF-8 application/json body through sendEntityMethod, so only Put,
     * Post and Get actually send it. Only codes 10001 and 10002 count as errors; 403 and msg are
     * not checked here, unlike the string POST path.
     */
    protected static void sendEntityRequest(RequestType type, final String url, JSONObject jsonObject,
                                            final RequestHandler requestHandler)
    {

        ByteArrayEntity entity = null;

        try {
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sendEntityMethod(type, url, entity, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);

                // A 2xx reply that did not parse into a JSONObject yields an empty object instead
                // of null.
                if (statusCode / 100 == 2 && jsonObject == null) {
                    JSONObject jsonObject1 = new JSONObject();
                    requestHandler.onResult(null, jsonObject1);
                } else if ((statusCode == 201 || statusCode == 204) && jsonObject == null) {
                    JSONObject jsonObject1 = new JSONObject();
                    requestHandler.onResult(null, jsonObject1);
                } else {
                    try {
                        if (!jsonObject.isNull("code")) {
                            int code = jsonObject.getInt("code");
                            String errorMsg;
                            if (jsonObject.isNull("msg")){
                                errorMsg = null;
                            }else {
                                errorMsg = jsonObject.getString("msg");
                            }
                            switch (code){
                                case 10001:
                                case 10002:
                                    requestHandler.onResult("10001", jsonObject);
                                    break;
                                default:
                                    requestHandler.onResult(null, jsonObject);
                                    break;
                            }
                        }else{
                            requestHandler.onResult(null, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestHandler.onResult(null, jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The parsed errorResponse is dropped; only the status description reaches the
                // caller.
                requestHandler.onResult(NetWorkUtil.getErrorDes(statusCode), null);
            }
        });
    }

    /**
     * Sends params with the client method that matches requestType. The wrapper logs status, verb
     * and url, then forwards each callback to responseHandler unchanged. Only PostIdentify and
     * PostFace forward upload progress.
     */
    protected static void sendByMethod(final RequestType requestType, final String url, RequestParams params,
                                       final AsyncHttpResponseHandler responseHandler)
    {
        // All calls share one client instance, so headers added below stay on the client for later
        // requests of every type.
        AsyncHttpClient client = JZHttpClient.getInstance();

        if (requestType == RequestType.Get){
            client.get(url, params,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t GET "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t GET "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }

            });
        }else if(requestType == RequestType.Post){

            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t POST "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t POST "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }
            });
        }else if (requestType == RequestType.PostIdentify){
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t POST "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t POST "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }

                // Progress is forwarded so that sendFileRequest can relay it to a
                // FileRequestHandler.
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    Trace.d("onProgress bytesWritten: "+bytesWritten+"totalSize:"+totalSize+"\t POST "+url);
                    responseHandler.onProgress(bytesWritten,totalSize);
                }
            });
        }else if (requestType == RequestType.PostFace){
            // The multipart Content-Type is set on this request only, so the shared client is not
            // changed for later requests.
            client.post(null, url, new Header[]{new BasicHeader("Content-Type", "multipart/form-data")}, params, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t POST "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t POST "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    Trace.d("onProgress bytesWritten: "+bytesWritten+"totalSize:"+totalSize+"\t POST "+url);
                    responseHandler.onProgress(bytesWritten,totalSize);
                }
            });
        }else if (requestType == RequestType.Put){

            // In the same way, accept: application/json stays on the shared client after the first
            // Put.
            client.addHeader("accept", "application/json");
            client.put(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t PUT "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t PUT "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }

            });
        }else if (requestType == RequestType.PATCH) {
            client.patch(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t PATCH "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);

                }
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t PATCH "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }
            });
        }else if (requestType == RequestType.EntryPut) {
            // EntryPut 不发送请求
        }else if (requestType == RequestType.Delete){

            client.delete(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Trace.d("success status " + statusCode + "\t DELETE "+url);
                    responseHandler.onSuccess(statusCode, headers, responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Trace.d("failure status " + statusCode + "\t DELETE "+url);
                    responseHandler.onFailure(statusCode, headers, responseBody, error);
                }
            });
        }
    }

    /**
     * Public POST variant that can set a token header and returns the raw response text as a
     * String without parsing it. Body building and encryption match the protected POST variant.
     * Failures also record the stack trace in sCurrentNetWorkError.
     */
    public static void sendRequest(String url,String token,Object entity, final RequestHandler requestHandler) {
        StringEntity stringEntity = null;
        AsyncHttpClient client = JZHttpClient.getInstance();
        if (!TextUtils.isEmpty(token)){
            // A non-empty token replaces any earlier token header on the shared client, and it is
            // sent on every later request too. An empty token leaves the previous header in place.
            client.removeHeader("token");
            client.addHeader("token", token);

        }

        if (entity != null) {
            if (entity instanceof JSONObject) {
                stringEntity = new StringEntity(entity.toString(), "utf-8");
            } else if (entity instanceof String) {
                stringEntity = new StringEntity((String) entity, "utf-8");
            }
        }
        String mimeType ="application/json";
        if (PublicData.isEncrypted&&entity != null){
            try {
                if (entity instanceof JSONObject) {
                    stringEntity = new StringEntity(JZEncryptUtil.encryptByPublicKey(entity.toString()), "utf-8");
                } else if (entity instanceof String) {
                    stringEntity = new StringEntity(JZEncryptUtil.encryptByPublicKey((String) entity), "utf-8");
                }
                mimeType="application/text";
            }catch (Exception e){
                if (entity != null) {
                    if (entity instanceof JSONObject) {
                        stringEntity = new StringEntity(entity.toString(), "utf-8");
                    } else if (entity instanceof String) {
                        stringEntity = new StringEntity((String) entity, "utf-8");
                    }
                }
            }
        }
        client.post(null,url,stringEntity,mimeType,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Trace.d("success status " + statusCode + "\t POST " + url);
                String json = new String(responseBody);
                // Any success status is returned as success with the raw string, even when the
                // body carries a code field.
                requestHandler.onResult(null, json);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Trace.d("failure status " + statusCode + "\t POST " + url);
                if (error
                        != null) {
                    // Overwritten on each failure, so it holds only the latest trace; a failure
                    // without a Throwable keeps the older one.
                    sCurrentNetWorkError = Log.getStackTraceString(error);
                }
                requestHandler.onResult(NetWorkUtil.getErrorDes(statusCode), null);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public static void sendRequest(RequestType type, String url, RequestParams params,
                                   final RequestHandler requestHandler){

        // Shortcut for the form-params variant with isOss set to false.
        sendRequest(type,url,params,requestHandler,false);
    }

    /**
     * Sends a prebuilt entity as application/json with the app Context, using Put, Post or Get,
     * and forwards the JSON callbacks after logging them. For any other type nothing is sent and
     * responseHandler is never called.
     */
    public static void sendEntityMethod(final RequestType requestType, final String url, ByteArrayEntity entity, final JsonHttpResponseHandler responseHandler)
    {
        AsyncHttpClient client = JZHttpClient.getInstance();

        if(requestType == RequestType.Put){

            client.put(PublicData.appContext, url, entity, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    Trace.d("success status " + statusCode + "\t PUT "+url);
                    responseHandler.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable e, JSONObject errorResponse) {
                    Trace.d("failure status " + statusCode + "\t PUT "+url);
                    responseHandler.onFailure(statusCode, headers, e, errorResponse);
                }

            });
        }else if (requestType == RequestType.Post) {

            client.post(PublicData.appContext, url, entity, "application/json",
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            Trace.d("success status " + statusCode + "\t POST "+url);
                            responseHandler.onSuccess(statusCode, headers, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable e, JSONObject errorResponse) {
                            Trace.d("failure status " + statusCode + "\t POST "+url+(errorResponse != null?errorResponse.toString():"errornull"));
                            responseHandler.onFailure(statusCode, headers, e, errorResponse);
                        }

                    });
        }else if(requestType ==RequestType.Get){
            client.get(PublicData.appContext, url, entity, "application/json",
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            Trace.d("success status " + statusCode + "\t GET " + url);
                            responseHandler.onSuccess(statusCode, headers, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable e, JSONObject errorResponse) {
                            Trace.d("failure status " + statusCode + "\t GET "+url);
                            responseHandler.onFailure(statusCode, headers, e, errorResponse);
                        }

                    });
        }
    }

    /**
     * Sends params through sendByMethod and reports upload progress to the FileRequestHandler. A
     * success body of "[]" gives null data. A JSON object with an "e" field is an error, and the
     * exact text "please login first" goes to loginFirstErrorHandler when it is set. Any other
     * JSON object is returned as success.
     */
    protected static void sendFileRequest(RequestType type, final String url, RequestParams params,
                                          final FileRequestHandler requestHandler)
    {
        sendByMethod(type,url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject;
                String json = responseBody == null ? "" : new String(responseBody);
                if (TextUtils.isEmpty(json) || json.equals("[]")){
                    requestHandler.onResult(null, null);
                    return;
                }
                try {
                    jsonObject = new JSONObject(json);
                    if (jsonObject.has("e")){
                        String error = jsonObject.getString("e");
                        if (error.equals("please login first")){
                            if (loginFirstErrorHandler!=null){
                                // Unlike the body POST path, the real type and params are passed,
                                // so the hook can send the same request again.
                                loginFirstErrorHandler.onLoginFirstError(type, url, params, requestHandler);
                            }else{
                                requestHandler.onResult(error, null);
                            }
                        }else{
                            requestHandler.onResult(error, null);
                        }
                        return;
                    }
                    requestHandler.onResult(null,jsonObject);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    requestHandler.onResult("data error", null);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                requestHandler.onResult(NetWorkUtil.getErrorDes(statusCode), null);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                requestHandler.onProgress(bytesWritten, totalSize);
            }
        });
    }
}
