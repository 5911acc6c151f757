package app.state

import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import h.k.a

class AccountState : a() {

    /**
     * Primary and secondary accounts share AccountBean but pass different arguments: 20 and 19.
     */
    var primaryAccount: AccountBean? = null
        set(value) {
            field = value
            c(20) // notify property change
        }

    var bankCardInfo: BankCardInfoBean? = null
        set(value) {
            field = value
            // Runs after the field is stored, on every set, including null.
            c(4) // notify property change
        }

    var secondaryAccount: AccountBean? = null
        set(value) {
            field = value
            c(19) // notify property change
        }
}
