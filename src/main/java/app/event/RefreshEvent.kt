package app.event

/** Asks the account screens to reload. */
class RefreshEvent
