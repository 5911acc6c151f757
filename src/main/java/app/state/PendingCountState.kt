package app.state

import h.k.a

class PendingCountState : a() {

    /**
     * Starts at 0, not null; null can still be assigned.
     */
    var pendingCount: Int? = 0
        set(value) {
            field = value
            // Passes 54, the same argument ConfirmCountState.confirmCount passes.
            c(54) // notify property change
        }
}
