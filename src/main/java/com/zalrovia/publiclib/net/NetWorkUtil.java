/*
 * Turns an HTTP status code into the error text handed to request callbacks. It never returns
 * null, because a null error means success to every handler.
 */
package com.zalrovia.publiclib.net;

public class NetWorkUtil {

    public static String getErrorDes(int statusCode) {
        if (statusCode == 0) {
            // loopj reports 0 when no response arrived (no network, timeout, refused).
            return "Network connection failed, please check your network";
        }
        if (statusCode == 401 || statusCode == 403) {
            return "Login expired, please log in again";
        }
        if (statusCode >= 500) {
            return "Server error (" + statusCode + ")";
        }
        return "Request failed (" + statusCode + ")";
    }
}
