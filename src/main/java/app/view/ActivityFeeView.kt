/*
 * Callbacks through which activity fee results reach a screen: option lists, fee records, query
 * and update replies as raw JSON, and error text.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosActivityFeeBean

interface ActivityFeeView {
    fun showActivityFeeItems(items: List<CSBean>, showErrorMessage: Boolean)
    fun showActivityFeeRecords(activityFees: List<PosActivityFeeBean>)
    fun showActivityFeeList(activity: Boolean, activityFees: List<CSBean>)
    fun showActivityFeeQuery(json: JsonObject)
    fun showActivityFeeUpdate(json: JsonObject)
    fun showError(message: String?)
}
