package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CompanyBean

interface CompanyView {

    /**
     * Detail arrives as raw JsonObject, while the list arrives as beans.
     */
    fun showCompanyDetail(json: JsonObject?)
    fun showCompanyList(list: List<CompanyBean?>?)
    fun showCompanyResult(json: JsonObject?)
}
