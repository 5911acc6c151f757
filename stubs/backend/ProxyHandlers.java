// Stand-in backend: saving the costs of sub-agents, expansion templates, the card expansion and the alliance into the stored cost lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

final class ProxyHandlers {
    static void register(BackendServer s) {
        // The cost pages have the agent and template in their paths: each one the seed holds takes its own PUT.
        for (JsonElement user : s.users()) {
            for (String path : user.getAsJsonObject().getAsJsonObject("data").keySet()) {
                if (path.matches("cost/(sub/\\d+|expand)/\\d+")) {
                    s.handle("PUT " + path, c -> {
                        setCosts(s.list(c, c.path), c.body, row -> "value");
                        return message("设置成功");
                    });
                }
            }
        }
        s.handle("POST cost/expand/putCardCost", c -> {
            String agentNo = c.user.getAsJsonObject("data").getAsJsonObject("agent/account/info").get("agentNo").getAsString();
            String path = "cost/expand/getCardCost/" + agentNo;
            // the screen reads an on/off row from value, the others from valueCurrent
            setCosts(s.list(c, path), c.body, row -> "POWER".equals(row.get("type").getAsString()) ? "value" : "valueCurrent");
            return new JsonObject();
        });
        // The share of the role asked (the first stored one when none is asked); a user with none is refused plainly.
        s.handle("GET agent/default/cost/share", c -> {
            JsonObject holder = s.holder(c.user, c.path);
            JsonArray shares = holder == null ? new JsonArray() : BackendServer.filter(holder.getAsJsonArray(c.path), c.query);
            if (shares.size() == 0) throw new BackendServer.Reply(404, "not_found", "暂无该角色的邀请");
            return shares.get(0);
        });
        s.handle("PUT agency/alliance/sub", c -> {
            for (JsonElement e : s.list(c, c.path)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("subAgencyNo").getAsDouble() == c.body.get("subAgencyNo").getAsDouble()) set(row, c.body, "value");
            }
            return message("设置成功");
        });
        s.handle("PUT agency/alliance/default", c -> {
            for (JsonElement group : s.list(c, c.path)) {
                for (JsonElement row : group.getAsJsonObject().getAsJsonArray("value")) set(row.getAsJsonObject(), c.body, "value");
            }
            return message("设置成功");
        });
    }

    /** Cost groups: each row whose field the body names takes the body's value, under the key given for the row. */
    private static void setCosts(JsonArray groups, JsonObject body, Function<JsonObject, String> key) {
        for (JsonElement group : groups) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject row = e.getAsJsonObject();
                set(row, body, key.apply(row));
            }
        }
    }

    private static void set(JsonObject row, JsonObject body, String key) {
        JsonElement v = body.get(row.get("field").getAsString());
        if (v != null) row.addProperty(key, v.getAsString());
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
