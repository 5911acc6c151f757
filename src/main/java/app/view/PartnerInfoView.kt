/*
 * Start and finish loading signals, a nullable partner info bean and a nullable JSON result.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.PartnerBaseInfoBean

interface PartnerInfoView {

    fun onLoadStarted()
    fun onLoadFinished()

    fun showPartnerInfo(partnerBaseInfo: PartnerBaseInfoBean?)
    fun showPartnerResult(json: JsonObject?)
}
