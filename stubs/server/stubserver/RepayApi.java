/*
 * Part of the stand-in server (stubs/server): repayment. Answers from the orders in Store.orders
 * (made by the apply endpoints): bank lists, plans, and a VA (bank) or payment code (store) for
 * what the user chose to pay, one code per order and bank or store. Each code remembers the plan
 * rows of its order it pays; /repay/notify is the bank's or store's report of a payment, which
 * marks those rows paid. A fully paid order answers error "10000", the app's "already repaid".
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RepayApi {
    static final String[] BANKS = {"BCA", "BNI", "BRI", "MANDIRI", "PERMATA"};
    static final String[] STORES = {"ALFAMART", "INDOMARET"};
    /** Payee shown for store payments, which go through this channel. */
    static final String MERCHANT = "KlikKami";
    static final String STORE_CHANNEL = "INSTAMONEY";

    /** Issued codes: code -> {order_no, amount, terms[]} (terms empty for a part payment). */
    private final Map<String, JSONObject> codes = Collections.synchronizedMap(new HashMap<>());
    /** Each order's number within its codes, given at its first bill. */
    private final Map<String, Integer> orderNumbers = Collections.synchronizedMap(new HashMap<>());

    void register(StubServer server) {
        server.user("/repay/bank_list", call -> StubServer.ok(new JSONArray(call.body.optInt("repay_type") == 1 ? BANKS : STORES)));
        server.user("/repay/instalment_data", call -> {
            JSONObject order = order(server, call);
            if (order == null) return StubServer.error("Order not found");
            if (cleared(order)) return StubServer.error("10000");
            return StubServer.ok(new JSONObject().put("order_no", order.getString("order_no"))
                    .put("instalment", instalment(order)).put("plan", rows(order)));
        });
        server.user("/repay/plan", call -> {
            JSONObject order = order(server, call);
            if (order == null) return StubServer.error("Order not found");
            if (cleared(order)) return StubServer.error("10000");
            return StubServer.ok(new JSONObject().put("plan", rows(order)));
        });
        server.user("/repay/business_plan", call -> {
            JSONObject order = order(server, call);
            if (order == null) return StubServer.error("Order not found");
            if (cleared(order)) return StubServer.error("10000");
            JSONArray plan = rows(order), rows = new JSONArray();
            for (int i = 0; i < plan.length(); i++) {
                JSONObject row = plan.getJSONObject(i);
                rows.put(new JSONObject().put("period", row.getInt("term")).put("amount", row.get("amount"))
                        .put("repay_end_time", row.getString("repay_end_time")).put("is_repay", row.getInt("is_repay")));
            }
            return StubServer.ok(rows);
        });
        // advance 0: the first unpaid term; 1: every unpaid term, less the later terms' interest.
        server.user("/repay/va", call -> bill(server, call, call.body.optInt("advance") == 1, false));
        // What is left of the order at once; type 1 with reduce_amount pays only that amount.
        server.user("/repay/data", call -> bill(server, call, true, true));
        server.open("/repay/notify", call -> {
            JSONObject code = codes.get(call.str("va_code"));
            if (code == null) return StubServer.error("Unknown code");
            if (call.body.optLong("amount") < code.getLong("amount")) return StubServer.error("Amount too small");
            JSONObject order = server.store.orders.get(code.getString("order_no"));
            synchronized (order) {
                JSONArray plan = order.getJSONArray("plan"), terms = code.getJSONArray("terms");
                for (int i = 0; i < plan.length(); i++) {
                    JSONObject row = plan.getJSONObject(i);
                    for (int t = 0; t < terms.length(); t++) {
                        if (row.getInt("term") == terms.getInt(t)) row.put("status", "repay").put("is_repay", 1);
                    }
                }
                order.append("payments", new JSONObject().put("va_code", call.str("va_code")).put("amount", code.getLong("amount")));
                if (cleared(order)) order.put("status", "clear");
            }
            codes.remove(call.str("va_code"));
            return StubServer.ok(null);
        });
    }

    private JSONObject bill(StubServer server, StubServer.Call call, boolean all, boolean whole) throws Exception {
        JSONObject order = order(server, call);
        if (order == null) return StubServer.error("Order not found");
        if (cleared(order)) return StubServer.error("10000");
        int repayType = call.body.optInt("repay_type", 1);
        String bank = call.str("repay_bank");
        if (!Arrays.asList(repayType == 1 ? BANKS : STORES).contains(bank)) return StubServer.error("Choose a bank");
        JSONArray plan = rows(order), terms = new JSONArray();
        long amount = 0, interest = 0;
        String due = null;
        double principalPerTerm = order.optDouble("amount", order.optDouble("apply_amount")) / plan.length();
        for (int i = 0; i < plan.length(); i++) {
            JSONObject row = plan.getJSONObject(i);
            if (paid(row)) continue;
            long rowAmount = row.getLong("amount");
            if (due != null) {
                // A later term: its interest (as the plan holds it, else what the row holds above its
                // principal share) is what settling early saves.
                JSONObject held = order.getJSONArray("plan").getJSONObject(i);
                if (held.has("interest")) interest += held.getLong("interest");
                else if (!Double.isNaN(principalPerTerm)) interest += Math.max(0, Math.round(rowAmount - principalPerTerm));
                if (!all) continue;
            } else {
                due = row.getString("repay_end_time");
            }
            amount += rowAmount;
            terms.put(row.getInt("term"));
        }
        JSONObject ret = new JSONObject();
        if (interest > 0 && !whole) {
            ret.put("coupon_info", new JSONObject().put("amount", amount).put("reduction", interest)
                    .put("tips", all ? "Diskon pelunasan: " : "Lunasi sekarang, hemat "));
            if (all) amount -= interest;
        }
        if (whole && call.body.optInt("type") == 1 && call.body.optInt("reduce_amount") > 0) {
            amount = call.body.optInt("reduce_amount");
            terms = new JSONArray();
        }
        // A prefix for the bank or store, the phone's digits, then the order's number.
        String code = (repayType == 1 ? 8800 + Arrays.asList(BANKS).indexOf(bank) : 7700 + Arrays.asList(STORES).indexOf(bank))
                + call.phone().replaceAll("\\D", "") + String.format(Locale.ROOT, "%03d",
                orderNumbers.computeIfAbsent(order.getString("order_no"), k -> orderNumbers.size() + 1));
        codes.put(code, new JSONObject().put("order_no", order.getString("order_no")).put("amount", amount).put("terms", terms));
        ret.put("repay_end_time", due).put("repay_amount", amount).put("va_code", code).put("repay_bank", bank)
                .put("va_expire_time", "Berlaku sampai " + new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
                        .format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
        if (repayType != 1) ret.put("account_name", MERCHANT).put("payment_channel", STORE_CHANNEL);
        if (order.has("vat")) ret.put("vat", order.get("vat"));
        return StubServer.ok(ret);
    }

    /** The caller's own order named by order_no, or null. */
    private static JSONObject order(StubServer server, StubServer.Call call) {
        JSONObject order = server.store.orders.get(call.str("order_no"));
        return order != null && call.phone().equals(order.optString("phone")) ? order : null;
    }

    /** The order's plan rows as the app reads them: {term, amount, repay_end_time, status, is_repay}. */
    private static JSONArray rows(JSONObject order) throws Exception {
        JSONArray plan = order.getJSONArray("plan"), rows = new JSONArray();
        for (int i = 0; i < plan.length(); i++) {
            JSONObject row = plan.getJSONObject(i);
            rows.put(new JSONObject().put("term", row.getInt("term")).put("amount", row.optLong("amount", row.optLong("repay_amount")))
                    .put("repay_end_time", row.getString("repay_end_time")).put("is_repay", paid(row) ? 1 : 0)
                    .put("status", paid(row) ? "repay" : row.optString("repay_end_time").compareTo(today()) < 0 ? "overdue" : "pending"));
        }
        return rows;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String instalment(JSONObject order) throws Exception {
        return order.optString("instalment", order.getJSONArray("plan").length() > 1 ? "1" : "0");
    }

    private static boolean paid(JSONObject row) {
        return "repay".equals(row.optString("status")) || row.optInt("is_repay") == 1;
    }

    private static boolean cleared(JSONObject order) throws Exception {
        JSONArray plan = order.getJSONArray("plan");
        for (int i = 0; i < plan.length(); i++) {
            if (!paid(plan.getJSONObject(i))) return false;
        }
        return true;
    }
}
