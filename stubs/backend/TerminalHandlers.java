// Stand-in backend, terminal calls: answered from the stored terminals (global "terminals", owner = agentNo) and the agents.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class TerminalHandlers {
    private TerminalHandlers() {
    }

    static void register(BackendServer s) {
        // The terminal dictionaries join the shared "dictionary" list other areas' seeds may also fill.
        JsonObject global = s.holder(null, "terminalDictionary");
        if (!global.has("dictionary")) global.add("dictionary", new JsonArray());
        global.getAsJsonArray("dictionary").addAll(list(s, "terminalDictionary"));
        s.handle("GET pos", c -> {
            Map<String, String> q = new HashMap<>(c.query);
            String status = q.remove("posStatus");
            if (status != null) q.put("status", status);
            return BackendServer.read(owned(s, me(c)), q);
        });
        s.handle("GET pos/total/total", c -> totals(owned(s, me(c))));
        s.handle("GET pos/total/sub/total", c -> totals(owned(s, str(sub(s, c, c.query.get("agentNo")), "agentNo"))));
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
            for (JsonElement e : owned(s, str(sub(s, c, c.query.get("agentNo")), "agentNo"))) {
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
        s.handle("GET pos/data", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("canTransfer", String.valueOf(transferable(s, me(c)).size()));
            return o;
        });
        s.handle("GET pos/trans", c -> BackendServer.read(transferable(s, me(c)), c.query));
        s.handle("GET pos/transfer/choice", c -> check(chosen(transferable(s, me(c)), c.query), "划拨"));
        s.handle("GET pos/transfer/interval", c -> check(chosen(transferable(s, me(c)), c.query), "划拨"));
        s.handle("POST pos/transfer/choice", c -> transfer(s, c));
        s.handle("POST pos/transfer/interval", c -> transfer(s, c));
        s.handle("GET pos/callback/all", c -> BackendServer.read(callable(s, me(c)), c.query));
        s.handle("GET pos/callback/choice", c -> check(chosen(callable(s, me(c)), c.query), "回调"));
        s.handle("GET pos/callback/interval", c -> check(chosen(callable(s, me(c)), c.query), "回调"));
        s.handle("POST pos/callback/choice", c -> callback(s, c));
        s.handle("POST pos/callback/interval", c -> callback(s, c));
        s.handle("GET pos/transfer/serch", c -> {
            JsonArray subs = new JsonArray();
            String word = c.query.getOrDefault("agentNoOrFullName", ""), role = c.query.getOrDefault("agentRole", "");
            for (JsonElement e : list(s, "agents")) {
                JsonObject a = e.getAsJsonObject();
                if (me(c).equals(str(a, "parentAgentNo")) && (str(a, "agentNo").contains(word) || str(a, "fullName").contains(word))
                        && (role.isEmpty() || role.equals(str(a, "agentRole")))) subs.add(a);
            }
            return BackendServer.read(subs, Map.of("page", c.query.getOrDefault("page", "0"), "size", c.query.getOrDefault("size", "10")));
        });
        s.handle("GET pos/transfer/log", c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : list(s, "transferLogs")) if (me(c).equals(str(e.getAsJsonObject(), "fromAgentNo"))) mine.add(e);
            return BackendServer.read(mine, c.query);
        });
        s.handle("GET pos/activity/fee/rate", c -> BackendServer.read(feeRows(owned(s, me(c))), c.query));
        s.handle("GET pos/activity/fee/rate/choose", c -> {
            JsonObject o = new JsonObject();
            int asked = c.query.getOrDefault("posSns", "").split(",").length, found = chosen(owned(s, me(c)), c.query).size();
            o.addProperty("change", String.valueOf(found));
            o.addProperty("unChange", String.valueOf(asked - found));
            return o;
        });
        s.handle("GET pos/activity/fee/config", c -> list(s, "feeConfigs"));
        s.handle("PUT pos/activity/fee/rate", c -> setFee(s, c, form(c.body)));
        s.handle("PUT pos/activity/fee/rate/interval", c -> {
            Map<String, String> q = form(c.body);
            q.put("snStart", q.getOrDefault("startPosSn", ""));
            q.put("snEnd", q.getOrDefault("endPosSn", ""));
            return setFee(s, c, q);
        });
        s.handle("GET pos/reward/change/total", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("total", owned(s, me(c)).size());
            return o;
        });
        s.handle("GET pos/reward/change/filter", c -> {
            JsonObject o = new JsonObject();
            o.add("posType", list(s, "pos/query/condition/type"));
            o.add("rewardMode", list(s, "rewardChangeModes"));
            o.add("bindStatus", list(s, "rewardBindStatus"));
            return o;
        });
        s.handle("GET pos/reward/change/page", c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : owned(s, me(c))) {
                JsonObject t = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("posSn", str(t, "posSn"));
                row.addProperty("posType", str(t, "posType"));
                row.addProperty("rewardMode", t.has("rewardTo") ? str(t, "rewardTo") : "TO_AGENT");
                row.addProperty("bindStatus", "BIND".equals(str(t, "bindStatus")) ? 1 : 0);
                rows.add(row);
            }
            return BackendServer.read(rows, c.query);
        });
        s.handle("POST pos/reward/change/change/count", c -> {
            int n = 0;
            for (JsonElement e : list(s, "rewardLogs")) if (me(c).equals(str(e.getAsJsonObject(), "agentNo"))) n++;
            JsonObject o = new JsonObject();
            o.addProperty("message", "已提交变更" + n + "台次");
            return o;
        });
        s.handle("POST pos/reward/change/choose/submit", c -> {
            String mode = str(c.body, "rewardMode");
            if (!keys(s, "rewardChangeModes").contains(mode)) throw new BackendServer.Reply(400, "invalid_request", "返现方式不在可选范围内");
            List<String> sns = new java.util.ArrayList<>();
            if (c.body.has("posSns")) c.body.getAsJsonArray("posSns").forEach(e -> sns.add(e.getAsString()));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            int n = 0;
            for (JsonElement e : owned(s, me(c))) {
                JsonObject t = e.getAsJsonObject();
                if (!sns.contains(str(t, "posSn"))) continue;
                t.addProperty("rewardTo", mode);
                JsonObject log = new JsonObject();
                log.addProperty("agentNo", me(c));
                log.addProperty("posSn", str(t, "posSn"));
                log.addProperty("rewardMode", mode);
                log.addProperty("status", "SUCCESS");
                log.addProperty("message", "变更成功");
                log.addProperty("changeTime", now);
                list(s, "rewardLogs").add(log);
                n++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("msg", "已提交" + n + "台终端的刷够返变更");
            return o;
        });
        s.handle("GET pos/reward/change/logs", c -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : list(s, "rewardLogs")) if (me(c).equals(str(e.getAsJsonObject(), "agentNo"))) mine.add(e);
            Map<String, String> q = new HashMap<>(c.query);
            int size = Integer.parseInt(q.getOrDefault("size", "10")), from = Integer.parseInt(q.getOrDefault("page", "0")) * size;
            q.remove("page");
            q.remove("size");
            JsonArray all = BackendServer.filter(mine, q), out = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
            return out;
        });
        s.handle("GET pos/esim/fee/config", c -> s.holder(null, "esimFeeOptions").get("esimFeeOptions"));
        s.handle("PUT pos/esim/fee", c -> setEsimFee(s, c, form(c.body)));
        s.handle("PUT pos/esim/fee/interval", c -> {
            Map<String, String> q = form(c.body);
            q.put("snStart", q.getOrDefault("startPosSn", ""));
            q.put("snEnd", q.getOrDefault("endPosSn", ""));
            return setEsimFee(s, c, q);
        });
    }

    /** Sets the SIM charge time and amount on the chosen terminals (all of mine when no serial or range is given); only offered values pass. */
    static JsonElement setEsimFee(BackendServer s, BackendServer.Call c, Map<String, String> q) {
        JsonObject options = s.holder(null, "esimFeeOptions").getAsJsonObject("esimFeeOptions");
        String time = q.getOrDefault("esimPayTime", ""), amount = q.getOrDefault("esimPayAmount", "");
        if (!optionKeys(options, "eSimPayTime").contains(time)) throw new BackendServer.Reply(400, "invalid_request", "扣费时间不在可选范围内");
        if (!optionKeys(options, "eSimPayAmount").contains(amount)) throw new BackendServer.Reply(400, "invalid_request", "扣费金额不在可选范围内");
        JsonArray picked = q.containsKey("posSns") || !q.getOrDefault("snStart", "").isEmpty() ? chosen(owned(s, me(c)), q) : owned(s, me(c));
        if (picked.size() == 0) throw new BackendServer.Reply(400, "invalid_request", "没有可修改通讯费的终端");
        for (JsonElement e : picked) {
            e.getAsJsonObject().addProperty("esimPayTime", time);
            e.getAsJsonObject().addProperty("esimPayAmount", amount);
        }
        return result(picked.size(), "已修改" + picked.size() + "台终端");
    }

    static List<String> optionKeys(JsonObject options, String name) {
        List<String> out = new java.util.ArrayList<>();
        for (JsonElement e : options.getAsJsonArray(name)) out.add(str(e.getAsJsonObject(), "key"));
        return out;
    }

    /** The terminals as fee rows: their fee fields under "policy". */
    static JsonArray feeRows(JsonArray terminals) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : terminals) {
            JsonObject row = e.getAsJsonObject().deepCopy(), policy = new JsonObject();
            for (String k : new String[]{"rewardMode", "ysfDiscount", "dayCardCost"}) if (row.has(k)) policy.add(k, row.get(k));
            row.add("policy", policy);
            rows.add(row);
        }
        return rows;
    }

    /** Sets a fee template (with its D0 cost), an activity and a reward mode on the chosen terminals; values outside the offered ones are refused. */
    static JsonElement setFee(BackendServer s, BackendServer.Call c, Map<String, String> q) {
        JsonObject template = null;
        for (JsonElement e : list(s, "feeConfigs")) if (str(e.getAsJsonObject(), "id").equals(q.get("id"))) template = e.getAsJsonObject();
        if (q.containsKey("id") && template == null) throw new BackendServer.Reply(400, "invalid_request", "费率模版不在可选范围内");
        if (q.containsKey("dayCardCost") && !List.of(0f, 3f).contains(Float.parseFloat(q.get("dayCardCost")))) {
            throw new BackendServer.Reply(400, "invalid_request", "刷卡D0成本超出可选范围");
        }
        String activity = q.getOrDefault("activityFlag", ""), reward = q.getOrDefault("rewardMode", "");
        if (!activity.isEmpty() && !keys(s, "pos/query/condition/activity/flag").contains(activity)) {
            throw new BackendServer.Reply(400, "invalid_request", "活动不在可选范围内");
        }
        if (!reward.isEmpty() && !keys(s, "pos/query/condition/rewardMode").contains(reward)) {
            throw new BackendServer.Reply(400, "invalid_request", "返现方式不在可选范围内");
        }
        JsonArray picked = chosen(owned(s, me(c)), q);
        if (picked.size() == 0) throw new BackendServer.Reply(400, "invalid_request", "没有可修改费率的终端");
        for (JsonElement e : picked) {
            JsonObject t = e.getAsJsonObject();
            if (template != null) {
                t.addProperty("feeRateType", str(template, "feeRateType"));
                t.addProperty("ysfDiscount", q.getOrDefault("ysfDiscount", ""));
                if (q.containsKey("dayCardCost")) t.addProperty("dayCardCost", Float.parseFloat(q.get("dayCardCost")));
            }
            if (!activity.isEmpty()) t.addProperty("activityFlag", activity);
            if (!reward.isEmpty()) t.addProperty("rewardMode", reward);
        }
        return result(picked.size(), "已修改" + picked.size() + "台终端");
    }

    static List<String> keys(BackendServer s, String dict) {
        List<String> out = new java.util.ArrayList<>();
        for (JsonElement e : list(s, dict)) out.add(str(e.getAsJsonObject(), "key"));
        return out;
    }

    /** My terminals not yet in use (status ALLOCATE). */
    static JsonArray transferable(BackendServer s, String agentNo) {
        JsonArray out = new JsonArray();
        for (JsonElement e : owned(s, agentNo)) if ("ALLOCATE".equals(str(e.getAsJsonObject(), "status"))) out.add(e);
        return out;
    }

    /** My sub-agents' terminals not yet in use. */
    static JsonArray callable(BackendServer s, String agentNo) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(s, "agents")) {
            if (agentNo.equals(str(e.getAsJsonObject(), "parentAgentNo"))) out.addAll(transferable(s, str(e.getAsJsonObject(), "agentNo")));
        }
        return out;
    }

    /** The terminals named by "posSns" (comma-separated), or between "snStart" and "snEnd". */
    static JsonArray chosen(JsonArray from, Map<String, String> q) {
        List<String> sns = Arrays.asList(q.getOrDefault("posSns", "").replace("'", "").split(","));
        String start = q.getOrDefault("snStart", ""), end = q.getOrDefault("snEnd", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : from) {
            String sn = str(e.getAsJsonObject(), "posSn");
            if (q.containsKey("posSns") ? sns.contains(sn) : !start.isEmpty() && sn.compareTo(start) >= 0 && sn.compareTo(end) <= 0) out.add(e);
        }
        return out;
    }

    static JsonObject check(JsonArray picked, String action) {
        return result(picked.size(), picked.size() == 0 ? "没有可" + action + "的终端" : "确认" + action + picked.size() + "台终端？");
    }

    static JsonObject result(int count, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(count));
        o.addProperty("message", message);
        return o;
    }

    /** Moves the chosen terminals to the sub-agent "subAgentNo" and logs each. */
    static JsonElement transfer(BackendServer s, BackendServer.Call c) {
        Map<String, String> q = form(c.body);
        JsonObject sub = sub(s, c, q.get("subAgentNo"));
        JsonArray picked = chosen(transferable(s, me(c)), q);
        move(s, picked, me(c), str(sub, "agentNo"), str(sub, "fullName"), "划拨成功");
        return result(picked.size(), "成功划拨" + picked.size() + "台终端");
    }

    /** Takes the chosen terminals back from the sub-agents holding them and logs each. */
    static JsonElement callback(BackendServer s, BackendServer.Call c) {
        JsonArray picked = chosen(callable(s, me(c)), form(c.body));
        for (JsonElement e : picked) {
            String from = str(e.getAsJsonObject(), "agentNo");
            for (JsonElement a : list(s, "agents")) {
                if (from.equals(str(a.getAsJsonObject(), "agentNo"))) {
                    JsonArray one = new JsonArray();
                    one.add(e);
                    move(s, one, me(c), me(c), str(a.getAsJsonObject(), "fullName"), "回调成功");
                }
            }
        }
        return result(picked.size(), "成功回调" + picked.size() + "台终端");
    }

    static void move(BackendServer s, JsonArray terminals, String me, String to, String agentName, String msg) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonElement e : terminals) {
            e.getAsJsonObject().addProperty("agentNo", to);
            JsonObject log = new JsonObject();
            log.addProperty("fromAgentNo", me);
            log.addProperty("posSn", str(e.getAsJsonObject(), "posSn"));
            log.addProperty("agentName", agentName);
            log.addProperty("transfTime", now);
            log.addProperty("batchStatus", "SUCCESS");
            log.addProperty("batchMsg", msg);
            list(s, "transferLogs").add(log);
        }
    }

    static Map<String, String> form(JsonObject body) {
        Map<String, String> m = new HashMap<>();
        body.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
        return m;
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

    /** The caller's sub-agent with this agentNo; refused otherwise. */
    static JsonObject sub(BackendServer s, BackendServer.Call c, String agentNo) {
        for (JsonElement e : list(s, "agents")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "agentNo").equals(agentNo) && me(c).equals(str(a, "parentAgentNo"))) return a;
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
