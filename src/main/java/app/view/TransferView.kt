/*
 * Callbacks for a transfer screen: transfer detail, bill update and product beans, option lists
 * with and without a key, plain and error text, and cancel and empty signals. The bean and list
 * parameters are non-null; only the two message texts accept null.
 */
package app.view

import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosBillUpdateBean
import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean

interface TransferView {

    fun showTransferDetail(transferDetail: PosTransferBean)
    /**
     * The agent's terminal figures (pos/data); canTransfer is how many terminals can be transferred.
     */
    fun showBillUpdate(billUpdate: PosBillUpdateBean)
    fun showProductDetail(productPos: ProductPosBean)
    fun showMessage(message: String?)
    fun showCsResult(key: String, items: List<CSBean>)
    fun showCsItems(items: List<CSBean>)
    fun showError(message: String?)
    fun onCancel()
    fun onEmpty()
}
