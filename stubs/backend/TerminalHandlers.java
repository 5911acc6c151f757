// Stand-in backend, terminal calls: answered from the stored terminals (global "terminals", owner = agentNo) and the agents.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class TerminalHandlers {
    private TerminalHandlers() {
    }

    static void register(BackendServer s) {
        s.handle("GET pos", c -> {
            Map<String, String> q = new HashMap<>(c.query);
            String status = q.remove("posStatus");
            if (status != null) q.put("status", status);
            return BackendServer.read(owned(s, me(c)), q);
        });
        s.handle("GET pos/total/total", c -> totals(owned(s, me(c))));
        s.handle("GET pos/total/sub/total", c -> totals(owned(s, sub(s, c).get("agentNo").getAsString())));
        s.handle("GET pos/total/sub/list", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : list(s, "agents")) {
                JsonObject a = e.getAsJsonObject();
                if (!me(c).equals(str(a, "parentAgentNo"))) continue;
                JsonObject row = totals(owned(s, str(a, "agentNo")));
                row.addProperty("agentNo", str(a, "agentNo"));
                row.addProperty("agentName", str(a, "fullName"));
                rows.add(row);
            }
            return BackendServer.read(rows, c.query);
        });
        s.handle("GET pos/total/sub/total/month", c -> {
            Map<String, JsonArray> months = new TreeMap<>();
            for (JsonElement e : owned(s, str(sub(s, c), "agentNo"))) {
                months.computeIfAbsent(str(e.getAsJsonObject(), "month"), k -> new JsonArray()).add(e);
            }
            JsonArray content = new JsonArray();
            months.forEach((m, l) -> {
                JsonObject row = totals(l);
                row.addProperty("month", m);
                content.add(row);
            });
            JsonObject out = new JsonObject();
            out.add("content", content);
            return out;
        });
    }

    static String me(BackendServer.Call c) {
        return str(c.user.getAsJsonObject("data").getAsJsonObject("agent/account/info"), "agentNo");
    }

    static JsonArray list(BackendServer s, String name) {
        return s.holder(null, name).getAsJsonArray(name);
    }

    /** The terminals the agent holds. */
    static JsonArray owned(BackendServer s, String agentNo) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(s, "terminals")) if (agentNo.equals(str(e.getAsJsonObject(), "agentNo"))) out.add(e);
        return out;
    }

    /** The caller's sub-agent named by the query's agentNo; refused otherwise. */
    static JsonObject sub(BackendServer s, BackendServer.Call c) {
        for (JsonElement e : list(s, "agents")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "agentNo").equals(c.query.get("agentNo")) && me(c).equals(str(a, "parentAgentNo"))) return a;
        }
        throw new BackendServer.Reply(400, "invalid_request", "该代理商不是您的下级");
    }

    /** Counts of the terminals by deposit kind (dq… = regular deposit). */
    static JsonObject totals(JsonArray terminals) {
        Map<String, Integer> n = new HashMap<>();
        for (JsonElement e : terminals) n.merge(str(e.getAsJsonObject(), "depositType"), 1, Integer::sum);
        int deposit = n.getOrDefault("DEPOSIT", 0), none = n.getOrDefault("DEPOSIT_NONE", 0);
        int dq = n.getOrDefault("DQ_DEPOSIT", 0), dqNone = n.getOrDefault("DQ_DEPOSIT_NONE", 0);
        JsonObject t = new JsonObject();
        t.addProperty("totalTerminal", terminals.size());
        t.addProperty("deposit", deposit);
        t.addProperty("depositNone", none);
        t.addProperty("depositTotal", deposit + none);
        t.addProperty("dqDeposit", dq);
        t.addProperty("dqDepositNone", dqNone);
        t.addProperty("dqDepositTotal", dq + dqNone);
        return t;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
