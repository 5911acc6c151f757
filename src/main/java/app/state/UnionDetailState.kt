/*
 * Bindable slot for a union detail bean, starting null, that notifies listeners after each write.
 */
package app.state

import com.zentevia.klbb.model.resp.UnionDetailBean
import androidx.databinding.BaseObservable

class UnionDetailState : BaseObservable() {

    var unionDetail: UnionDetailBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(56) // notify property change
        }
}
