package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.AgentDataView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.AgentDataDetaiBean
import com.zentevia.klbb.model.resp.CSBean
import retrofit2.Response
import java.util.TreeMap

/** The sub-agents page by page, and the status and role choices to filter them by. */
class AgentPresenter(private val view: AgentDataView) {
    private val api get() = ClientReset.getApi()

    fun loadStatusList(animate: Boolean) = request(api.getDataDetailStatus()) { view.showCsPage(it, animate) }

    fun loadRoleList(animate: Boolean) = request(api.getDataDetailRoleTypes()) { view.showCsItems(it, animate) }

    fun loadAgentData(params: TreeMap<String, Any>, swipe: SmartRefreshLayout) {
        RequestHelper.request(api.getDataDetailV2(params), callback { view.showAgentData(it) }, null) { swipe.finishRefresh(0) }
    }

    private fun <T> request(call: rx.Observable<Response<T>>, done: (T) -> Unit) {
        RequestHelper.request(call, callback(done), null, null)
    }

    private fun <T> callback(done: (T) -> Unit) = object : ApiCallback<T, Response<T>> {
        override fun onSuccess(model: T) = done(model)
        override fun onError(error: String?) = ToastHelper.show(error)
        override fun onComplete() {}
    }
}
