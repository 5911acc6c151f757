/*
 * Receives a product bean and transfer beans for a list and a summary, all nullable.
 */
package app.view

import com.zentevia.klbb.model.resp.PosTransferBean
import com.zentevia.klbb.model.resp.ProductPosBean

interface ProductTransferView {

    fun showProduct(product: ProductPosBean?)
    fun showTransferList(transfer: PosTransferBean?)
    fun showTransferSummary(transferSummary: PosTransferBean?)
}
