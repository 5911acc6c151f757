package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.AgentDataView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.TreeMap

/** The sub-agents page by page, and the status and role choices to filter them by. */
class AgentPresenter(private val view: AgentDataView) {
    private val api get() = ApiClient.getApi()

    fun loadStatusList(animate: Boolean) = bankRequest(api.getDataDetailStatus(), null) { view.showCsPage(it, animate) }

    fun loadRoleList(animate: Boolean) = bankRequest(api.getDataDetailRoleTypes(), null) { view.showCsItems(it, animate) }

    fun loadAgentData(params: TreeMap<String, Any>, swipe: SmartRefreshLayout) {
        bankRequest(api.getDataDetailV2(params), null, { swipe.finishRefresh(0) }) { view.showAgentData(it) }
    }
}
