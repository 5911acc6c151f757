package app.event

/** Posted when a user has logged in again while the main screen stayed open. */
class LoginSuccessTask
