/*
 * Callbacks a cost template screen needs: start and finish signals for the refresh, load, submit
 * and request phases, and empty and retry states. It also carries data for the role, the
 * templates, the cost items, the save reply and the share bean.
 */
package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.ExpandRoleBean
import com.zentevia.klbb.model.resp.ShareBean
import com.zentevia.klbb.model.resp.TemplateInfo
import java.util.ArrayList

interface CostTemplateView {

    fun onRefreshStart()
    fun onLoadStarted()
    fun onSubmitStart()
    fun onSubmitFinish()
    fun onRequestFinish()
    fun onEmpty()
    fun onRetry()

    fun showExpandRole(expandRole: ExpandRoleBean?)
    fun showTemplates(templates: List<TemplateInfo>)
    fun showCostItems(items: ArrayList<CostBean>)
    fun showCostSaveResult(json: JsonObject)
    fun showShare(share: ShareBean)
}
