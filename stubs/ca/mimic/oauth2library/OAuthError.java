// Stand-in for the OAuth2 client library ca.mimic:oauth2library (not served): an OAuth2 error answer.
package ca.mimic.oauth2library;

public class OAuthError {
    private final String error;
    private final String errorDescription;

    public OAuthError(String error, String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
