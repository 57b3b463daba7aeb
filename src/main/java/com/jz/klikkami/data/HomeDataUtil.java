/*
 * Fetches the data of the single-screen home (AmortizationMainActivity) and the region list the
 * address pop offers. The home reply, whole, goes to the listener's onHomeData; a failure's
 * message to onHomeDataError. The region list is kept here once fetched.
 */
package com.jz.klikkami.data;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.jz.klikkami.net.Network;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeDataUtil {

    public interface HomeListener {
        void onHomeData(JSONObject jsonObject);

        void onHomeDataError(String error);
    }

    private static HomeDataUtil instance;
    private HomeListener listener;
    /** Provinces, each {name, sub: cities}, down to villages (plain names); null until fetched. */
    public JSONArray region;

    public static synchronized HomeDataUtil getInstance() {
        if (instance == null) {
            instance = new HomeDataUtil();
        }
        return instance;
    }

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    public void getBusinessData() {
        Network.getHomeData(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                if (listener == null) {
                    return;
                }
                if (err != null || !(data instanceof JSONObject)) {
                    listener.onHomeDataError(err);
                } else {
                    listener.onHomeData((JSONObject) data);
                }
            }
        });
    }

    public void getRegion() {
        getRegion(null);
    }

    /** Fetches the region list; loaded runs once it is here. */
    public void getRegion(Runnable loaded) {
        Network.getRegion(new NetWorkHandler() {
            @Override
            public void onResult(String err, Object data) {
                super.onResult(err, data);
                if (err == null && data instanceof JSONObject) {
                    JSONArray ret = ((JSONObject) data).optJSONArray("ret");
                    if (ret != null) {
                        region = ret;
                    }
                }
                if (loaded != null) {
                    loaded.run();
                }
            }
        });
    }
}
