/*
 * Loads and saves a sub-agent's costs for one template through the shared API client. refresh asks
 * for the count row first, and once that request ends it starts load for the cost groups. save
 * sends the edited cost map and closes the loading dialog when the call ends.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CostEditView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog

/** A sub-agent's costs of one template: the count row first, then the cost groups; and saving them. */
class CostPresenter(private val view: CostEditView) {
    /**
     * This is a getter, not a stored value, so every use calls ApiClient.getApi() again.
     */
    private val api get() = ApiClient.getApi()

    fun refresh(agentNo: String, posType: String, typeId: String, swipe: SmartRefreshLayout) {
        // The end callback chains into load, so the group request goes out only after the count
        // request has ended.
        bankRequest(api.getCostSubPosCount(agentNo, posType, typeId), null, { load(agentNo, posType, typeId, swipe, null) }) {
            view.showCostResult(it)
        }
    }

    fun load(agentNo: String, posType: String, typeId: String, swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView?) {
        bankRequest(api.getCostSub(agentNo, typeId), null, { view.onLoadStarted() }) { view.showCostList(it) }
    }

    fun save(agentNo: String, typeId: String, costs: Map<String, String>, dialog: LoadingDialog) {
        // dismissAllowingStateLoss lets the dialog close even if the host's state has already been
        // saved; a successful save is reported through onEmpty.
        bankRequest(api.putCostSub(agentNo, typeId, costs), null, { dialog.dismissAllowingStateLoss() }) { view.onEmpty() }
    }
}
