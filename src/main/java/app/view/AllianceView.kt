package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.AllianceDefaultBean

interface AllianceView {

    /**
     * The list itself may be null, but its elements are non-null.
     */
    fun showAllianceList(list: List<AllianceDefaultBean>?)
    fun showAllianceResult(json: JsonObject?)
}
