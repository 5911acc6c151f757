/*
 * Receives a nullable fee log, dictionary items with a message, error text and an empty signal.
 */
package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.FeeLogBean

interface FeeLogView {

    fun showFeeLog(feeLog: FeeLogBean?)
    fun showDictionaryResult(message: String?, items: List<DictionaryBean?>?)
    fun showError(message: String?)
    fun onEmpty()
}
