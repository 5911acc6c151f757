/*
 * Nullable count starting at 0; every set, whether the value changed or not, notifies bound
 * listeners.
 */
package app.state

import androidx.databinding.BaseObservable

class PendingCountState : BaseObservable() {

    var pendingCount: Int? = 0
        set(value) {
            field = value
            notifyPropertyChanged(54) // notify property change
        }
}
