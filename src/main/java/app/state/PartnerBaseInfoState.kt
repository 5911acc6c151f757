/*
 * Bindable holder for one partner base info bean; setting it, even to the same value or null,
 * notifies listeners.
 */
package app.state

import com.zentevia.klbb.model.resp.PartnerBaseInfoBean
import androidx.databinding.BaseObservable

class PartnerBaseInfoState : BaseObservable() {

    var partnerBaseInfo: PartnerBaseInfoBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(24) // notify property change
        }
}
