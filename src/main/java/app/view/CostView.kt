/*
 * Screen callbacks: the cost entries to list, and a submit result as raw JSON.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CostAllianceBean

interface CostView {

    fun showCostBeans(costBeans: List<CostAllianceBean>)
    fun onSubmitResult(jsonObject: JsonObject)
}
