package app.view

import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean

interface ProductView {

    /**
     * Every bean, message and list parameter here is nullable.
     */
    fun showProduct(product: ProductPosBean?)
    fun showTransfer(transfer: PosTransferBean?)
    fun showTransferRecord(transfer: PosTransferBean?)
    fun showMessage(message: String?)
    /**
     * key, the list and its elements may be null.
     */
    fun showCsResult(key: String?, items: List<CSBean?>?)
    fun showCsItems(items: List<CSBean?>?)
    fun showError(message: String?)
    fun onCancel()
}
