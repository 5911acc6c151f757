/*
 * Screen callbacks for option items, paged option lists and one agent data detail bean.
 */
package app.view

import com.zentevia.klbb.model.resp.AgentDataDetaiBean
import com.zentevia.klbb.model.resp.CSBean

interface AgentDataView {

    fun showCsItems(items: List<CSBean>, isMore: Boolean)
    fun showCsPage(items: List<CSBean>, isScrolled: Boolean)
    fun showAgentData(agentData: AgentDataDetaiBean)
}
