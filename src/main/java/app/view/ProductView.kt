/*
 * Callbacks for a product screen: product and transfer beans, transfer records, option lists
 * either keyed by dictionary or unkeyed, plain and error text, and a cancel signal.
 */
package app.view

import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean

interface ProductView {

    fun showProduct(product: ProductPosBean)
    fun showTransfer(transfer: PosTransferBean)
    fun showTransferRecord(transfer: PosTransferBean)
    fun showMessage(message: String?)
    /**
     * key is the dictionary asked for.
     */
    fun showDict(key: String, items: List<CSBean>)
    fun showCsItems(items: List<CSBean>)
    fun showError(message: String?)
    fun onCancel()
}
