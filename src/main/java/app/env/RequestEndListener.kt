package app.env

/**
 * Told once a request has ended; flag is true when it ended with an error.
 */
fun interface RequestEndListener {
    fun onEnd(flag: Boolean)
}
