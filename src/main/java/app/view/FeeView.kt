/*
 * Callbacks for fee screens: fee and rate-choice details as non-null beans, option lists with or
 * without a message, plain and error text, and cancel and empty signals.
 */
package app.view

import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.FeePosBean
import com.zentevia.klbb.model.resp.PosFeeRateChooseBean

interface FeeView {
    fun showFeeDetail(fee: FeePosBean)
    fun showFeeRateDetail(feeRateChoice: PosFeeRateChooseBean)
    fun showMessage(message: String?)
    fun showCsResult(message: String, items: List<CSBean>)
    fun showCsItems(items: List<CSBean>)
    fun showError(message: String?)
    fun onCancel()
    fun onEmpty()
}
