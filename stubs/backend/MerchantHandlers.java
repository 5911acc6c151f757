// Stand-in backend: the merchant calls that search, change status or move items (customers, reconsider, companies).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class MerchantHandlers {
    private MerchantHandlers() {
    }

    static void register(BackendServer s) {
        // status filters customerStatus; customerNameAndPhone matches part of the name or the phone
        s.handle("GET customer", c -> {
            String status = c.query.getOrDefault("status", ""), bzPos = c.query.getOrDefault("bzPos", "");
            String text = c.query.getOrDefault("customerNameAndPhone", "");
            JsonArray hit = new JsonArray();
            for (JsonElement e : s.list(c, "customer")) {
                JsonObject o = e.getAsJsonObject();
                if ((status.isEmpty() || status.equals(str(o, "customerStatus"))) && (bzPos.isEmpty() || bzPos.equals(str(o, "bzPos")))
                        && (str(o, "customerName").contains(text) || str(o, "phone").contains(text))) hit.add(o);
            }
            Map<String, String> paging = new HashMap<>();
            paging.put("page", c.query.getOrDefault("page", "0"));
            paging.put("size", c.query.getOrDefault("size", "10"));
            return BackendServer.read(hit, paging);
        });
        // a rejected merchant goes back to review
        s.handle("POST customer/reconsider/submit", c -> {
            JsonObject o = customer(s, c, "REJECT");
            o.addProperty("customerStatus", "WAIT_AUDI");
            o.addProperty("failInfo", "");
            return message("复议已提交，请等待人工审核");
        });
        // an unfinished merchant is deleted
        s.handle("POST customer", c -> {
            s.list(c, "customer").remove(customer(s, c, "INIT"));
            return message("删除成功");
        });
        s.handle("PUT customerCompany/insert", c -> {
            JsonObject body = c.body.deepCopy();
            body.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            BackendServer.write(s.holder(c.user, "customerCompany/list"), "customerCompany/list", body);
            return message("添加成功");
        });
        s.handle("POST customerCompany/delete/*", c -> {
            String id = c.path.substring(c.path.lastIndexOf('/') + 1);
            JsonArray companies = s.list(c, "customerCompany/list");
            for (JsonElement e : companies) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) {
                    companies.remove(e);
                    return message("删除成功");
                }
            }
            throw new BackendServer.Reply(404, "not_found", "公司不存在");
        });
    }

    /** The user's merchant with the call's customerNo, which must be in the given status. */
    private static JsonObject customer(BackendServer s, BackendServer.Call c, String status) {
        String no = str(c.body, "customerNo");
        for (JsonElement e : s.list(c, "customer")) {
            JsonObject o = e.getAsJsonObject();
            if (no.equals(str(o, "customerNo"))) {
                if (!status.equals(str(o, "customerStatus"))) throw new BackendServer.Reply(400, "bad_status", "商户状态不允许此操作");
                return o;
            }
        }
        throw new BackendServer.Reply(404, "not_found", "商户不存在");
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
