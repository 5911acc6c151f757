/*
 * Holds one nullable home agent bean for data binding; each assignment, null included, notifies
 * its listeners.
 */
package app.state

import com.zentevia.klbb.model.resp.HomeAgentBaseBean
import androidx.databinding.BaseObservable

class HomeAgentState : BaseObservable() {

    var homeAgent: HomeAgentBaseBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(11) // notify property change
        }
}
