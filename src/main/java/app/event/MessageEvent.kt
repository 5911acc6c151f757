package app.event

/** A push message the user opened, with the payload it carried. */
class MessageEvent(val message: String)
