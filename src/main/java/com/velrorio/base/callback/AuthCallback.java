package com.velrorio.base.callback;

/** Result of the real-name check. */
public interface AuthCallback {
    enum AuthStatus { AUTHED, AUTH_NO }

    void onAuthResult(AuthStatus authStatus);
}
