// Stand-in backend, start area: a forgotten password reset with a code sent to the user's phone (kept with the user here).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

final class StartHandlers {
    static void register(BackendServer s) {
        s.handle("POST agent/operator/sms", c -> {
            user(s, str(c.body, "phone")).addProperty("smsCode", String.format("%06d", new Random().nextInt(1000000)));
            return new JsonObject();
        });
        // Without a token the password is reset by phone and code; with one it is the logged-in change.
        BackendServer.Handler change = s.handler("POST agent/operator/password");
        s.handle("POST agent/operator/password", c -> {
            if (c.user != null) return change.handle(c);
            JsonObject user = user(s, str(c.body, "phone"));
            if (str(c.body, "code").isEmpty() || !str(c.body, "code").equals(str(user, "smsCode"))) {
                throw new BackendServer.Reply(400, "invalid_request", "验证码错误");
            }
            user.remove("smsCode");
            user.addProperty("password", str(c.body, "newPassword"));
            return new JsonObject();
        });
    }

    private static JsonObject user(BackendServer s, String phone) {
        for (JsonElement e : s.users()) {
            if (str(e.getAsJsonObject(), "phone").equals(phone)) return e.getAsJsonObject();
        }
        throw new BackendServer.Reply(400, "invalid_request", "该手机号未注册");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
