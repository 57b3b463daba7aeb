/*
 * Base result handler that callers subclass anonymously. The base body only logs failures: the
 * callers call super.onResult first and then show the error themselves.
 */
package com.zalrovia.publiclib.net;

import com.zalrovia.publiclib.util.Trace;

public class NetWorkHandler implements BaseNetWork.RequestHandler {

    /**
     * error is null on success; data is then a JSONObject, a String or null.
     */
    @Override
    public void onResult(String error, Object data) {
        if (error != null) {
            Trace.d("request error: " + error);
        }
    }
}
