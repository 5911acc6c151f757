package app.event

/** Posted once a withdrawal has gone through. */
class WithdrawDoneEvent
