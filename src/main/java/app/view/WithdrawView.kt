package app.view

import com.google.gson.JsonObject
import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import com.zentevia.klbb.model.resp.WithdrawFeeBean

interface WithdrawView {

    fun onWithdrawStart()
    fun onWithdrawDone()

    fun showWithdrawResult(json: JsonObject?)
    /**
     * The map, its keys, its values and the dialog may all be null.
     */
    fun showWithdrawSubmitResult(json: JsonObject?, header: Map<String?, String?>?, loadingDialog: LoadingDialog?)

    /**
     * withdrawFeeHint may be null independently of account.
     */
    fun showAccount(account: AccountBean?, withdrawFeeHint: String?)
    fun showBankCard(bankCardInfo: BankCardInfoBean?)
    /**
     * Each bean parameter here is nullable.
     */
    fun showWithdrawFee(withdrawFee: WithdrawFeeBean?)
}
