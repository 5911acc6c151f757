/*
 * Wraps one nullable personal detail bean so that bound views refresh whenever it is reassigned.
 */
package app.state

import com.zentevia.klbb.model.resp.PersonalDetailBean
import androidx.databinding.BaseObservable

class PersonalDetailState : BaseObservable() {

    var personalDetail: PersonalDetailBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(25) // notify property change
        }
}
