package app.event

/** Asks home to reload. */
class RefreshHomeEvent
