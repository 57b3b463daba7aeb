/*
 * Part of the stand-in server (stubs/server): what the app's start calls, the fire id and the
 * tracker's event batches.
 */
package stubserver;

import org.json.JSONArray;

public class AppApi {
    void register(StubServer server) {
        server.user("/user/fire_id", call -> {
            server.store.fireIds.put(call.phone(), call.str("fire_id"));
            return StubServer.ok(null);
        });
        server.user("/track/events", call -> {
            JSONArray events = call.body.optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                server.store.events.add(events.get(i));
            }
            return StubServer.ok(null);
        });
    }
}
