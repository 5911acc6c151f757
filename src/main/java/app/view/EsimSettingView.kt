/*
 * Screen callbacks for a settings form: option lists keyed by string, dictionary and type lists
 * with a success flag, change confirm and reminder payloads as raw JSON, fees, and load failures.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosActivityFeeBean

interface EsimSettingView {
    fun showOptions(success: Boolean, map: Map<String, List<CSBean>>)
    fun onLoadFailed(errorMessage: String?)
    fun showChangeConfirm(jsonObject: JsonObject)
    fun showChangeReminder(jsonObject: JsonObject)
    fun showActivityFees(list: List<PosActivityFeeBean>)
    fun showDictOptions(dict: String, success: Boolean, list: List<CSBean>)
    fun showTypes(types: List<CSBean>, success: Boolean)
}
