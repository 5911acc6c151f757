package app.env

/**
 * The backends the app can talk to. Their address is one setting, the system property
 * `backend.url` (default: the backend stand-in on this machine); it must end with "/".
 */
enum class Environment {
    PRODUCT,
    DEV_OUTER;

    var url: String = System.getProperty("backend.url", "http://127.0.0.1:8090/api/")
}
