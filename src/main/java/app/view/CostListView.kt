package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CostBean
import java.util.ArrayList

interface CostListView {

    fun onEmpty()
    /**
     * An ArrayList that may be null, with nullable elements.
     */
    fun showCostItems(items: ArrayList<CostBean?>?)
    fun showCostResult(json: JsonObject?)
}
