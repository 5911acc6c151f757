/*
 * Receives company detail and action results as raw JSON, and the company list as beans.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CompanyBean

interface CompanyView {

    fun showCompanyDetail(jsonObject: JsonObject)
    fun showCompanyList(list: MutableList<CompanyBean>)
    fun showCompanyResult(jsonObject: JsonObject)
}
