package app.view

import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.TransferUserActivityBean

interface TransferUserView {

    /**
     * Status and receipt both use PosTransferBean and may be null.
     */
    fun showTransferStatus(transfer: PosTransferBean?)
    fun showTransferReceipt(transfer: PosTransferBean?)
    fun showDictionaryItems(items: List<DictionaryBean?>?)
    /**
     * The activity bean may be null.
     */
    fun showUserActivity(activity: TransferUserActivityBean?)
    fun showError(message: String?)
}
