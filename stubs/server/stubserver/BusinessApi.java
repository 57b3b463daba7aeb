/*
 * Part of the stand-in server (stubs/server): the business loan flow. The loan purpose posted on the
 * business documents screen; the documents themselves, answered from the pictures the instalment
 * part keeps (uploaded under each row's name); the business loan option, which is the instalment
 * part's option 201 so that its confirm and apply endpoints accept it, and the terms, figures and
 * purpose those give its confirm page and its order (a business order); the verification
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
    /**
     * The business option (InstalmentApi.OPTIONS: its amounts, its terms as the longest period and its
     * rate as the interest a month); the shortest period in months and the service charge a month.
     */
    static final int OPTION = 201, MIN_MONTHS = 3;
    static final double SERVICE_RATE = 0.005;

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
            // The business option: from MIN_MONTHS to its terms, its rates a month.
            Object[] o = option();
            JSONArray list = new JSONArray().put(new JSONObject().put("loan_option_id", o[0]).put("option_min_value", o[3])
                    .put("option_max_value", o[4]).put("default_amount", o[5]).put("period_min", MIN_MONTHS).put("period_max", o[1])
                    .put("interest_rate", o[6]).put("service_rate", SERVICE_RATE));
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
            // The order's interest: a business order's, else what its plan asks above the principal.
            long asked = 0;
            for (int i = 0; i < plan.length(); i++) {
                asked += plan.getJSONObject(i).optLong("amount");
            }
            int fee = (int) Math.ceil(amount * ROLLOVER_FEE), interest = (int) Math.ceil(amount * ROLLOVER_INTEREST);
            String due = plan.getJSONObject(plan.length() - 1).optString("repay_end_time");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            Calendar end = Calendar.getInstance();
            // Plans are written as yyyy-MM-dd (Store) or dd-MM-yyyy (instalment part).
            end.setTime(due.matches("\\d{4}-.*") ? format.parse(due) : new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).parse(due));
            end.add(Calendar.DAY_OF_YEAR, ROLLOVER_DAYS);
            return StubServer.ok(new JSONObject().put("amount", amount).put("interest", order.optString("interest", String.valueOf(asked - amount)))
                    .put("service_fee", String.valueOf(fee)).put("rollover_interest", interest)
                    .put("service_total", fee + interest).put("period", ROLLOVER_DAYS).put("end_date", format.format(end.getTime())));
        });
    }

    /** The business option's row of InstalmentApi.OPTIONS. */
    static Object[] option() {
        for (Object[] o : InstalmentApi.OPTIONS) {
            if (o[0].equals(OPTION)) {
                return o;
            }
        }
        return null;
    }

    /** Null when the period asked for (months) is the business option's, else the error reply. */
    static JSONObject refuse(StubServer.Call call) throws Exception {
        int months = call.body.optInt("period");
        return months < MIN_MONTHS || months > (Integer) option()[1] ? StubServer.error("Jangka waktu di luar batas") : null;
    }

    /**
     * The business option's terms for the amount and period asked for, as the amount screen figures
     * them: interest and service charge a month on the amount, and the total repaid in equal monthly
     * terms (the last takes the remainder).
     */
    private static JSONObject terms(StubServer.Call call) throws Exception {
        long amount = (long) call.body.optDouble("apply_amount");
        int months = call.body.optInt("period");
        long interest = Math.round(amount * (Double) option()[6] * months), service = Math.round(amount * SERVICE_RATE * months);
        long total = amount + interest + service, each = total / months;
        JSONArray plan = new JSONArray();
        Calendar due = Calendar.getInstance();
        for (int i = 1; i <= months; i++) {
            due.add(Calendar.MONTH, 1);
            long repay = i == months ? total - each * (months - 1) : each;
            plan.put(new JSONObject().put("term", i).put("amount", repay).put("repay_amount", String.valueOf(repay))
                    .put("repay_end_time", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(due.getTime()))
                    .put("status", "pending").put("is_repay", 0));
        }
        return new JSONObject().put("period", months).put("interest", String.valueOf(interest))
                .put("service_fee", String.valueOf(service)).put("total", total).put("plan", plan);
    }

    /** The confirm page's reply: the business option's carries its terms and the purpose posted (none: no row). */
    JSONObject page(StubServer.Call call, JSONObject reply) throws Exception {
        if (call.body.optInt("loan_option_id") == OPTION && reply.has("ret")) {
            JSONObject terms = terms(call);
            JSONArray plan = terms.getJSONArray("plan");
            reply.getJSONObject("ret").put("loan_days", terms.getInt("period") + " Bulan")
                    .put("loan_real_amount", String.valueOf((long) call.body.optDouble("apply_amount")))
                    .put("repay_amount", String.valueOf(terms.getLong("total")))
                    .put("expect_repay_end_time", plan.getJSONObject(plan.length() - 1).get("repay_end_time"))
                    .put("loan_use", purposes.get(call.phone())).put("service_fee", terms.get("service_fee"))
                    .put("interest", terms.get("interest")).put("instalment", plan).put("extends", new JSONArray()
                            .put(new JSONObject().put("is_show", true).put("key", "service_fee").put("value", terms.get("service_fee")))
                            .put(new JSONObject().put("is_show", true).put("key", "interest").put("value", terms.get("interest"))));
        }
        return reply;
    }

    /** An apply's reply: the order the business option made becomes a business order, with its terms and the purpose posted. */
    JSONObject apply(StubServer.Call call, JSONObject reply) throws Exception {
        if (call.body.optInt("loan_option_id") == OPTION && reply.has("ret")) {
            JSONObject terms = terms(call);
            server.store.orders.get(reply.getJSONObject("ret").getString("order_no")).put("is_business", "1")
                    .put("purpose", purposes.get(call.phone())).put("period", terms.get("period"))
                    .put("interest", terms.get("interest")).put("service_fee", terms.get("service_fee")).put("plan", terms.get("plan"));
        }
        return reply;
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
