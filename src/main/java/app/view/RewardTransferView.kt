package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.RewardTranferLogBean

interface RewardTransferView {

    /**
     * Both the message and the list are non-null; the list may be empty.
     */
    fun showDictionaryResult(message: String, items: List<DictionaryBean>)
    /**
     * The list and each log entry may be null.
     */
    fun showRewardTransferLogs(logs: List<RewardTranferLogBean?>?)
    fun showError(message: String)
    fun onEmpty()
}
