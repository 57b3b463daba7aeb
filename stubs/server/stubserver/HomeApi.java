/*
 * Part of the stand-in server (stubs/server): the home tabs. The home info, the credit amounts,
 * the product list and the my-loans list are all worked out from the caller's orders in
 * Store.orders (made by the apply endpoints, moved on by the back office, signing and repayment):
 * orders under review freeze part of the limit, disbursed ones use it, repaid ones make an old user.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeApi {
    /** Each user's credit limit. */
    static final long LIMIT = 5000000;
    /** Orders a page of the loan list: fewer than one borrower's limit allows (LIMIT / the smallest product, 10). */
    static final int PAGE_SIZE = 5;
    /** id, name, smallest amount, largest amount, daily rate. */
    static final Object[][] PRODUCTS = {
            {"1", "KlikKami Cicil", 500000L, 2000000L, "0,1%"},
            {"2", "KlikKami Plus", 1000000L, 4000000L, "0,05%"},
            {"3", "KlikKami Prima", 2000000L, 8000000L, "0,05%"},
    };
    /** The address picker's regions: province, city, district, villages. */
    static final String REGION = "[{\"name\":\"DKI Jakarta\",\"sub\":[{\"name\":\"Jakarta Selatan\",\"sub\":["
            + "{\"name\":\"Kebayoran Baru\",\"sub\":[\"Senayan\",\"Gandaria Utara\"]},"
            + "{\"name\":\"Tebet\",\"sub\":[\"Tebet Barat\",\"Manggarai\"]}]}]},"
            + "{\"name\":\"Jawa Barat\",\"sub\":[{\"name\":\"Bandung\",\"sub\":["
            + "{\"name\":\"Coblong\",\"sub\":[\"Dago\",\"Lebakgede\"]}]}]}]";
    /** The old home's order button, by action. */
    static final java.util.Map<String, String> BUTTONS = java.util.Map.of("repay", "Bayar", "sign", "Tanda tangan",
            "auth", "Verifikasi", "first_goback", "Lengkapi foto", "change_card", "Ganti rekening",
            "first_goback_change_name", "Ubah nama", "first_goback_change_idcard", "Ubah NIK", "first_goback_change_contacts", "Ubah kontak");
    static final String[] LOAN_DAYS = {"91 Hari", "182 Hari", "365 Hari"};
    /** Order states before the money is paid out (the limit is frozen), and after the loan ended. */
    static final List<String> PENDING = Arrays.asList("review", "auth", "sign", "goback", "change_card", "apply_info");
    static final List<String> ENDED = Arrays.asList("clear", "repaid", "reject");

    private StubServer server;

    void register(StubServer server) {
        this.server = server;
        server.open("/user/info", this::info);
        server.open("/home/index", this::oldHome);
        server.open("/user/region", call -> StubServer.ok(new JSONArray(REGION)));
        server.user("/user/security_warning", call -> StubServer.ok(new JSONObject().put("show", true)
                .put("title", "Waspada penipuan")
                .put("content", new JSONObject().put("message", "Kami tidak pernah meminta kode OTP atau biaya di muka.")
                        .put("note", "Hubungi layanan pelanggan jika ragu."))
                .put("button_text", "Saya mengerti")));
        server.user("/user/borrower_update_reminder", this::reminder);
        server.user("/loan/amount", call -> StubServer.ok(amount(call.phone())));
        server.user("/loan/products", this::products);
        server.user("/loan/list", this::list);
        // The signed contract of a disbursed order, as a PDF under /client/.
        server.user("/loan/custom_sign/document", call -> {
            JSONObject order = order(call);
            if (order == null) return StubServer.error("Order not found");
            if (PENDING.contains(order.optString("status"))) return StubServer.ok(new JSONObject());
            return StubServer.ok(new JSONObject().put("url", base() + "client/contract.pdf?order_no=" + order.optString("order_no")));
        });
        server.user("/loan/sign", call -> {
            JSONObject order = order(call);
            if (order == null) return StubServer.error("Order not found");
            synchronized (order) {
                if (!"sign".equals(order.optString("status"))) return StubServer.error("Pesanan tidak perlu ditandatangani");
                order.put("status", "loan");
            }
            return StubServer.ok(null);
        });
    }

    private String base() {
        return "http://127.0.0.1:" + server.port() + "/";
    }

    private JSONObject info(StubServer.Call call) throws Exception {
        String phone = call.phone();
        List<JSONObject> orders = orders(phone);
        boolean oldUser = false, rejected = false, active = false, overdue = false;
        for (JSONObject order : orders) {
            String status = order.optString("status");
            oldUser |= status.equals("clear") || status.equals("repaid");
            rejected |= status.equals("reject");
            if (!PENDING.contains(status) && !ENDED.contains(status)) {
                active = true;
                JSONObject row = unpaid(order);
                overdue |= row != null && row.optString("repay_end_time").compareTo(today()) < 0;
            }
        }
        JSONArray tkb = new JSONArray();
        String[][] rates = {{"TKB0", "96,2%"}, {"TKB30", "97,8%"}, {"TKB60", "98,4%"}, {"TKB90", "98,9%"}};
        for (String[] rate : rates) {
            tkb.put(new JSONObject().put("title", rate[0]).put("value", rate[1])
                    .put("description", "Pinjaman yang lunas dalam " + rate[0].substring(3) + " hari setelah jatuh tempo"));
        }
        JSONObject careful = overdue ? new JSONObject().put("text", "Tagihan Anda sudah jatuh tempo, segera bayar").put("color", "red")
                : active ? new JSONObject().put("text", "Bayar tepat waktu untuk menaikkan limit").put("color", "green")
                : new JSONObject().put("text", "Jangan berikan kode OTP kepada siapa pun").put("color", "black");
        JSONObject tips = new JSONObject().put("va_tips", "Transfer sesuai jumlah tagihan")
                .put("va", "Nomor VA hanya berlaku untuk pesanan ini").put("guest_phone", "021-5000-1234")
                .put("guest_phone_arr", new JSONArray().put("021-5000-1234").put("0812-0000-5678"))
                .put("repay_help", base() + "h5/repay_help").put("title", "Pinjaman Saya").put("careful", careful)
                .put("tkb_txt_info", new JSONObject().put("badge", "TKB90 98,9%").put("items", tkb));
        JSONObject ret = new JSONObject().put("tips", tips)
                .put("patch", new JSONObject().put("code_login", server.codeLogin ? 1 : 0).put("is_old_user", oldUser))
                .put("loan_info", new JSONObject().put("max_amount_title", "Limit maksimal").put("max_amount", rupiah(LIMIT))
                        .put("loan_days", new JSONArray(LOAN_DAYS)))
                .put("report_info", new JSONObject().put("title", "Laporan Keuangan").put("url", base() + "h5/financial_report"));
        if (phone != null) {
            ret.put("user_id", phone.replaceAll("\\D", "")).put("phone", phone);
            JSONArray apps = new JSONArray().put(new JSONObject().put("title", "KlikKami Usaha")
                    .put("des", "Pinjaman modal usaha").put("link", base() + "h5/business").put("icon", ""));
            ret.put("recommend_info", new JSONObject().put("display_recommend", rejected)
                    .put("title", "Coba produk lain").put("des", "Pengajuan Anda belum disetujui").put("recommend_app", apps));
        }
        return StubServer.ok(ret);
    }

    /**
     * The single-screen home: with no ongoing order the apply form (action "start", the limit and
     * loan days), else the newest ongoing order with the action its state asks for.
     */
    private JSONObject oldHome(StubServer.Call call) throws Exception {
        JSONObject loan = new JSONObject().put("action", "start").put("button_words", "Ajukan Pinjaman").put("loan_max_amount", String.valueOf(LIMIT))
                .put("loan_max_amount_desc", "Limit maksimal").put("loan_days", new JSONArray().put(91).put(182).put(365));
        boolean oldUser = false;
        String riskTag = "0";
        for (JSONObject order : orders(call.phone())) {
            String status = order.optString("status");
            oldUser |= status.equals("clear") || status.equals("repaid");
            if (ENDED.contains(status)) continue;
            riskTag = order.optString("risk_type", "0");
            JSONObject next = unpaid(order);
            JSONArray plan = order.optJSONArray("plan");
            String action = status.equals("goback") ? "first_goback" : PENDING.contains(status) || status.startsWith("first_goback") ? status : next != null ? "repay" : "review";
            loan = new JSONObject().put("action", action).put("status", label(status)).put("order_no", order.optString("order_no"))
                    .put("amount", String.valueOf(principal(order))).put("button_words", BUTTONS.getOrDefault(action, label(status)))
                    .put("remind_tip", status.equals("review") ? "Pengajuan sedang ditinjau" : "")
                    .put("end_repay_time", next == null ? "" : next.optString("repay_end_time"))
                    .put("term", next == null ? 0 : next.optInt("term")).put("is_business", order.optString("is_business", "0"))
                    .put("service_fee", order.optString("service_fee", "0"));
            if (plan != null) loan.put("plan", plan);
            if (order.has("supplement_picture")) loan.put("supplement_picture", order.get("supplement_picture"));
        }
        JSONObject base = new JSONObject().put("code_login", server.codeLogin).put("risk_tag", riskTag).put("slogen", "Pinjaman cepat dan aman");
        if (call.phone() != null) base.put("phone", call.phone()).put("id", call.phone().replaceAll("\\D", ""));
        return StubServer.ok(new JSONObject().put("user_loan_info", loan).put("user_base_info", base)
                .put("guest_phone", "021-5000-1234").put("repay_help_url", base() + "h5/repay_help")
                .put("va_tips", "Nomor VA hanya berlaku untuk pesanan ini").put("apply_can_edit", oldUser)
                .put("display_old_user_tip", oldUser).put("region_remote", true).put("location_permission", false));
    }

    /** total = the limit, freeze = orders under review, using = disbursed and unpaid. */
    private JSONObject amount(String phone) throws Exception {
        long freeze = 0, using = 0;
        for (JSONObject order : orders(phone)) {
            String status = order.optString("status");
            if (PENDING.contains(status)) {
                freeze += principal(order);
            } else if (!ENDED.contains(status)) {
                using += principal(order);
            }
        }
        boolean approve = freeze == 0;
        JSONObject tips = new JSONObject().put("total_amount_des", "Total limit").put("freeze_amount_des", "Dalam proses")
                .put("using_amount_des", "Sedang digunakan").put("amount_tip", "Cara menambah limit?")
                .put("amount_tip_link", base() + "h5/amount_help")
                .put("approve_tip", approve ? "" : "Pengajuan Anda sedang ditinjau");
        return new JSONObject().put("approve", approve).put("info", true).put("tips", tips)
                .put("amount", new JSONObject().put("total", rupiah(LIMIT)).put("freeze", rupiah(freeze)).put("using", rupiah(using)));
    }

    /** With an order under review (approve 0) every product points at my loans; otherwise those the rest of the limit covers. */
    private JSONObject products(StubServer.Call call) throws Exception {
        JSONObject amount = amount(call.phone());
        long left = LIMIT - number(amount.getJSONObject("amount").getString("freeze")) - number(amount.getJSONObject("amount").getString("using"));
        boolean approve = call.body.optInt("approve", 1) == 1;
        JSONArray ret = new JSONArray();
        for (Object[] p : PRODUCTS) {
            if (approve && (long) p[2] > left) continue;
            ret.put(new JSONObject().put("product_id", p[0]).put("product_name", p[1])
                    .put("loan_range", rupiah((long) p[2]) + " - " + rupiah(Math.min((long) p[3], Math.max(left, (long) p[2]))))
                    .put("daily_interest_rate", "Bunga " + p[4] + "/hari").put("product_logo", "").put("download_url", "")
                    .put("product_brief", "0").put("action", approve ? "apply" : "check")
                    .put("action_text", approve ? "Ajukan" : "Lihat").put("button", approve ? "Ajukan" : "Lihat pinjaman"));
        }
        if (ret.length() == 0) {
            ret.put(new JSONObject().put("product_brief", "1").put("action", "check").put("button", "Lihat pinjaman"));
        }
        return StubServer.ok(ret);
    }

    /** The caller's orders for part "ongoing" (not ended), PAGE_SIZE a page, newest first. */
    private JSONObject list(StubServer.Call call) throws Exception {
        List<JSONObject> ongoing = new ArrayList<>();
        for (JSONObject order : orders(call.phone())) {
            if (!ENDED.contains(order.optString("status")) == "ongoing".equals(call.str("part"))) ongoing.add(0, order);
        }
        int page = Math.max(1, call.body.optInt("page", 1));
        JSONArray cards = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(ongoing.size(), page * PAGE_SIZE); i++) {
            cards.put(card(ongoing.get(i)));
        }
        return StubServer.ok(new JSONObject().put("orders", cards).put("total", ongoing.size()));
    }

    private JSONObject card(JSONObject order) throws Exception {
        String status = order.optString("status"), orderNo = order.optString("order_no");
        JSONArray plan = order.optJSONArray("plan");
        JSONObject next = unpaid(order);
        boolean disbursed = !PENDING.contains(status);
        JSONArray title = new JSONArray().put(row("Jumlah pinjaman", rupiah(principal(order)), "black"))
                .put(row("Status", label(status), next != null && next.optString("repay_end_time").compareTo(today()) < 0 ? "red" : "green"));
        JSONArray info = new JSONArray().put(row("Nomor order", orderNo, "black").put("type", "copy_orderno").put("hide", 0));
        if (disbursed && next != null) {
            info.put(row("Jatuh tempo", next.optString("repay_end_time"), "black").put("hide", 0));
            info.put(row("Tagihan", rupiah(next.optLong("amount", next.optLong("repay_amount"))), "black").put("hide", 0));
        }
        if (disbursed) {
            info.put(row("Perjanjian pinjaman", "Lihat", "black").put("type", "url").put("link", base() + "h5/agreement?order_no=" + orderNo).put("hide", 0));
        }
        if (plan != null && plan.length() > 0) {
            info.put(row("Tenor", plan.length() + " kali", "black").put("hide", 1));
            info.put(row("Rencana pembayaran", "Lihat", "black").put("type", "plan").put("hide", 1));
        }
        JSONArray buttons = new JSONArray();
        String tips = "";
        switch (status) {
            case "review":
                tips = "Pengajuan sedang ditinjau";
                break;
            case "auth":
                buttons.put(button("auth", "Verifikasi", order.optString("risk_type", "0")));
                break;
            case "sign":
                buttons.put(button("sign", "Tanda tangan", ""));
                break;
            case "goback":
                tips = "Foto perlu dilengkapi";
                buttons.put(button("goback", "Lengkapi foto", "").put("picture", order.optJSONArray("supplement_picture")));
                break;
            case "change_card":
                tips = "Pencairan gagal, periksa rekening Anda";
                buttons.put(button("change_card", "Ganti rekening", ""));
                break;
            case "apply_info":
                buttons.put(button("apply", "Lengkapi data", "with_info"));
                break;
            default:
                if (next != null) {
                    buttons.put(button("repay", "Bayar via VA", "va")).put(button("repay", "Bayar di minimarket", "store"));
                }
        }
        int term = next == null ? (plan == null ? 0 : plan.length()) : next.optInt("term");
        return new JSONObject().put("title", title).put("info", info).put("button", buttons).put("tips", tips)
                .put("basic", new JSONObject().put("order_no", orderNo).put("term", term));
    }

    private static String label(String status) {
        switch (status) {
            case "review": return "Ditinjau";
            case "auth": return "Perlu verifikasi";
            case "sign": return "Perlu tanda tangan";
            case "goback": return "Perlu dilengkapi";
            case "change_card": return "Pencairan gagal";
            case "apply_info": return "Data belum lengkap";
            default: return "Berjalan";
        }
    }

    private static JSONObject row(String key, String value, String color) throws Exception {
        return new JSONObject().put("key", key).put("value", value).put("color", color);
    }

    private static JSONObject button(String action, String label, String type) throws Exception {
        return new JSONObject().put("action", action).put("label", label).put("type", type).put("url", "");
    }

    /** The first unpaid plan row, or null. */
    private static JSONObject unpaid(JSONObject order) {
        JSONArray plan = order.optJSONArray("plan");
        for (int i = 0; plan != null && i < plan.length(); i++) {
            JSONObject row = plan.optJSONObject(i);
            if (row != null && !"repay".equals(row.optString("status")) && row.optInt("is_repay") != 1) return row;
        }
        return null;
    }

    private static long principal(JSONObject order) {
        return order.optLong("amount", order.optLong("apply_amount"));
    }

    /** A returning borrower, all of whose loans have ended, is asked to update the profile first. */
    private JSONObject reminder(StubServer.Call call) throws Exception {
        List<JSONObject> mine = orders(call.phone());
        boolean show = !mine.isEmpty();
        for (JSONObject order : mine) {
            show &= ENDED.contains(order.optString("status"));
        }
        return StubServer.ok(new JSONObject().put("show", show).put("title", "Perbarui data Anda")
                .put("part1", "Sebelum pinjaman berikutnya, perbarui data pribadi Anda di ")
                .put("service", "Profil Peminjam").put("part2", ".")
                .put("confirm_button_text", "Perbarui").put("close_button_text", "Nanti")
                .put("confirm_text", "Saya setuju memperbarui data"));
    }

    private List<JSONObject> orders(String phone) {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (server.store.orders) {
            for (JSONObject order : server.store.orders.values()) {
                if (phone != null && phone.equals(order.optString("phone"))) mine.add(order);
            }
        }
        return mine;
    }

    private JSONObject order(StubServer.Call call) {
        JSONObject order = server.store.orders.get(call.str("order_no"));
        return order != null && call.phone().equals(order.optString("phone")) ? order : null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static String rupiah(long amount) {
        return "Rp " + String.format(Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    private static long number(String rupiah) {
        return Long.parseLong(rupiah.replaceAll("\\D", ""));
    }
}
