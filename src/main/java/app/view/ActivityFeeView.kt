package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosActivityFeeBean

interface ActivityFeeView {

    /**
     * The flag arrives with the items, which may be null.
     */
    fun showActivityFeeItems(items: List<CSBean?>?, showErrorMessage: Boolean)
    fun showActivityFeeRecords(activityFees: List<PosActivityFeeBean?>?)
    /**
     * The activity flag is non-null even when the list is null.
     */
    fun showActivityFeeList(activity: Boolean, activityFees: List<CSBean?>?)
    fun showActivityFeeQuery(json: JsonObject?)
    fun showActivityFeeUpdate(json: JsonObject?)
    fun showError(message: String?)
}
