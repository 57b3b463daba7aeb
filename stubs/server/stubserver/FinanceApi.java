/*
 * Part of the stand-in server (stubs/server): the finance (RDL investor) endpoints FinanceNet
 * calls. The products on offer and the option lists of the account form are this server's
 * settings; investor accounts are what each logged-in user registered through create_investor.
 * Nothing in the app tops up or buys, so an account's balance and purchases stay at zero and its
 * history empty.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FinanceApi {
    /** Option lists of the account form: field -> (key -> label). */
    final JSONObject enums = new JSONObject();
    final JSONArray products = new JSONArray();
    /** Registered investor forms, by phone. */
    final Map<String, JSONObject> investors = Collections.synchronizedMap(new HashMap<>());

    FinanceApi() {
        try {
            options("title", "1", "Bapak", "2", "Ibu", "3", "Nona");
            options("gender", "M", "Laki-laki", "F", "Perempuan");
            options("religion", "1", "Islam", "2", "Kristen", "3", "Katolik", "4", "Hindu", "5", "Buddha", "6", "Konghucu");
            options("marital_status", "1", "Belum menikah", "2", "Menikah", "3", "Cerai");
            options("job_code", "1", "Karyawan swasta", "2", "Pegawai negeri", "3", "Wiraswasta", "4", "Lainnya");
            options("education", "1", "SMA", "2", "D3", "3", "S1", "4", "S2");
            options("branch_opening_location_code", "JKT", "Jakarta", "SBY", "Surabaya", "BDG", "Bandung");
            options("monthly_income_range", "1", "< 5 juta", "2", "5 - 10 juta", "3", "> 10 juta");
            options("open_account_reason", "1", "Investasi", "2", "Tabungan");
            options("source_of_fund", "1", "Gaji", "2", "Usaha", "3", "Warisan");
            products.put(product("RDL30", "30", "Pendanaan 30 hari", "1000000.00", "10000000.00", "0.5%", "10%", "Tenor pendek"));
            products.put(product("RDL90", "90", "Pendanaan 90 hari", "5000000.00", "50000000.00", "0.8%", "12%", "Tenor menengah"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void register(StubServer server) {
        server.user("/rdl/investor_enums", call -> StubServer.ok(enums));
        server.user("/rdl/create_investor", call -> {
            if (investors.containsKey(call.phone())) {
                return StubServer.error("RDL account already registered");
            }
            // Select fields must carry one of the option keys.
            for (Iterator<String> it = enums.keys(); it.hasNext(); ) {
                String field = it.next();
                if (!enums.getJSONObject(field).has(call.str(field))) {
                    return StubServer.error("Please choose " + field);
                }
            }
            for (String field : new String[]{"first_name", "id_number", "mobile_phone_number", "email"}) {
                if (call.str(field).trim().isEmpty()) {
                    return StubServer.error("Please fill in " + field);
                }
            }
            investors.put(call.phone(), call.body);
            return StubServer.ok(null);
        });
        server.user("/financial/mine", call -> {
            JSONObject account = new JSONObject().put("balance", "0").put("purchased_amount", "0");
            return StubServer.ok(new JSONObject()
                    .put("is_rdl_user", investors.containsKey(call.phone()) ? 1 : 0)
                    .put("account", account)
                    .put("finance_history", new JSONArray()));
        });
        server.open("/financial/loan_option", call -> StubServer.ok(new JSONObject().put("product_list", products)));
    }

    private void options(String field, String... pairs) throws Exception {
        JSONObject list = new JSONObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            list.put(pairs[i], pairs[i + 1]);
        }
        enums.put(field, list);
    }

    private static JSONObject product(String number, String day, String name, String min, String max,
                                      String fee, String interest, String desc) throws Exception {
        return new JSONObject().put("product_number", number).put("day", day).put("name", name)
                .put("loan_limit_min_value", min).put("loan_limit_max_value", max)
                .put("service_fee_rate", fee).put("interest_rate", interest)
                .put("status", "on_sale").put("desc", desc);
    }
}
