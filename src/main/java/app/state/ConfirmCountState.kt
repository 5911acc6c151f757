/*
 * Bindable nullable count, starting at 0, that notifies listeners on every assignment.
 */
package app.state

import androidx.databinding.BaseObservable

class ConfirmCountState : BaseObservable() {

    var confirmCount: Int? = 0
        set(value) {
            field = value
            notifyPropertyChanged(54) // notify property change
        }
}
