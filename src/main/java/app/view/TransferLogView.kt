package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.TransferLogBean

interface TransferLogView {

    fun showTransferLog(transferLog: TransferLogBean?)
    /**
     * The list and each item may be null.
     */
    fun showDictionaryItems(items: List<DictionaryBean?>?)
    fun showError(message: String?)
}
