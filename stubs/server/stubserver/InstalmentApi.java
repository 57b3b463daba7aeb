/*
 * Part of the stand-in server (stubs/server): the instalment loan application. It keeps, per phone,
 * what each step posts (personal and additional details, pictures, bank account, verified email)
 * and answers the next steps from it: the option lists, the saved details, the identity items
 * still open (the steps left, then the verification items the business part serves), the liveness
 * licence, the loan options and purposes, the confirm pages, and the orders an apply creates.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class InstalmentApi {
    static final String GENDER = "{\"1\":\"Laki-laki\",\"2\":\"Perempuan\"}";
    static final String EDUCATION = "{\"1\":\"SD\",\"2\":\"SMP\",\"3\":\"SMA\",\"4\":\"Diploma\",\"5\":\"Sarjana\"}";
    static final String JOB = "{\"1\":\"Karyawan swasta\",\"2\":\"PNS\",\"3\":\"Wiraswasta\",\"4\":\"Lainnya\"}";
    static final String BORROWING = "{\"0\":\"0\",\"1\":\"1\",\"2\":\"2\",\"3\":\"3\",\"100\":\"lebih dari 3\"}";
    static final String INCOME = "{\"1\":\"< 3 juta\",\"2\":\"3 - 5 juta\",\"3\":\"5 - 10 juta\",\"4\":\"> 10 juta\"}";
    static final String RELATION = "{\"1\":\"Orang tua\",\"2\":\"Pasangan\",\"3\":\"Saudara\",\"4\":\"Teman\"}";
    static final String BANKS = "{\"1\":\"BCA\",\"2\":\"BNI\",\"3\":\"BRI\",\"4\":\"Mandiri\"}";
    static final String PURPOSES = "[{\"id\":\"1\",\"name\":\"Modal usaha\",\"extra_inputs\":[]},"
            + "{\"id\":\"2\",\"name\":\"Pendidikan\",\"extra_inputs\":[]},{\"id\":\"3\",\"name\":\"Kebutuhan sehari-hari\",\"extra_inputs\":[]}]";
    /**
     * id, terms, days, min, max, default, rate, unit. Options 1-3 are the home products of the same
     * ids (HomeApi.PRODUCTS); option 3 needs a repaid loan. 201 is the business loan's option (BusinessApi:
     * up to 12 months, its rate a month).
     */
    static final Object[][] OPTIONS = {
            {1, 3, 91, 500000, 2000000, 1000000, 0.001, "day"},
            {2, 6, 182, 1000000, 4000000, 2000000, 0.1, "total"},
            {3, 12, 365, 2000000, 8000000, 4000000, 0.18, "total"},
            {201, 12, 365, 1000000, 5000000, 3000000, 0.02, "month"},
    };

    /** What one user has sent. */
    public static class Profile {
        public final JSONObject info = new JSONObject();
        public final Map<String, String> pictures = new HashMap<>();
        public String verifiedEmail = "";
        public String emailCode = "";
        /** The liveness licence the selfie step is handed; null when there is none for this user. */
        public String licence = java.util.UUID.randomUUID().toString();
    }

    public final Map<String, Profile> profiles = Collections.synchronizedMap(new HashMap<>());
    private StubServer server;

    private String base() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    Profile profile(String phone) {
        return profiles.computeIfAbsent(phone, p -> new Profile());
    }

    void register(StubServer server) {
        this.server = server;
        server.user("/user/detail", call -> StubServer.ok(detail(call.str("step"), profile(call.phone()), call.phone())));
        server.user("/user/detail/update", call -> {
            Profile p = profile(call.phone());
            for (java.util.Iterator<String> keys = call.body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.info.put(key, call.body.get(key));
            }
            return StubServer.ok(null);
        });
        server.user("/user/picture", call -> {
            if (call.str("file").isEmpty()) {
                return StubServer.error("File kosong");
            }
            Profile p = profile(call.phone());
            p.pictures.put(call.str("type"), base() + "files/" + call.phone() + "/" + call.str("type") + ".jpg");
            JSONObject ret = new JSONObject();
            // An ID-card front is "read" back from the details already on file; the birth date
            // comes out of the NIK (digits 7-12 are DDMMYY, women's day plus 40).
            String birthday = call.str("type").equals("1") ? birthday(p.info.optString("id_no")) : null;
            if (birthday != null) {
                ret.put("id_no", p.info.optString("id_no")).put("name", p.info.optString("real_name"))
                        .put("birthday", birthday)
                        .put("province", p.info.optString("family_province")).put("city", p.info.optString("family_city"))
                        .put("district", p.info.optString("family_area")).put("village", p.info.optString("family_town"));
            }
            return StubServer.ok(ret);
        });
        server.user("/user/picture/check", call -> profile(call.phone()).pictures.containsKey("2")
                ? StubServer.ok(null) : StubServer.error("Silakan unggah foto KTP di tangan"));
        server.user("/user/liveness_license", call -> {
            String licence = profile(call.phone()).licence;
            return licence == null ? StubServer.error("Lisensi tidak tersedia") : StubServer.ok(licence);
        });
        server.user("/user/email/state", call -> {
            String email = call.str("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.error("Invalid email");
            }
            Profile p = profile(call.phone());
            if (email.equals(p.verifiedEmail)) {
                return StubServer.ok(new JSONObject().put("ret", "ok"));
            }
            p.emailCode = String.format(Locale.ROOT, "%06d", new Random().nextInt(1000000));
            server.store.log("email code for " + email + ": " + p.emailCode);
            return StubServer.ok(new JSONObject().put("ret", "verify"));
        });
        server.user("/user/email/verify", call -> {
            Profile p = profile(call.phone());
            if (p.emailCode.isEmpty() || !p.emailCode.equals(call.str("code"))) {
                return new JSONObject().put("errors", "Kode verifikasi salah");
            }
            p.verifiedEmail = call.str("email");
            p.emailCode = "";
            return new JSONObject().put("success", true);
        });
        server.user("/loan/options", call -> StubServer.ok(options(call.phone(), "")));
        server.user("/loan/option", call -> StubServer.ok(options(call.phone(), call.str("product_id"))));
        server.user("/loan/use_list", call -> StubServer.ok(new JSONArray(PURPOSES)));
        server.user("/loan/page_buried", call -> page(call, true));
        server.user("/loan/apply_page", call -> server.business.page(call, page(call, false)));
        server.user("/loan/apply", call -> server.business.apply(call, apply(call)));
        server.user("/loan/apply_instalment", call -> server.business.apply(call, apply(call)));
        // A user with an AJA account signs the unsigned order on the provider's page (CustomSignDialog1);
        // others get no url and sign the lender's agreement page (CustomSignDialog).
        server.user("/loan/custom_sign/state", call -> {
            JSONObject order = unsigned(call.phone());
            boolean aja = order != null && server.esign.signer("aja", call.phone()).registered;
            return StubServer.ok(new JSONObject().put("url", aja ? server.esign.step("aja", "sign", call.phone(), order.getString("order_no")) : ""));
        });
        // Device data counts as uploaded once every step is filled; until then no "ret".
        server.user("/loan/upload_status", call -> openItems(profile(call.phone())).length() == 0
                ? StubServer.ok(new JSONObject().put("status", "done")) : new JSONObject());
        server.user("/loan/bank_account", call -> {
            JSONObject order = server.store.orders.get(call.str("order_no"));
            if (order == null || !order.optString("phone").equals(call.phone())) {
                return StubServer.error("Pesanan tidak ditemukan");
            }
            order.put("account_no", call.str("account_no")).put("bank_id", call.str("bank_id"));
            if (order.optString("status").equals("change_card")) {
                order.put("status", "review");
            }
            return StubServer.ok(null);
        });
    }

    /** dd-MM-yyyy from a 16-digit NIK, or null when it holds no valid date. */
    static String birthday(String nik) {
        if (!nik.matches("\\d{16}")) {
            return null;
        }
        int day = Integer.parseInt(nik.substring(6, 8)) % 40, month = Integer.parseInt(nik.substring(8, 10));
        int year = Integer.parseInt(nik.substring(10, 12));
        year += year <= Calendar.getInstance().get(Calendar.YEAR) % 100 ? 2000 : 1900;
        if (day < 1 || day > 31 || month < 1 || month > 12) {
            return null;
        }
        return String.format(Locale.ROOT, "%02d-%02d-%d", day, month, year);
    }

    private static String label(String options, Object key) throws Exception {
        return new JSONObject(options).optString(String.valueOf(key), "");
    }

    private JSONObject detail(String step, Profile p, String phone) throws Exception {
        JSONObject in = p.info;
        JSONObject ret = new JSONObject();
        switch (step) {
            case "1": {
                JSONObject user = new JSONObject()
                        .put("idcard_front", p.pictures.containsKey("1") ? p.pictures.get("1") : JSONObject.NULL)
                        .put("gender", label(GENDER, in.opt("gender"))).put("education_degree", label(EDUCATION, in.opt("education_degree")))
                        .put("job_category", label(JOB, in.opt("job_category")));
                for (String k : new String[]{"real_name", "id_no", "age", "email", "family_province", "family_city",
                        "family_area", "family_town", "family_detail_address"}) {
                    user.put(k, in.optString(k));
                }
                JSONObject options = new JSONObject().put("job_category_options", new JSONObject(JOB))
                        .put("education_degree_options", new JSONObject(EDUCATION)).put("gender_options", new JSONObject(GENDER))
                        .put("borrowing_apps_option", new JSONObject(BORROWING));
                ret.put("personal_info_list", new JSONObject().put("is_new", !in.has("real_name"))
                        .put("options", options).put("user_info", user));
                break;
            }
            case "2": {
                JSONObject info = new JSONObject().put("monthly_income", label(INCOME, in.opt("monthly_income")));
                for (String k : new String[]{"facebook_account", "company_name", "company_address", "company_phone", "get_salary_date"}) {
                    info.put(k, in.optString(k));
                }
                for (int i = 1; i <= 5; i++) {
                    String c = "contacter_0" + i + "_";
                    info.put(c + "name", in.optString(c + "name")).put(c + "phone", in.optString(c + "phone"))
                            .put(c + "relationship", label(RELATION, in.opt(c + "relationship")));
                }
                JSONObject options = new JSONObject().put("monthly_income", new JSONObject(INCOME))
                        .put("borrowing_apps", new JSONObject(BORROWING)).put("contacter_01_relationship", new JSONObject(RELATION))
                        .put("contacter_02_relationship", new JSONObject(RELATION));
                ret.put("additional_info_list", new JSONObject().put("options", options).put("additional_info", info).put("extension", "0"));
                break;
            }
            case "3": {
                JSONObject pics = new JSONObject();
                String[] names = {"idcard_hand", "work_license", "income_proof"};
                for (int i = 0; i < 3; i++) {
                    String url = p.pictures.get(String.valueOf(i + 2));
                    pics.put(names[i], url == null ? JSONObject.NULL : url);
                }
                ret.put("use_liveness", true).put("picture_info_list", pics);
                break;
            }
            case "4": {
                JSONObject bank = new JSONObject().put("bank_name", label(BANKS, in.opt("bank_id")))
                        .put("account_no", in.optString("account_no")).put("bank_id", in.optString("bank_id"));
                ret.put("bank_info_list", new JSONObject().put("bank_info", bank).put("options", new JSONObject(BANKS)));
                break;
            }
            default:
                JSONArray items = openItems(p), verification = server.business.verification(phone);
                for (int i = 0; i < verification.length(); i++) {
                    items.put(verification.get(i));
                }
                ret.put("indentity_list", items);
        }
        return ret;
    }

    /** One undone item per step still missing its details. */
    private JSONArray openItems(Profile p) throws Exception {
        JSONArray items = new JSONArray();
        String[][] steps = {{"id_no", "Data pribadi"}, {"company_name", "Informasi tambahan"}, {null, "Foto KTP di tangan"}, {"account_no", "Rekening bank"}};
        for (String[] s : steps) {
            boolean done = s[0] == null ? p.pictures.containsKey("2") : !p.info.optString(s[0]).isEmpty();
            if (!done) {
                items.put(new JSONObject().put("title", s[1]).put("message", "Belum lengkap").put("status", "undone")
                        .put("link", base() + "client/auth.html"));
            }
        }
        return items;
    }

    private List<JSONObject> orders(String phone) {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (server.store.orders) {
            for (JSONObject order : server.store.orders.values()) {
                if (order.optString("phone").equals(phone)) {
                    mine.add(order);
                }
            }
        }
        return mine;
    }

    /**
     * The user's last order when it has no custom signature yet (the success screen's
     * /loan/custom_sign/action puts it on the order just made), else null: the confirm pages then
     * ask for one before the next apply.
     */
    private JSONObject unsigned(String phone) {
        List<JSONObject> mine = orders(phone);
        JSONObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        return last != null && !last.optBoolean("custom_sign_started") ? last : null;
    }

    private boolean hasRepaid(String phone) {
        for (JSONObject order : orders(phone)) {
            String status = order.optString("status");
            if (status.equals("clear") || status.equals("repaid")) {
                return true;
            }
        }
        return false;
    }

    /** The credit limit less the principal of the loans not yet ended. */
    private long available(String phone) {
        long left = HomeApi.LIMIT;
        for (JSONObject order : orders(phone)) {
            if (!HomeApi.ENDED.contains(order.optString("status"))) {
                left -= order.optLong("amount");
            }
        }
        return left;
    }

    /** The home products' options, or just the one of the product given. */
    private JSONObject options(String phone, String productId) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] o : OPTIONS) {
            if ((Integer) o[0] > 100 || !productId.isEmpty() && !productId.equals(String.valueOf(o[0]))) {
                continue;
            }
            boolean unreachable = o[0].equals(3) && !hasRepaid(phone);
            list.put(new JSONObject().put("loan_option_id", o[0]).put("option_term", o[1] + " bulan").put("option_period", o[2])
                    .put("option_min_value", o[3]).put("option_max_value", o[4]).put("default_amount", o[5])
                    .put("rate", o[6]).put("pre_unit", o[7]).put("remind_tip", "Diterima")
                    .put("unreachable", unreachable).put("warning", unreachable ? "Tersedia setelah pinjaman pertama lunas" : ""));
        }
        return new JSONObject().put("instalment", "true").put("option_instalment", list);
    }

    private Object[] option(StubServer.Call call) {
        for (Object[] o : OPTIONS) {
            if (o[0].equals(call.body.optInt("loan_option_id"))) {
                return o;
            }
        }
        return null;
    }

    /** Checks the option and amount; null when fine, else the error reply. */
    private JSONObject refuse(StubServer.Call call, Object[] o) throws Exception {
        double amount = call.body.optDouble("apply_amount", 0);
        if (o == null) {
            return StubServer.error("Pilihan pinjaman tidak ditemukan");
        }
        if (amount < (Integer) o[3] || amount > (Integer) o[4]) {
            return StubServer.error("Jumlah pinjaman di luar batas");
        }
        return o[0].equals(BusinessApi.OPTION) ? BusinessApi.refuse(call) : null;
    }

    private static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static long fee(Object[] o, long amount) {
        double rate = (Double) o[6];
        return (long) Math.ceil("day".equals(o[7]) ? (Integer) o[2] * amount * rate : amount * rate);
    }

    /**
     * Equal instalments of the principal, each with its share of the interest the option's rate
     * gives (the figure fee() works out); the last one takes the remainders.
     */
    private static JSONArray plan(Object[] o, long amount) throws Exception {
        JSONArray plan = new JSONArray();
        int terms = (Integer) o[1];
        long each = amount / terms, interest = fee(o, amount), eachInterest = interest / terms;
        for (int i = 1; i <= terms; i++) {
            long share = i == terms ? interest - eachInterest * (terms - 1) : eachInterest;
            long repay = (i == terms ? amount - each * (terms - 1) : each) + share;
            plan.put(new JSONObject().put("term", i).put("amount", repay).put("repay_amount", String.valueOf(repay)).put("interest", share)
                    .put("repay_end_time", day((Integer) o[2] * i / terms)).put("status", "pending").put("is_repay", 0));
        }
        return plan;
    }

    private JSONObject page(StubServer.Call call, boolean tabFlow) throws Exception {
        Object[] o = option(call);
        JSONObject refused = refuse(call, o);
        if (refused != null) {
            return refused;
        }
        Profile p = profile(call.phone());
        long amount = (long) call.body.optDouble("apply_amount");
        long fee = fee(o, amount);
        String use = "";
        JSONArray purposes = new JSONArray(PURPOSES);
        for (int i = 0; i < purposes.length(); i++) {
            if (purposes.getJSONObject(i).getString("id").equals(call.str("loan_use_id"))) {
                use = purposes.getJSONObject(i).getString("name");
            }
        }
        boolean newGuest = orders(call.phone()).isEmpty();
        String protocol = base() + EsignApi.PLATFORM_AND_BORROWER;
        if (!tabFlow) {
            return StubServer.ok(new JSONObject().put("real_name", p.info.optString("real_name")).put("id_no", p.info.optString("id_no"))
                    .put("apply_amount", String.valueOf(amount)).put("loan_days", String.valueOf(o[2]))
                    .put("loan_real_amount", String.valueOf(amount - fee)).put("repay_amount", String.valueOf(amount + fee))
                    .put("expect_repay_end_time", day((Integer) o[2])).put("loan_protocol", protocol).put("new_guest", newGuest ? 1 : 0)
                    .put("vat", "0").put("loan_use", use).put("can_custom_sign", unsigned(call.phone()) != null).put("can_update_data_pac", false)
                    .put("instalment", plan(o, amount)).put("service_fee", String.valueOf(fee)).put("interest", String.valueOf(fee))
                    .put("extends", new JSONArray().put(extend("service_fee", fee)).put(extend("interest", fee))));
        }
        JSONObject patch = new JSONObject().put("can_custom_sign", unsigned(call.phone()) != null).put("can_update_data_pac", false)
                .put("loan_protocol", protocol).put("new_guest", newGuest).put("user_info_tip", "Pastikan data Anda benar")
                .put("apply_info_tip", "Biaya dipotong saat pencairan").put("instalment_tip", "Bayar tepat waktu");
        JSONArray user = new JSONArray()
                .put(row("Nama", p.info.optString("real_name"))).put(row("NIK", p.info.optString("id_no")))
                .put(row("No. HP", call.phone())).put(row("Rekening", p.info.optString("account_no")));
        JSONArray apply = new JSONArray().put(row("Jumlah pinjaman", String.valueOf(amount))).put(row("Tenor", o[1] + " bulan"))
                .put(row("Biaya layanan", String.valueOf(fee))).put(row("Diterima", String.valueOf(amount - fee)))
                .put(row("Tujuan", use));
        return StubServer.ok(new JSONObject().put("patch", patch).put("user_info", user).put("apply_info", apply)
                .put("instalment", plan(o, amount)));
    }

    /** A shown fee row of the old confirm page. */
    private static JSONObject extend(String key, long value) throws Exception {
        return new JSONObject().put("is_show", true).put("key", key).put("value", String.valueOf(value));
    }

    private static JSONObject row(String label, String value) throws Exception {
        return new JSONObject().put("label", label).put("value", value);
    }

    private JSONObject apply(StubServer.Call call) throws Exception {
        Object[] o = option(call);
        JSONObject refused = refuse(call, o);
        if (refused != null) {
            return refused;
        }
        Profile p = profile(call.phone());
        if (openItems(p).length() > 0) {
            return StubServer.error("Data belum lengkap");
        }
        if (o[0].equals(3) && !hasRepaid(call.phone())) {
            return StubServer.error("Tersedia setelah pinjaman pertama lunas");
        }
        long amount = (long) call.body.optDouble("apply_amount");
        if (amount > available(call.phone())) {
            return StubServer.error("Sisa limit tidak cukup");
        }
        String orderNo;
        synchronized (server.store.orders) {
            orderNo = "KK" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(Calendar.getInstance().getTime())
                    + String.format(Locale.ROOT, "%04d", server.store.orders.size() + 1);
            server.store.orders.put(orderNo, new JSONObject().put("order_no", orderNo).put("phone", call.phone())
                    .put("amount", amount).put("apply_amount", amount).put("instalment", "1").put("loan_option_id", o[0])
                    .put("loan_use_id", call.str("loan_use_id")).put("status", "review").put("service_fee", String.valueOf(fee(o, amount)))
                    .put("account_no", p.info.optString("account_no")).put("bank_id", p.info.optString("bank_id"))
                    .put("plan", plan(o, amount)));
        }
        return StubServer.ok(new JSONObject().put("order_no", orderNo));
    }
}
