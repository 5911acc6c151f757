// Stand-in backend, bank card / withdraw / income calls: branch search, card save, per-business accounts, fee, withdrawal, adjustment lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

final class BankHandlers {
    private static final String SUMMARY = "agent/account/summary/v2", DEBITS = "agent/account/debit/list";

    static void register(BackendServer s) {
        BackendServer.Handler first = c -> {
            JsonArray found = BackendServer.filter(list(s, c, c.path), c.query);
            if (found.size() == 0) throw none();
            return found.get(0);
        };
        s.handle("GET " + SUMMARY, first);
        s.handle("GET agent/protocol/check", first);
        // Branches of the area whose name holds the typed bank name.
        s.handle("GET bank", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : BackendServer.filter(list(s, c, "bank"), Map.of("areaCode", c.query.getOrDefault("areaCode", "")))) {
                if (e.getAsJsonObject().get("branchBankName").getAsString().contains(c.query.getOrDefault("bankName", ""))) out.add(e);
            }
            return out;
        });
        s.handle("PUT account/settle/card", c -> {
            if (!c.body.has("bankAccountNo") || !c.body.get("bankAccountNo").getAsString().matches("\\d{12,19}")) return answer("false", "银行卡号格式不正确");
            for (JsonElement e : list(s, c, "bank")) {
                if (e.getAsJsonObject().get("branchBankNo").equals(c.body.get("branchBankNo"))) c.body.add("branchBankName", e.getAsJsonObject().get("branchBankName"));
            }
            BackendServer.write(s.holder(c.user, c.path), c.path, c.body);
            c.user.getAsJsonObject("data").getAsJsonObject("agent/account/info").addProperty("settleStatus", "已绑定");
            return answer("true", "修改成功");
        });
        s.handle("POST agent/account/withdraw/check/v2", c -> {
            BigDecimal amount = amount(s, c), fee = s.holder(c.user, c.path).getAsJsonObject(c.path).get("serviceFee").getAsBigDecimal();
            JsonObject o = new JsonObject();
            o.addProperty("withdraw", amount.toPlainString());
            o.addProperty("serviceFee", fee.toPlainString());
            o.addProperty("income", amount.subtract(fee).toPlainString());
            return o;
        });
        // The amount leaves the withdrawable balance, taken from trade income first, then cash-back, then activation rewards.
        s.handle("POST agent/account/withdraw/submit/v2", c -> {
            BigDecimal left = amount(s, c);
            JsonObject account = account(s, c);
            for (String k : new String[]{"withdraw", "balance"}) account.addProperty(k, account.get(k).getAsBigDecimal().subtract(left).toPlainString());
            for (String k : new String[]{"profitWithdraw", "rebateWithdraw", "activeRewardWithdraw"}) {
                BigDecimal has = account.get(k).getAsBigDecimal(), take = has.min(left);
                account.addProperty(k, has.subtract(take).toPlainString());
                left = left.subtract(take);
            }
            return answer("true", "提现申请已提交");
        });
        // Adjustments of the days start..end (yyyyMMdd), then filtered and paged as usual.
        s.handle("GET " + DEBITS, c -> {
            JsonArray in = new JsonArray();
            for (JsonElement e : list(s, c, DEBITS)) {
                String day = e.getAsJsonObject().get("businessTime").getAsString().substring(0, 10).replace("-", "");
                if (day.compareTo(c.query.getOrDefault("start", "")) >= 0 && day.compareTo(c.query.getOrDefault("end", "99999999")) <= 0) in.add(e);
            }
            return BackendServer.read(in, c.query);
        });
        // The detail of one adjustment: its fields as name and value.
        s.handle("GET agent/account/detail", c -> {
            JsonObject item = BackendServer.filter(list(s, c, DEBITS), Map.of("id", c.query.get("id"))).get(0).getAsJsonObject();
            JsonArray out = new JsonArray();
            String[][] rows = {{"调账类型", "subType"}, {"调账金额", "amount"}, {"调账时间", "businessTime"}};
            for (String[] r : rows) {
                JsonObject kv = new JsonObject();
                kv.addProperty("key", r[0]);
                kv.add("value", item.get(r[1]));
                out.add(kv);
            }
            return out;
        });
    }

    /** The user's list at path; a user with none gets the backend's plain refusal. */
    private static JsonArray list(BackendServer s, BackendServer.Call c, String path) {
        JsonObject holder = s.holder(c.user, path);
        if (holder == null) throw none();
        return holder.getAsJsonArray(path);
    }

    private static BackendServer.Reply none() {
        return new BackendServer.Reply(404, "not_found", "暂无账户数据");
    }

    private static JsonObject account(BackendServer s, BackendServer.Call c) {
        return BackendServer.filter(list(s, c, SUMMARY), Map.of("businessCode", c.body.get("businessCode").getAsString())).get(0).getAsJsonObject();
    }

    /** The asked amount; more than the account can withdraw is refused. */
    private static BigDecimal amount(BackendServer s, BackendServer.Call c) {
        BigDecimal amount = c.body.get("amount").getAsBigDecimal();
        if (amount.compareTo(account(s, c).get("withdraw").getAsBigDecimal()) > 0) throw new BackendServer.Reply(400, "invalid_request", "可提现余额不足");
        return amount;
    }

    private static JsonObject answer(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
