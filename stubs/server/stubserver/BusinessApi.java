/*
 * Part of the stand-in server (stubs/server): the business loan flow. The loan purpose posted on the
 * business documents screen; the documents themselves, answered from the pictures the instalment
 * part keeps (uploaded under each row's name); the business loan options, which are the instalment
 * part's monthly products so that the confirm and apply endpoints accept them; the verification
 * items, the Peruri e-sign registration (a code is sent, then passed) and a web check (confirmed on
 * its page under /client/verify/), listed until both are done; corrections from the rollback
 * screens, written into the same saved details; orders sent back (goback) returned to review; and
 * the rollover quote of a disbursed order; the custom signing started for a new order.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BusinessApi {
    /** Row names of the business documents screen, exactly as it reads them. */
    static final String[] DOCUMENTS = {"Kartu Keluarga", "Foto Usaha", "Foto Usaha 2", "Rekening Koran", "NPWP",
            "Kontrak Bisnis *", "Surat Keterangan Usaha*", "Bahan Pembuktian Bisnis Lainnya* "};
    /** Pictures an order can be sent back for, in upload-type order ("1".."4"). */
    static final java.util.List<String> SUPPLEMENTS = java.util.Arrays.asList("idcard_front", "idcard_hand", "work_license", "income_proof");
    /** A rollover moves the due date by this many days, for these shares of the principal. */
    static final int ROLLOVER_DAYS = 30;
    static final double ROLLOVER_FEE = 0.05, ROLLOVER_INTEREST = 0.03;

    public final Map<String, String> purposes = Collections.synchronizedMap(new HashMap<>());
    /** Peruri codes sent and not yet passed, by phone; a phone in peruriDone has passed. */
    public final Map<String, String> peruriCodes = Collections.synchronizedMap(new HashMap<>());
    public final Set<String> peruriDone = Collections.synchronizedSet(new HashSet<>());
    /** The web check's page token by phone; a phone in webDone has confirmed it there. */
    public final Map<String, String> webTokens = Collections.synchronizedMap(new HashMap<>());
    public final Set<String> webDone = Collections.synchronizedSet(new HashSet<>());
    private final SecureRandom random = new SecureRandom();
    private StubServer server;

    void register(StubServer server) {
        this.server = server;
        server.user("/business/pictures", call -> {
            Map<String, String> pictures = server.instalment.profile(call.phone()).pictures;
            JSONObject ret = new JSONObject();
            for (String name : DOCUMENTS) {
                ret.put(name, pictures.containsKey(name) ? pictures.get(name) : "");
            }
            return StubServer.ok(ret);
        });
        server.user("/business/purpose", call -> {
            if (call.str("purpose").trim().isEmpty()) {
                return StubServer.error("Tujuan pinjaman kosong");
            }
            purposes.put(call.phone(), call.str("purpose"));
            return StubServer.ok(null);
        });
        server.user("/business/loan_options", call -> {
            // The monthly ("total") products: a term of n months, its rate spread over the months.
            JSONArray list = new JSONArray();
            for (Object[] o : InstalmentApi.OPTIONS) {
                if ("total".equals(o[7])) {
                    int months = (Integer) o[1];
                    list.put(new JSONObject().put("loan_option_id", o[0]).put("option_min_value", o[3])
                            .put("option_max_value", o[4]).put("default_amount", o[5])
                            .put("period_min", months).put("period_max", months)
                            .put("interest_rate", (Double) o[6] / months).put("service_rate", 0.0));
                }
            }
            return StubServer.ok(new JSONObject().put("option_list", list));
        });
        server.user("/peruri/items", call -> StubServer.ok(new JSONObject().put("items", verification(call.phone()))));
        // The web check: /client/verify/<token> asks, its link /client/verify/<token>/done confirms
        // it for the phone the token was given to.
        server.pages("/client/verify/", (path, query, type) -> {
            String[] parts = path.split("/");
            String token = parts.length > 3 ? parts[3] : "", phone = null;
            synchronized (webTokens) {
                for (Map.Entry<String, String> e : webTokens.entrySet()) {
                    if (e.getValue().equals(token)) phone = e.getKey();
                }
            }
            if (phone == null) return null;
            boolean confirm = parts.length > 4 && parts[4].equals("done");
            if (confirm) webDone.add(phone);
            String text = confirm ? "Verifikasi selesai" : "Periksa dan konfirmasi data Anda";
            return ("<html><head><title>Verifikasi data</title></head><body><p>" + text + "</p>"
                    + (confirm ? "" : "<a href=\"/client/verify/" + token + "/done\">Konfirmasi</a>") + "</body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        server.user("/loan/purpose_code", call -> {
            if (!peruriOrder(call.phone()).equals(call.str("code_id")) || peruriDone.contains(call.phone())) {
                return new JSONObject().put("errors", "Pesanan tidak ditemukan");
            }
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            peruriCodes.put(call.phone(), code);
            server.store.log("SMS to " + call.phone() + ": Peruri code " + code);
            return new JSONObject().put("success", true);
        });
        server.user("/loan/purpose_code/verify", call -> {
            String code = peruriCodes.get(call.phone());
            if (!peruriOrder(call.phone()).equals(call.str("code_id")) || code == null || !code.equals(call.str("code"))) {
                return new JSONObject().put("errors", "Kode OTP salah");
            }
            peruriCodes.remove(call.phone());
            peruriDone.add(call.phone());
            return new JSONObject().put("success", true);
        });
        server.user("/user/detail_goback", call -> {
            JSONObject info = server.instalment.profile(call.phone()).info;
            for (String key : call.body.keySet()) {
                info.put(key, call.body.get(key));
            }
            return StubServer.ok(null);
        });
        server.user("/loan/goback_done", call -> {
            JSONObject order = order(server, call);
            // Sent back for pictures ("goback") or for a corrected name, NIK or contacts (first_goback_change_*).
            if (order == null || !order.optString("status").matches("goback|first_goback_change_(name|idcard|contacts)")) {
                return StubServer.error("Pesanan tidak perlu dilengkapi");
            }
            // Every picture asked for must be on file (upload types "1".."4" in this order).
            JSONArray asked = order.optJSONArray("supplement_picture");
            Map<String, String> pictures = server.instalment.profile(call.phone()).pictures;
            for (int i = 0; asked != null && i < asked.length(); i++) {
                int type = SUPPLEMENTS.indexOf(asked.getString(i)) + 1;
                if (type > 0 && !pictures.containsKey(String.valueOf(type))) {
                    return StubServer.error("Silakan lengkapi foto: " + asked.getString(i));
                }
            }
            order.put("status", "review");
            order.remove("supplement_picture");
            return StubServer.ok(null);
        });
        server.user("/loan/custom_sign/action", call -> {
            JSONObject order = order(server, call);
            if (order == null) {
                return StubServer.error("Pesanan tidak ditemukan");
            }
            order.put("custom_sign_started", true);
            return StubServer.ok(null);
        });
        server.user("/loan/rollover", call -> {
            JSONObject order = order(server, call);
            JSONArray plan = order == null ? null : order.optJSONArray("plan");
            if (plan == null || HomeApi.PENDING.contains(order.optString("status"))
                    || order.optString("status").matches("clear|repaid")) {
                return StubServer.error("Pesanan tidak dapat diperpanjang");
            }
            long amount = order.optLong("amount", order.optLong("apply_amount"));
            int fee = (int) Math.ceil(amount * ROLLOVER_FEE), interest = (int) Math.ceil(amount * ROLLOVER_INTEREST);
            String due = plan.getJSONObject(plan.length() - 1).optString("repay_end_time");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            Calendar end = Calendar.getInstance();
            // Plans are written as yyyy-MM-dd (Store) or dd-MM-yyyy (instalment part).
            end.setTime(due.matches("\\d{4}-.*") ? format.parse(due) : new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).parse(due));
            end.add(Calendar.DAY_OF_YEAR, ROLLOVER_DAYS);
            return StubServer.ok(new JSONObject().put("amount", amount).put("interest", order.optString("interest", "0"))
                    .put("service_fee", String.valueOf(fee)).put("rollover_interest", interest)
                    .put("service_total", fee + interest).put("period", ROLLOVER_DAYS).put("end_date", format.format(end.getTime())));
        });
    }

    /** The caller's order named by order_no, or null. */
    private static JSONObject order(StubServer server, StubServer.Call call) {
        JSONObject order = server.store.orders.get(call.str("order_no"));
        return order != null && order.optString("phone").equals(call.phone()) ? order : null;
    }

    /**
     * The verification items: the Peruri registration (by OTP) and the web check, each listed as
     * "done" once passed, until both are; then none.
     */
    JSONArray verification(String phone) throws Exception {
        boolean otp = peruriDone.contains(phone), web = webDone.contains(phone);
        JSONArray items = new JSONArray();
        if (otp && web) return items;
        String page = "http://127.0.0.1:" + server.port() + "/client/verify/"
                + webTokens.computeIfAbsent(phone, p -> java.util.UUID.randomUUID().toString());
        items.put(item("Tanda tangan elektronik Peruri", otp ? "Terverifikasi" : "Verifikasi dengan kode OTP", otp,
                "app://peruri_otp_code").put("order_id", peruriOrder(phone)));
        items.put(item("Verifikasi data", web ? "Terverifikasi" : "Konfirmasi data Anda", web, page));
        return items;
    }

    private static JSONObject item(String title, String message, boolean done, String link) throws Exception {
        return new JSONObject().put("title", title).put("message", message).put("status", done ? "done" : "undone")
                .put("link", link).put("api_url", "").put("disabled", done);
    }

    static String peruriOrder(String phone) {
        return "PRR" + phone;
    }
}
