/*
 * Receives cost items, an empty-state signal and a JSON result for a cost action.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CostBean
import java.util.ArrayList

interface CostListView {

    fun onEmpty()
    fun showCostItems(items: ArrayList<CostBean>)
    fun showCostResult(json: JsonObject)
}
