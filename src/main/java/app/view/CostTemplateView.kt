package app.view

import com.google.gson.JsonObject
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.ExpandRoleBean
import com.zentevia.klbb.model.resp.ShareBean
import com.zentevia.klbb.model.resp.TemplateInfo
import java.util.ArrayList

interface CostTemplateView {

    /**
     * Nine separate no-argument lifecycle calls; none carries a status value.
     */
    fun onRefreshStart()
    fun onLoadStarted()
    fun onSubmitStart()
    fun onSaved()
    fun onSubmitDone()
    fun onEmpty()
    fun onRetry()
    fun onCancel()
    fun onClear()

    fun showExpandRole(expandRole: ExpandRoleBean?)
    fun showTemplates(templates: List<TemplateInfo?>?)
    /**
     * Items arrive as a nullable ArrayList with nullable elements.
     */
    fun showCostItems(items: ArrayList<CostBean?>?)
    fun showCostSaveResult(json: JsonObject?)
    /**
     * Every bean and json parameter here may be null.
     */
    fun showShare(share: ShareBean?)
}
