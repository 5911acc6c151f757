/*
 * One callback that hands a screen a bill update bean that may be null.
 */
package app.view

import com.zentevia.klbb.model.resp.PosBillUpdateBean

interface BillUpdateDetailView {

    fun showBillUpdate(billUpdate: PosBillUpdateBean?)
}
