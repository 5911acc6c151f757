// Stand-in backend: the real-name calls (ID card OCR, three-element check) on the user's stored data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class IdentityHandlers {
    static void register(BackendServer s) {
        // The picture is kept; the front side reads as the user's ID card, if one is on record.
        s.handle("POST ocr/result", c -> {
            JsonObject data = c.user.getAsJsonObject("data");
            String side = str(c.body, "side");
            data.addProperty("ocr/" + side, str(c.body, "image"));
            return side.equals("front") && data.has("identity/card") ? data.get("identity/card") : new JsonObject();
        });
        // Name and ID number must match the card on record (if any); the account is then verified, and holds the settle card to bind.
        s.handle("POST three/element", c -> {
            JsonObject data = c.user.getAsJsonObject("data");
            JsonObject card = data.getAsJsonObject("identity/card");
            String name = str(c.body, "name"), idNo = str(c.body, "identityNo");
            if (card != null && !(str(card, "name").equals(name) && str(card, "identityNo").equalsIgnoreCase(idNo)))
                throw new BackendServer.Reply(400, "invalid_request", "姓名与身份证号不一致");
            JsonObject info = data.getAsJsonObject("agent/account/info");
            info.addProperty("realName", name);
            info.addProperty("identityNo", idNo);
            info.addProperty("realNameStatus", "SUCCESS");
            // a card not yet bound is to be held by the verified person
            if (!data.has("account/settle/card") || data.getAsJsonObject("account/settle/card").size() == 0) {
                JsonObject holder = new JsonObject();
                holder.addProperty("bankAccountName", name);
                holder.addProperty("identityNo", idNo);
                data.add("account/settle/card", holder);
            }
            return new JsonObject();
        });
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
