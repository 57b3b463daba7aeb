/*
 * The server addresses every request is built from. One setting, the system property
 * "klikkami.server" (default http://127.0.0.1:8418, the stand-in server in stubs/server), points
 * all three at one host; the constructor fills them, MyApplication runs it at start.
 */
package com.jz.klikkami.data;

public class ConfigConsts {
    /** App API root, no trailing slash: callers append "/loan/amount". */
    public static String urlAppDomain;
    /** Site root with a trailing slash: callers append "client/...". */
    public static String urlBasicDomain;
    /** Web pages root, no trailing slash: callers append "/access_info". */
    public static String urlH5Domain;

    public ConfigConsts() {
        String host = System.getProperty("klikkami.server", "http://127.0.0.1:8418");
        urlAppDomain = host + "/api";
        urlBasicDomain = host + "/";
        urlH5Domain = host + "/h5";
    }
}
