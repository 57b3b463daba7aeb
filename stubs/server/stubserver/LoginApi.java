/*
 * Part of the stand-in server (stubs/server): accounts. Users (phone, password, NIK), the SMS codes
 * it "sends" (kept in store.smsCodes and logged, so a run can type them), phones whose code was just
 * checked for setting a password, and the help requests. Phones are matched by key(): the app
 * sends some numbers as typed ("0812...") and some with "62" put in front ("620812..."), so the
 * country code and leading zeros are dropped; the session carries "62" + key.
 */
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class LoginApi {
    static class Account {
        String phone, password, idNo;
        int userId, wrongPasswords;
    }

    final Map<String, Account> users = Collections.synchronizedMap(new HashMap<>());
    final Set<String> verified = Collections.synchronizedSet(new HashSet<>());
    final List<String> helpRequests = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private StubServer server;

    public static String key(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        if (digits.startsWith("62")) {
            digits = digits.substring(2);
        }
        return digits.replaceFirst("^0+", "");
    }

    void register(StubServer server) {
        this.server = server;
        server.open("/user/login_page", call -> {
            Account user = users.get(key(call.str("phone")));
            String next = user == null ? "register" : user.wrongPasswords >= 3 ? "password_code_login"
                    : user.password != null ? "password_login" : "code_login";
            return StubServer.ok(new JSONObject().put("next_page", next));
        });
        server.open("/user/send_code", call -> send(call.str("phone")));
        server.open("/user/customer_verify", call -> {
            helpRequests.add(call.str("phone"));
            return StubServer.ok(null);
        });
        server.open("/user/code_login", call -> {
            if (!codeOk(call.str("phone"), call.str("code"))) {
                return StubServer.error("Kode verifikasi salah");
            }
            return login(call, account(call.str("phone")));
        });
        server.open("/user/password_login", call -> {
            Account user = users.get(key(call.str("phone")));
            if (user == null) {
                return StubServer.error("Nomor HP belum terdaftar");
            }
            if (user.password == null || user.wrongPasswords >= 3) {
                return StubServer.error("Too many wrong passwords or no password set, please use the OTP to log in");
            }
            if (!user.password.equals(call.str("password"))) {
                user.wrongPasswords++;
                return StubServer.error("Kata sandi salah");
            }
            return login(call, user);
        });
        server.open("/user/password_code_login", call -> {
            Account user = users.get(key(call.str("phone")));
            if (user == null || user.password == null || !user.password.equals(call.str("password"))) {
                return StubServer.error("Kata sandi salah");
            }
            if (!codeOk(call.str("phone"), call.str("code"))) {
                return StubServer.error("Kode verifikasi salah");
            }
            return login(call, user);
        });
        server.open("/user/logout", call -> {
            if (call.phone() != null) {
                server.logout(call);
            }
            return StubServer.ok(null);
        });
        server.open("/user/register_code", call -> {
            Account user = users.get(key(call.str("phone")));
            if ("0".equals(call.str("type")) && user != null && user.password != null) {
                return StubServer.error("Nomor HP sudah terdaftar, silakan masuk");
            }
            if ("1".equals(call.str("type")) && user == null) {
                return StubServer.error("Nomor HP belum terdaftar");
            }
            return send(call.str("phone"));
        });
        server.open("/user/register", call -> {
            if (!codeOk(call.str("phone"), call.str("code"))) {
                return StubServer.error("Kode verifikasi salah");
            }
            account(call.str("phone"));
            verified.add(key(call.str("phone")));
            return StubServer.ok(null);
        });
        server.open("/user/set_password", call -> {
            if (!verified.contains(key(call.str("phone")))) {
                return StubServer.error("Silakan verifikasi nomor HP terlebih dahulu");
            }
            JSONObject reply = setPassword(users.get(key(call.str("phone"))), call.str("password"));
            verified.remove(key(call.str("phone")));
            return reply;
        });
        server.user("/user/password", call -> setPassword(users.get(key(call.phone())), call.str("password")));
        server.user("/user/delete", call -> {
            for (JSONObject order : server.store.orders.values()) {
                if (call.phone().equals(order.optString("phone")) && !HomeApi.ENDED.contains(order.optString("status"))) {
                    return StubServer.error("Anda masih memiliki pinjaman yang belum selesai");
                }
            }
            users.remove(key(call.phone()));
            server.logout(call);
            return StubServer.ok(null);
        });
        server.open("/user/check_phone", call -> users.containsKey(key(call.str("phone")))
                ? StubServer.ok(null) : StubServer.error("Nomor HP tidak terdaftar"));
        server.open("/user/check_id_no", call -> {
            Account user = users.get(key(call.str("phone")));
            if (user == null) {
                return StubServer.error("Nomor HP tidak terdaftar");
            }
            // No KTP registry here: a user without a NIK on file takes the first one checked.
            if (user.idNo == null) {
                user.idNo = call.str("id_no");
            }
            return user.idNo.equals(call.str("id_no")) ? StubServer.ok(null) : StubServer.error("NIK tidak cocok");
        });
        server.open("/user/change_phone_code", call -> users.containsKey(key(call.str("phone")))
                ? StubServer.error("Nomor HP baru sudah terdaftar") : send(call.str("phone")));
        server.open("/user/change_phone", call -> {
            Account user = users.get(key(call.str("old_phone")));
            String newKey = key(call.str("new_phone"));
            if (user == null || user.idNo == null || !user.idNo.equals(call.str("id_no"))) {
                return StubServer.error("Verifikasi NIK gagal");
            }
            if (call.str("id_card").isEmpty() || call.str("selfie").isEmpty()) {
                return StubServer.error("Foto KTP dan selfie diperlukan");
            }
            if (users.containsKey(newKey)) {
                return StubServer.error("Nomor HP baru sudah terdaftar");
            }
            if (!codeOk(call.str("new_phone"), call.str("code"))) {
                return StubServer.error("Kode verifikasi salah");
            }
            server.store.sessions.values().remove(user.phone);
            users.remove(key(user.phone));
            user.phone = "62" + newKey;
            users.put(newKey, user);
            return StubServer.ok(null);
        });
    }

    private JSONObject send(String phone) throws Exception {
        String code = String.format("%06d", random.nextInt(1000000));
        server.store.smsCodes.put(key(phone), code);
        server.store.log("SMS to " + phone + ": code " + code);
        return StubServer.ok(null);
    }

    private boolean codeOk(String phone, String code) {
        return !code.isEmpty() && server.store.smsCodes.remove(key(phone), code);
    }

    private Account account(String phone) {
        synchronized (users) {
            Account user = users.get(key(phone));
            if (user == null) {
                user = new Account();
                user.phone = "62" + key(phone);
                user.userId = users.size() + 1;
                users.put(key(phone), user);
            }
            return user;
        }
    }

    private JSONObject login(StubServer.Call call, Account user) throws Exception {
        user.wrongPasswords = 0;
        server.login(call, user.phone);
        return StubServer.ok(new JSONObject().put("token", UUID.randomUUID().toString())
                .put("user_id", String.valueOf(user.userId)).put("phone", user.phone));
    }

    private JSONObject setPassword(Account user, String password) throws Exception {
        if (password.isEmpty()) {
            return StubServer.error("Kata sandi tidak boleh kosong");
        }
        user.password = password;
        user.wrongPasswords = 0;
        return StubServer.ok(null);
    }
}
