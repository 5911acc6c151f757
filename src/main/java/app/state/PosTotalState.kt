/*
 * Keeps one nullable totals bean for binding; assigning it raises a change event with no equality
 * check.
 */
package app.state

import com.zentevia.klbb.model.resp.PosTotalTotalBean
import androidx.databinding.BaseObservable

class PosTotalState : BaseObservable() {

    var posTotal: PosTotalTotalBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(29) // notify property change
        }
}
