/*
 * Holds one nullable bank card bean; the setter sends no change notification, so observers are
 * never told of a new value.
 */
package app.state

import androidx.databinding.BaseObservable
import com.zentevia.klbb.model.resp.BankCardInfoBean

class BankModifyViewModel : BaseObservable() {
    private var bankCardInfo: BankCardInfoBean? = null

    fun bankCardInfo() = bankCardInfo

    fun setBankCardInfo(bankCardInfo: BankCardInfoBean?) {
        this.bankCardInfo = bankCardInfo
    }
}
