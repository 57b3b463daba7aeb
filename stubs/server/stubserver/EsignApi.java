/*
 * Part of the stand-in server (stubs/server): e-signing with the Digisign and AJA providers.
 * Per provider and user it keeps whether the user registered and activated, and which of the
 * user's loan orders (Store.orders) they signed. The activation and signing steps run as web pages
 * (served under /esign/) that end at WebActivity's result address with a one-time token as "msg";
 * the app hands that token back through register_info / sign_info, which completes the step. A
 * signed order's agreement is served as a PDF. Also the web page of the loan agreement that
 * CustomSignDialog opens, which ends the same way, and the two agreements at the site's root that
 * the app shows as PDFs: the lender's privacy terms (LoanPrivacyDialog on the confirm pages) and
 * the agreement between platform and borrower (CustomSignActivity; the confirm pages' loan_protocol).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EsignApi {
    static final String PLATFORM_AND_BORROWER = "loan_agreement_platfrom_and_borrower_d.pdf";
    static class Signer {
        boolean registered, activated;
        final Set<String> signed = Collections.synchronizedSet(new HashSet<>());
    }

    /** Pending web steps by token: {provider, "register" or "sign", phone, order_no}. */
    final Map<String, String[]> steps = Collections.synchronizedMap(new HashMap<>());
    final Map<String, Signer> signers = Collections.synchronizedMap(new HashMap<>());
    private StubServer server;

    void register(StubServer server) {
        this.server = server;
        server.user("/digisign/info", call -> info(call, "digisign", "digsign"));
        server.user("/aja/info", call -> info(call, "aja", "aja"));
        server.user("/digisign/registration", call -> registration(call, "digisign"));
        server.user("/aja/registration", call -> registration(call, "aja"));
        server.user("/digisign/activation", call -> activation(call, "digisign"));
        server.user("/aja/activation", call -> activation(call, "aja"));
        server.user("/digisign/sign", call -> sign(call, "digisign"));
        server.user("/aja/sign", call -> sign(call, "aja"));
        server.user("/digisign/register_info", call -> finish(call, "register"));
        server.user("/digisign/sign_info", call -> finish(call, "sign"));
        server.user("/digisign/document", call -> {
            JSONObject order = order(call);
            if (order == null || !signer("digisign", call.phone()).signed.contains(order.getString("order_no"))) {
                return errors("Dokumen belum ditandatangani");
            }
            return StubServer.ok(new JSONObject().put("url", base() + "/esign/document/" + order.getString("order_no") + ".pdf"));
        });
        server.pages("/client/aja/agreement/", (path, query, type) -> agreement(path));
        server.pages("/client/loan_privacy.pdf", (path, query, type) ->
                pdf(type, "Ketentuan Umum Layanan Pendanaan Berbasis Teknologi Informasi"));
        server.pages("/" + PLATFORM_AND_BORROWER, (path, query, type) -> pdf(type, "Perjanjian platform dan peminjam"));
        server.pages("/esign/", (path, query, type) -> {
            if (path.startsWith("/esign/document/")) {
                type.setLength(0);
                type.append("application/pdf");
                return pdf("Perjanjian pinjaman " + path.substring(16).replace(".pdf", "") + " - ditandatangani");
            }
            String[] step = steps.get(query.get("token"));
            if (step == null) {
                return null;
            }
            String done = "/esign/app_result?type=" + step[1] + "&msg=" + query.get("token");
            String text = step[1].equals("register") ? "Aktivasi akun " + step[0] : "Tanda tangani perjanjian " + step[3];
            return ("<html><head><title>" + text + "</title></head><body><p>" + text + "</p><a href=\"" + done
                    + "\">OK</a></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The loan agreement page CustomSignDialog opens: client/aja/agreement/{token}/{user_id}. */
    private byte[] agreement(String path) {
        String[] parts = path.split("/");
        String userId = parts[parts.length - 1];
        return ("<html><head><title>Perjanjian pinjaman</title></head><body><p>Perjanjian pinjaman</p>"
                + "<a href=\"/client/aja/agreement/app_result?msg=" + userId + "\">Tanda tangan</a></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject info(StubServer.Call call, String provider, String linkName) throws Exception {
        Signer signer = signer(provider, call.phone());
        boolean done = provider.equals("aja") ? signer.registered : signer.activated;
        JSONArray items = new JSONArray();
        items.put(item("Registrasi " + provider, base() + "/esign/" + linkName + "/register", "", done,
                done ? "Terdaftar" : signer.registered ? "Menunggu aktivasi" : "Belum terdaftar", done));
        synchronized (server.store.orders) {
            for (JSONObject order : server.store.orders.values()) {
                if (call.phone().equals(order.optString("phone"))) {
                    String no = order.getString("order_no");
                    boolean signed = signer.signed.contains(no);
                    items.put(item("Perjanjian " + no, base() + "/esign/" + linkName + "/document", no, signed,
                            signed ? "Sudah ditandatangani" : "Belum ditandatangani", signed || !done));
                }
            }
        }
        return StubServer.ok(new JSONObject().put("items", items));
    }

    private JSONObject registration(StubServer.Call call, String provider) throws Exception {
        Signer signer = signer(provider, call.phone());
        if (signer.registered) {
            return errors("Sudah terdaftar");
        }
        signer.registered = true;
        return StubServer.ok(null);
    }

    private JSONObject activation(StubServer.Call call, String provider) throws Exception {
        Signer signer = signer(provider, call.phone());
        if (!signer.registered) {
            return errors("Belum terdaftar");
        }
        return StubServer.ok(new JSONObject().put("url", signer.activated ? null : step(provider, "register", call.phone(), "")));
    }

    private JSONObject sign(StubServer.Call call, String provider) throws Exception {
        Signer signer = signer(provider, call.phone());
        JSONObject order = order(call);
        if (!(provider.equals("aja") ? signer.registered : signer.activated)) {
            return errors("Silakan daftar " + provider + " terlebih dahulu");
        }
        if (order == null) {
            return errors("Pesanan tidak ditemukan");
        }
        String no = order.getString("order_no");
        return StubServer.ok(new JSONObject().put("url", signer.signed.contains(no) ? null : step(provider, "sign", call.phone(), no)));
    }

    /** register_info / sign_info: msg is the token the step's page ended with. */
    private JSONObject finish(StubServer.Call call, String kind) throws Exception {
        String[] step = steps.get(call.str("msg"));
        if (step == null || !step[1].equals(kind) || !step[2].equals(call.phone())) {
            return StubServer.error("Langkah tidak dikenal");
        }
        steps.remove(call.str("msg"));
        Signer signer = signer(step[0], step[2]);
        if (kind.equals("register")) {
            signer.activated = true;
        } else {
            signer.signed.add(step[3]);
        }
        return StubServer.ok(null);
    }

    String step(String provider, String kind, String phone, String orderNo) {
        String token = UUID.randomUUID().toString().replace("-", "");
        steps.put(token, new String[]{provider, kind, phone, orderNo});
        return base() + "/esign/" + provider + "/" + kind + "?token=" + token;
    }

    Signer signer(String provider, String phone) {
        return signers.computeIfAbsent(provider + ":" + phone, k -> new Signer());
    }

    /** The caller's own order named by order_id, or null. */
    private JSONObject order(StubServer.Call call) {
        JSONObject order = server.store.orders.get(call.str("order_id"));
        return order != null && call.phone().equals(order.optString("phone")) ? order : null;
    }

    private String base() {
        return "http://127.0.0.1:" + server.port();
    }

    /** A provider's refusal: the e-sign screens read a top-level "errors". */
    private static JSONObject errors(String msg) throws Exception {
        return new JSONObject().put("errors", msg);
    }

    private static JSONObject item(String title, String link, String orderNo, boolean done, String message,
                                   boolean disabled) throws Exception {
        return new JSONObject().put("title", title).put("link", link).put("order_id", orderNo)
                .put("status", done ? "done" : "undone").put("message", message).put("api_url", "")
                .put("disabled", disabled);
    }

    /** A page served as a one-page PDF showing text. */
    private static byte[] pdf(StringBuilder type, String text) {
        type.setLength(0);
        type.append("application/pdf");
        return pdf(text);
    }

    /** A one-page PDF showing text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 40 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
