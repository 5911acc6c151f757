/*
 * Receives a bill update bean and a transfer result; either may arrive as null.
 */
package app.view

import com.zentevia.klbb.model.resp.PosBillUpdateBean
import com.zentevia.klbb.model.resp.PosTransferBean

interface BillUpdateView {

    fun showBillUpdate(billUpdate: PosBillUpdateBean?)
    fun showTransferResult(transfer: PosTransferBean?)
}
