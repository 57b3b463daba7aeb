/*
 * Part of the stand-in server (stubs/server): its in-memory state. Sessions map a "sid" cookie to
 * the phone that logged in; each area's *Api keeps its own records here or in itself.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());
    /** Fire ids the app reported, by phone. */
    public final Map<String, String> fireIds = Collections.synchronizedMap(new HashMap<>());
    /** Tracker events received, in order. */
    public final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    /** The last SMS code "sent" to each phone (key LoginApi.key(phone)); a test reads it to type it. */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());
    /** One line per request, newest last. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    void log(String line) {
        log.add(line);
        System.out.println("[stand-in server] " + line);
    }
}
