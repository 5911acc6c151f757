/*
 * Observable holder for two account beans and a bank card bean that data binding can watch. Each
 * setter stores its value and then fires a change for its own property id.
 */
package app.state

import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import androidx.databinding.BaseObservable

class AccountState : BaseObservable() {

    var primaryAccount: AccountBean? = null
        set(value) {
            // The field is written before notifying, so listeners that read the getter get the new
            // value.
            field = value
            notifyPropertyChanged(20) // notify property change
        }

    var bankCardInfo: BankCardInfoBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(4) // notify property change
        }

    var secondaryAccount: AccountBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(19) // notify property change
        }
}
