/*
 * Receives a month subtotal and a totals summary, both nullable, plus empty and loaded signals.
 */
package app.view

import com.zentevia.klbb.model.resp.PosTotalSubTotalMonthBean
import com.zentevia.klbb.model.resp.PosTotalTotalBean

interface TotalMonthView {

    fun showMonthTotal(total: PosTotalSubTotalMonthBean?)
    fun showMonthTotalSummary(total: PosTotalTotalBean?)
    fun onMonthEmpty()
    fun onMonthLoaded()
}
