/*
 * Receives totals and a sub-list bean, both non-null, plus empty and refreshed signals.
 */
package app.view

import com.zentevia.klbb.model.resp.PosTotalSubListBean
import com.zentevia.klbb.model.resp.PosTotalTotalBean

interface TotalView {

    fun showTotal(total: PosTotalTotalBean)
    fun showTotalSubList(totalSubList: PosTotalSubListBean)
    fun onTotalEmpty()
    fun onTotalRefreshed()
}
