package app.state

import h.k.a

class ConfirmCountState : a() {

    /**
     * Defaults to 0 rather than null, though null is accepted.
     */
    var confirmCount: Int? = 0
        set(value) {
            field = value
            // Passes 54, the same argument PendingCountState.pendingCount passes.
            c(54) // notify property change
        }
}
