/*
 * Load, empty and retry state callbacks, plus the cost list and a JSON action result.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CostBean
import java.util.ArrayList

interface CostEditView {

    fun onLoadStarted()
    fun onEmpty()
    fun onRetry()

    fun showCostList(costs: ArrayList<CostBean>)
    fun showCostResult(json: JsonObject)
}
