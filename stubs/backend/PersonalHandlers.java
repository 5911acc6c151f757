// Stand-in backend, personal area: account cancellation and password change, both checked against the stored user's password; the push setting.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PersonalHandlers {
    static void register(BackendServer s) {
        // A cancelled account is dropped: its phone and password no longer log in.
        s.handle("POST customer/cancellation", c -> {
            checkPassword(c.user, str(c.body, "password"), "密码错误");
            s.users().remove(c.user);
            return new JsonObject();
        });
        // The new password is the one oauth/token accepts from then on.
        s.handle("POST agent/operator/password", c -> {
            checkPassword(c.user, str(c.body, "oldPassword"), "原密码错误");
            c.user.addProperty("password", str(c.body, "newPassword"));
            return new JsonObject();
        });
        // The push setting is the account info's isPush.
        s.handle("PUT agent/account/push", c -> {
            String isPush = str(c.body, "isPush");
            s.holder(c.user, "agent/account/info").getAsJsonObject("agent/account/info").addProperty("isPush", isPush);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "YES".equals(isPush) ? "消息推送已开启" : "消息推送已关闭");
            return answer;
        });
    }

    private static void checkPassword(JsonObject user, String password, String refusal) {
        if (!str(user, "password").equals(password)) throw new BackendServer.Reply(400, "invalid_request", refusal);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
