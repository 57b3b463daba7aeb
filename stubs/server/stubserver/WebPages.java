/*
 * Part of the stand-in server (stubs/server): the web pages and documents the app links to, served
 * as plain pages (a title and its text). The help, report, policy and detail pages; the RIPLAY page,
 * which shows the data the confirm page hands it; a user's order history and an order's agreement
 * page, from the orders in Store.orders; and a disbursed order's signed contract as a PDF (as
 * EsignApi serves its documents). Each path is its own context, so other areas can serve beside it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class WebPages {
    /** path, title, text. */
    static final String[][] PLAIN = {
            {"/h5/repay_help", "Bantuan pembayaran", "Bayar tagihan lewat nomor VA bank atau di minimarket sebelum jatuh tempo."},
            {"/h5/financial_report", "Laporan Keuangan", "Laporan keuangan tahunan penyelenggara yang telah diaudit."},
            {"/h5/amount_help", "Cara menambah limit", "Bayar tepat waktu dan lengkapi data Anda untuk menaikkan limit."},
            {"/h5/business", "KlikKami Usaha", "Pinjaman modal usaha dengan tenor bulanan."},
            {"/client/privacy_client_new.html", "Kebijakan Privasi", "Data Anda hanya dipakai untuk menilai dan mengelola pinjaman."},
            {"/h5/term_and_condition", "Syarat dan Ketentuan", "Syarat dan ketentuan umum layanan pinjaman."},
            {"/h5/loan", "Perjanjian Pinjaman", "Ketentuan perjanjian antara pemberi dan penerima pinjaman."},
            {"/h5/access_info", "Izin akses", "Aplikasi meminta izin kamera dan lokasi untuk verifikasi data."},
            {"/client/loan_detail.html", "Rincian pinjaman", "Jumlah yang diterima adalah pokok pinjaman dikurangi biaya layanan."},
    };

    private StubServer server;

    void register(StubServer server) {
        this.server = server;
        for (String[] page : PLAIN) {
            server.pages(page[0], (path, query, type) -> path.equals(page[0]) ? page(page[1], page[2]) : null);
        }
        server.pages("/client/riplay.html", (path, query, type) -> page("Ringkasan Informasi Produk dan Layanan", riplay(query.get("data"))));
        server.pages("/client/idnloan/order_history/", (path, query, type) -> history(path.substring(path.lastIndexOf('/') + 1)));
        server.pages("/h5/agreement", (path, query, type) -> {
            JSONObject order = server.store.orders.get(query.getOrDefault("order_no", ""));
            return order == null ? null : page("Perjanjian pinjaman " + order.optString("order_no"), agreement(order));
        });
        server.pages("/client/contract.pdf", (path, query, type) -> {
            JSONObject order = server.store.orders.get(query.getOrDefault("order_no", ""));
            if (order == null || HomeApi.PENDING.contains(order.optString("status"))) return null;
            type.setLength(0);
            type.append("application/pdf");
            return EsignApi.pdf("Perjanjian pinjaman " + order.optString("order_no") + " - ditandatangani");
        });
    }

    /** The data as handed (JSON laid out when it is JSON). */
    private static String riplay(String data) {
        try {
            return new JSONObject(data).toString(2);
        } catch (Exception e) {
            return data == null ? "" : data;
        }
    }

    /** The orders of the user whose user_id (the phone's digits) is given, newest first. */
    private byte[] history(String userId) throws Exception {
        StringBuilder text = new StringBuilder();
        synchronized (server.store.orders) {
            for (JSONObject order : server.store.orders.values()) {
                if (order.optString("phone").replaceAll("\\D", "").equals(userId)) {
                    text.insert(0, order.optString("order_no") + "  " + HomeApi.rupiah(order.optLong("amount", order.optLong("apply_amount")))
                            + "  " + order.optString("status") + "\n");
                }
            }
        }
        return page("Riwayat pinjaman", text.length() == 0 ? "Belum ada pinjaman." : text.toString());
    }

    /** The order's amount and its repayment plan. */
    private static String agreement(JSONObject order) {
        StringBuilder text = new StringBuilder("Pokok pinjaman: " + HomeApi.rupiah(order.optLong("amount", order.optLong("apply_amount"))) + "\n");
        JSONArray plan = order.optJSONArray("plan");
        for (int i = 0; plan != null && i < plan.length(); i++) {
            JSONObject row = plan.optJSONObject(i);
            text.append("Angsuran ").append(row.optInt("term")).append(": ")
                    .append(HomeApi.rupiah(row.optLong("amount", row.optLong("repay_amount")))).append(", jatuh tempo ")
                    .append(row.optString("repay_end_time")).append("\n");
        }
        return text.toString();
    }

    private static byte[] page(String title, String text) {
        String body = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><pre>" + body
                + "</pre></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
