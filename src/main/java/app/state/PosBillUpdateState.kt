/*
 * Observable slot for a bill update bean; the value is written before listeners are told it
 * changed.
 */
package app.state

import com.zentevia.klbb.model.resp.PosBillUpdateBean
import androidx.databinding.BaseObservable

class PosBillUpdateState : BaseObservable() {

    var posBillUpdate: PosBillUpdateBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(28) // notify property change
        }
}
