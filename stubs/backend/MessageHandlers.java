// Stand-in backend, message area: unread count, mark read and delete of the user's notices; push reception kept per user.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MessageHandlers {
    private static final String NOTICES = "notice/info/my";

    static void register(BackendServer s) {
        s.handle("GET notice/info/un/read", c -> {
            int n = 0;
            for (JsonElement e : notices(s, c)) if (!e.getAsJsonObject().has("read")) n++;
            return message("unRead", String.valueOf(n));
        });
        s.handle("POST notice/info/my/read", c -> {
            for (JsonElement e : notices(s, c)) if (same(e, c)) e.getAsJsonObject().addProperty("read", true);
            return message("message", "操作成功");
        });
        s.handle("POST notice/info/my/delete", c -> {
            JsonArray list = notices(s, c);
            for (int i = list.size() - 1; i >= 0; i--) if (same(list.get(i), c)) list.remove(i);
            return message("message", "删除成功");
        });
        s.handle("POST push/reception", c -> {
            c.user.getAsJsonObject("data").add("push/reception", c.body);
            return message("message", "操作成功");
        });
    }

    private static JsonArray notices(BackendServer s, BackendServer.Call c) {
        JsonObject holder = s.holder(c.user, NOTICES);
        return holder == null ? new JsonArray() : holder.getAsJsonArray(NOTICES);
    }

    private static boolean same(JsonElement notice, BackendServer.Call c) {
        return notice.getAsJsonObject().get("id").getAsString().equals(c.body.get("id").getAsString());
    }

    private static JsonObject message(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
