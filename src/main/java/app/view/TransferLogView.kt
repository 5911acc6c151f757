/*
 * Receives a transfer log bean, dictionary items and an error message that may be null.
 */
package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.TransferLogBean

interface TransferLogView {

    fun showTransferLog(transferLog: TransferLogBean)
    fun showDictionaryItems(items: List<DictionaryBean>)
    fun showError(message: String?)
}
