package app.event

/** Posted once the user has logged out. */
class LogoutTask
