/*
 * Passes a transfer screen two transfer beans, dictionary items, a user activity bean and an error
 * text. Every parameter is non-null, so a missing result cannot be passed as null.
 */
package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.TransferUserActivityBean

interface TransferUserView {
    /**
     * Status (by choice) and receipt (by interval) both use PosTransferBean.
     */
    fun showTransferStatus(transfer: PosTransferBean)
    fun showTransferReceipt(transfer: PosTransferBean)
    fun showDictionaryItems(items: List<DictionaryBean>)
    fun showUserActivity(activity: TransferUserActivityBean)
    fun showError(message: String)
}
