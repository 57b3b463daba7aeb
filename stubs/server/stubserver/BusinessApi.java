/*
 * Part of the stand-in server (stubs/server): the business loan flow. It keeps, per phone, the
 * loan purpose posted on the business documents screen, the Peruri e-sign registration (a code is
 * sent, then passed) and the orders whose supplements or corrections were sent back.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BusinessApi {
    /** Row names of the business documents screen, exactly as it reads them. */
    static final String[] DOCUMENTS = {"Kartu Keluarga", "Foto Usaha", "Foto Usaha 2", "Rekening Koran", "NPWP",
            "Kontrak Bisnis *", "Surat Keterangan Usaha*", "Bahan Pembuktian Bisnis Lainnya* "};

    public final Map<String, String> purposes = Collections.synchronizedMap(new HashMap<>());
    /** Peruri codes sent and not yet passed, by phone; a phone in peruriDone has passed. */
    public final Map<String, String> peruriCodes = Collections.synchronizedMap(new HashMap<>());
    public final Set<String> peruriDone = Collections.synchronizedSet(new HashSet<>());
    /** Corrections posted from the rollback screens, by phone. */
    public final Map<String, JSONObject> gobackInfo = Collections.synchronizedMap(new HashMap<>());
    /** Orders whose sent-back step was finished (supplement pictures or corrections). */
    public final Set<String> gobackDone = Collections.synchronizedSet(new HashSet<>());
    private final SecureRandom random = new SecureRandom();

    void register(StubServer server) {
        server.user("/business/pictures", call -> {
            JSONObject ret = new JSONObject();
            for (String name : DOCUMENTS) {
                ret.put(name, pictureUrl(server, call.phone(), name));
            }
            return StubServer.ok(ret);
        });
        server.user("/business/purpose", call -> {
            if (call.str("purpose").trim().isEmpty()) {
                return StubServer.error("purpose is empty");
            }
            purposes.put(call.phone(), call.str("purpose"));
            return StubServer.ok(null);
        });
        server.user("/business/loan_options", call -> {
            // One business product: 5 to 50 million in steps the screen makes, 3 to 12 months.
            JSONObject option = new JSONObject().put("loan_option_id", 201).put("default_amount", 10000000)
                    .put("option_min_value", 5000000).put("option_max_value", 50000000)
                    .put("period_min", 3).put("period_max", 12)
                    .put("service_rate", 0.01).put("interest_rate", 0.015);
            return StubServer.ok(new JSONObject().put("option_list", new JSONArray().put(option)));
        });
        server.user("/peruri/items", call -> {
            // The registration is listed until its code has been passed.
            JSONArray items = new JSONArray();
            if (!peruriDone.contains(call.phone())) {
                items.put(new JSONObject().put("title", "Tanda tangan elektronik Peruri")
                        .put("message", "Verifikasi dengan kode OTP").put("status", "undone")
                        .put("link", "app://peruri_otp_code").put("order_id", peruriOrder(call.phone()))
                        .put("api_url", "").put("disabled", false));
            }
            return StubServer.ok(new JSONObject().put("items", items));
        });
        server.user("/peruri/send_code", call -> {
            if (!peruriOrder(call.phone()).equals(call.str("order_id")) || peruriDone.contains(call.phone())) {
                return new JSONObject().put("errors", "order not found");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            peruriCodes.put(call.phone(), code);
            server.store.log("SMS to " + call.phone() + ": Peruri code " + code);
            return new JSONObject().put("success", true);
        });
        server.user("/peruri/pass", call -> {
            String code = peruriCodes.get(call.phone());
            if (!peruriOrder(call.phone()).equals(call.str("order_id")) || code == null
                    || !code.equals(call.str("code"))) {
                return new JSONObject().put("errors", "Kode OTP salah");
            }
            peruriCodes.remove(call.phone());
            peruriDone.add(call.phone());
            return new JSONObject().put("success", true);
        });
        server.user("/user/detail_goback", call -> {
            JSONObject info = gobackInfo.computeIfAbsent(call.phone(), p -> new JSONObject());
            for (String key : call.body.keySet()) {
                info.put(key, call.body.get(key));
            }
            return StubServer.ok(null);
        });
        server.user("/loan/goback_done", call -> {
            if (call.str("order_no").isEmpty()) {
                return StubServer.error("order_no is empty");
            }
            gobackDone.add(call.str("order_no"));
            return StubServer.ok(null);
        });
    }

    static String peruriOrder(String phone) {
        return "PRR" + phone;
    }

    /** The address of a picture this user uploaded under name, or "" if none. */
    static String pictureUrl(StubServer server, String phone, String name) {
        return "";
    }
}
