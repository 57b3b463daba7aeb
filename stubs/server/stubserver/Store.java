/*
 * Part of the stand-in server (stubs/server): its in-memory state. Sessions map a "sid" cookie to
 * the phone that logged in; each area's *Api keeps its own records here or in itself.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Store {
    public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());
    /** Fire ids the app reported, by phone. */
    public final Map<String, String> fireIds = Collections.synchronizedMap(new HashMap<>());
    /** Tracker events received, in order. */
    public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    /** The last SMS code "sent" to each phone (key LoginApi.key(phone)); a test reads it to type it. */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    /**
     * Loan orders by order_no, shared by the areas: made by the apply endpoints, listed by the home tab,
     * repaid through RepayApi. Keys: order_no, phone, amount (principal), instalment ("1"/"0"),
     * plan [{term (1..n), amount (due that term), repay_end_time "yyyy-MM-dd", status, optionally
     * interest (the part of amount that is interest)}] where a paid row has status "repay" and
     * is_repay 1; status "clear" on the order once every row is paid.
     * Optional: service_fee (text), is_business ("1" for a business loan; the old home then offers its plan;
     * it also holds purpose, period in months and interest as text).
     */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** One line per request, newest last. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    void log(String line) {
        log.add(line);
        System.out.println("[stand-in server] " + line);
    }
}
