/*
 * Callbacks for a withdrawal screen: start and done signals, JSON results, the account together
 * with a business code, the bank card and the withdrawal fee.
 */
package app.view

import com.google.gson.JsonObject
import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.model.resp.AccountBean
import com.zentevia.klbb.model.resp.BankCardInfoBean
import com.zentevia.klbb.model.resp.WithdrawFeeBean

interface WithdrawView {

    fun onWithdrawStart()
    fun onWithdrawDone()

    fun showWithdrawResult(jsonObject: JsonObject)
    /**
     * Gets the request parameters and a loading dialog alongside the JSON reply, all non-null.
     */
    fun showWithdrawSubmitResult(jsonObject: JsonObject, params: Map<String, String>, loadingDialog: LoadingDialog)

    fun showAccount(accountBean: AccountBean, businessCode: String)
    fun showBankCard(bankCardInfoBean: BankCardInfoBean)
    fun showWithdrawFee(withdrawFeeBean: WithdrawFeeBean)
}
