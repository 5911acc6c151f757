package app.view

import com.zentevia.klbb.model.resp.AgentDataDetaiBean
import com.zentevia.klbb.model.resp.CSBean

interface AgentDataView {

    fun showCsItems(items: List<CSBean?>?, isMore: Boolean)
    /**
     * The Boolean flags are non-null; the list and elements may be null.
     */
    fun showCsPage(items: List<CSBean?>?, isScrolled: Boolean)
    fun showAgentData(agentData: AgentDataDetaiBean?)
}
