// Stand-in for the OAuth2 client library ca.mimic:oauth2library (not served): the token endpoint's answer.
package ca.mimic.oauth2library;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The token endpoint's answer: the tokens on success, else the OAuth2 error. */
public class OAuthResponse {
    private final int code;
    private final String body;
    private final JsonObject json;

    OAuthResponse(int code, String body) {
        this.code = code;
        this.body = body;
        JsonObject parsed;
        try {
            parsed = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            parsed = null;
        }
        json = parsed;
    }

    public int getCode() {
        return code;
    }

    public String getAccessToken() {
        return field("access_token");
    }

    public String getRefreshToken() {
        return field("refresh_token");
    }

    /** Seconds the access token lives. */
    public long getExpiresIn() {
        String value = field("expires_in");
        if (value == null) return 0L;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code <= 299 && getAccessToken() != null;
    }

    public OAuthError getOAuthError() {
        return isSuccessful() || json == null ? null : new OAuthError(field("error"), field("error_description"));
    }

    private String field(String name) {
        if (json == null) return null;
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    @Override
    public String toString() {
        return "HTTP " + code + " " + body;
    }
}
