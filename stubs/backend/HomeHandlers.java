// Stand-in backend, home area: the third-party authorisation check answers with the partner to authorize and changes nothing.
package backend;

final class HomeHandlers {
    static void register(BackendServer s) {
        s.handle("POST agent/channel/auth/check", c -> s.holder(c.user, "agent/channel/auth/check").get("agent/channel/auth/check"));
    }
}
