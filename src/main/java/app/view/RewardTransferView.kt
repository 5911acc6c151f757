/*
 * Receives dictionary items with a message, reward transfer logs, a nullable error text and an
 * empty signal.
 */
package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.RewardTranferLogBean

interface RewardTransferView {
    fun showDictionaryResult(message: String, items: List<DictionaryBean>)
    fun showRewardTransferLogs(logs: List<RewardTranferLogBean>)
    fun onError(message: String?)
    fun onEmpty()
}
