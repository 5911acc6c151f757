// Stand-in for the OAuth2 client library ca.mimic:oauth2library (not served): the password grant against a token endpoint.
package ca.mimic.oauth2library;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks an OAuth2 token endpoint ({@link Builder#site}) for an access token with the resource owner's
 * password (RFC 6749 4.3); the client authenticates with HTTP Basic.
 */
public class OAuth2Client {
    private final Builder b;

    private OAuth2Client(Builder b) {
        this.b = b;
    }

    /** Blocks until the server answers; throws an IOException when it cannot be reached. */
    public OAuthResponse requestAccessToken() throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("grant_type", b.grantType)
                .add("username", b.username == null ? "" : b.username)
                .add("password", b.password == null ? "" : b.password);
        if (b.scope != null) form.add("scope", b.scope);
        Request request = new Request.Builder().url(b.site)
                .header("Authorization", Credentials.basic(b.clientId, b.clientSecret))
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            return new OAuthResponse(response.code(), body == null ? "" : body.string());
        }
    }

    public static class Builder {
        final String username, password, clientId, clientSecret, site;
        String grantType = "password";
        String scope;

        public Builder(String username, String password, String clientId, String clientSecret, String site) {
            this.username = username;
            this.password = password;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.site = site;
        }

        public Builder grantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        public Builder scope(String scope) {
            this.scope = scope;
            return this;
        }

        public OAuth2Client build() {
            return new OAuth2Client(this);
        }
    }
}
