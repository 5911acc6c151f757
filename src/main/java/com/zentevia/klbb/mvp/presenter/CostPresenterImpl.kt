/*
 * Fetches a partner agency's alliance costs for the list and submits edited costs as a JSON body,
 * each call going through bankRequest without a view handle.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CostView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** A partner agency's costs in the alliance, and saving them. */
class CostPresenterImpl(private val view: CostView) {
    fun refreshCosts(params: TreeMap<String, String>, swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView) {
        // When the request ends, the refresh header is finished with no delay (0 ms), while the
        // rows go to showCostBeans.
        bankRequest(ApiClient.getApi().getAllianceSub(params), null, { swipe.finishRefresh(0) }) { view.showCostBeans(it) }
    }

    fun submit(costs: JsonObject, dialog: LoadingDialog) {
        bankRequest(ApiClient.getApi().putAllianceSub(costs), null, { dialog.dismissAllowingStateLoss() }) { view.onSubmitResult(it) }
    }
}
