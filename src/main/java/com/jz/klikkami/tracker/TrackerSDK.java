/*
 * Collects analytics events in memory and sends them to the server in one batch. Every event is
 * wrapped as an object with "event_name" and "event_data" keys. Each tracking method appends to
 * one shared list, and uploadEvents turns that list into a JSONArray and hands it to the network
 * layer. Both tracking and uploading do nothing unless the current user has a phone login.
 * initialize must run before getInstance, which throws if no instance exists yet.
 */
package com.jz.klikkami.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zalrovia.publiclib.net.NetWorkHandler;
import com.zalrovia.publiclib.user.User;
import com.jz.klikkami.net.Network;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerSDK {
    private static final String TAG = "TrackerSDK";
    /**
     * Shared singleton. It is set only by initialize and read by getInstance.
     */
    private static TrackerSDK instance;
    private final Context context;
    /**
     * Pending events in the order they were tracked. Tracking methods append to it, and
     * uploadEvents drains it.
     */
    private final List<JSONObject> eventCache = new ArrayList<>();

    private TrackerSDK(Context context) {
        // The process-lifetime singleton keeps the application context rather than the component
        // that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    public static synchronized TrackerSDK initialize(Context context) {
        // Only the first call creates the instance. The context given on later calls is ignored,
        // and the existing instance is returned.
        if (instance == null) {
            instance = new TrackerSDK(context);
            Log.d(TAG, "TrackerSDK initialized");
        }
        return instance;
    }

    /**
     * 获取SDK实例
     */
    public static TrackerSDK getInstance() {
        // Throws instead of returning null, so a caller that skipped initialize fails right here.
        if (instance == null) {
            throw new IllegalStateException("TrackerSDK is not initialized. Call initialize() first.");
        }
        return instance;
    }

    /**
     * 记录事件
     *
     * @param eventData 事件数据
     * @param eventName 事件名称
     */
    public void trackEvent(JSONObject eventData, String eventName) {
        // Events are dropped silently when there is no phone login. The same gate opens every
        // tracking method and uploadEvents.
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event_name", eventName);
            // eventData is stored as given, so later changes by the caller to that object also
            // show in the cached event.
            event.put("event_data", eventData);

            eventCache.add(event);
            Log.d(TAG, "Event tracked: " + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**PageInitEvent进入页面时间
     * 记录事件
     *
     * @param eventName 事件名称
     */
    public void trackPageInitEvent(String eventName) {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject eventData = new JSONObject();
            long currentTimeMillis = System.currentTimeMillis();

            // The formatted string here is only printed. The stored init_time is the raw epoch
            // milliseconds as a number.
            String timeString = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis));
            System.out.println("AmortizationApplyLoanActivity页面进入时间：" + timeString);
            eventData.put("init_time", currentTimeMillis);

            JSONObject event = new JSONObject();
            event.put("event_name", eventName);
            event.put("event_data", eventData);

            eventCache.add(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**PageLeaveEvent退出页面时间
     * 记录事件
     *
     * @param eventName 事件名称
     */
    public void trackPageLeaveEvent(String eventName) {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject eventData = new JSONObject();
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis));
            // Unlike init_time, leave_time is stored as a "yyyy-MM-dd HH:mm:ss" string in the
            // device's default locale and time zone.
            eventData.put("leave_time", timeString);

            JSONObject event = new JSONObject();
            event.put("event_name", eventName);
            event.put("event_data", eventData);

            eventCache.add(event);
            Log.d(TAG, "Event tracked: " + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**信令打点
     * 记录事件
     *
     * @param eventName 事件名称
     */
    public void trackSignalEvent(String eventName) {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject eventData = new JSONObject();
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis));
            // create_time uses the same formatted-string form as leave_time, not epoch
            // milliseconds.
            eventData.put("create_time", timeString);
            event.put("event_name", eventName);
            event.put("event_data", eventData);
            eventCache.add(event);
            Log.d(TAG, "Event tracked: " + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**purpose 打点
     * 记录事件
     * @param option 选项
     */
    public void trackPurposeEvent(String option) {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject eventData = new JSONObject();
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis));
            eventData.put("create_time", timeString);
            eventData.put("option", option);
            // The event name is always "purpose". The caller supplies only the chosen option.
            event.put("event_name", "purpose");
            event.put("event_data", eventData);
            eventCache.add(event);
            Log.d(TAG, "Event tracked: " + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*点击网页跳转打点
     */
    /**
     * URL 跳转打点
     *
     * @param link 链接
     */
    public void trackUrlEvent(String link) {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject eventData = new JSONObject();
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis));
            eventData.put("create_time", timeString);
            eventData.put("link", link);
            // URL clicks are always recorded under the event name "web", with the target in
            // "link".
            event.put("event_name", "web");
            event.put("event_data", eventData);
            eventCache.add(event);
            Log.d(TAG, "Event tracked: " + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    选着申请页面按钮操作打点*
     */
    public void trackChooseAction(String eventName, String selectedPeriod, String totalAmount, String totalPeriods) {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            JSONObject eventData = new JSONObject();
            long currentTimeMillis = System.currentTimeMillis();
            String timeString = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis));
            eventData.put("create_time", timeString);
            event.put("event_name", eventName);
            // Arguments are stored under these keys: selectedPeriod under "amount", totalPeriods
            // under "product", and totalAmount under "original_amount". For example, calling with
            // ("x", "3", "1000", "12") gives amount "3", product "12" and original_amount "1000".
            eventData.put("amount", selectedPeriod);
            eventData.put("product", totalPeriods);
            eventData.put("original_amount", totalAmount);
            event.put("event_data", eventData);
            eventCache.add(event);
            Log.d(TAG, "Event tracked: " + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传事件到服务器
     */
    public void uploadEvents() {
        if (!User.getInstance().hasPhoneLogin()) {
            return;
        }
        // No request is made when nothing has been tracked since the last upload.
        if (eventCache.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            // Copies the events in insertion order, so the server receives them in the order they
            // were tracked.
            for (JSONObject event : eventCache) {
                array.put(event);
            }
            // The whole batch goes out as a single array, with attempt set to 1.
            uploadSingleEvent(array, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Uploading events: " + eventCache.toString());
        // The array built above holds its own references to the event objects, so clearing the
        // list does not empty the batch already handed to uploadSingleEvent.
        eventCache.clear();
    }

    /**
     * Posts the request to the main looper. The network call therefore runs later, after
     * uploadEvents has returned and cleared the cache.
     */
    private void uploadSingleEvent(JSONArray event, int attempt) {
        // 在主线程上传事件到服务器
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        // The result callback has an empty body, so neither the status nor the response body is
        // read.
        Network.uploadEvents(event, new NetWorkHandler() {
            @Override
            public void onResult(String status, Object body) {
            }
        });

            }
        });
    }
}
