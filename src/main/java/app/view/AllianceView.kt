/*
 * Receives the default alliance list and a raw JSON reply for an alliance action.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.AllianceDefaultBean

interface AllianceView {

    fun showAllianceList(list: List<AllianceDefaultBean>)
    fun showAllianceResult(json: JsonObject)
}
