/*
 * Both calls name the template in the request and give bankRequest no lifecycle owner; the costs
 * go out sorted by key because they arrive as a TreeMap.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CostListView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** The costs an expansion template gives new partners, and saving them. */
class CostListPresenter(private val view: CostListView) {
    fun loadCosts(template: String, swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView) {
        // view.onEmpty runs as the end callback, so it is called after every request, successful
        // or not, and not only for an empty list.
        bankRequest(ApiClient.getApi().getExpandCost(template), null, { view.onEmpty() }) { view.showCostItems(it) }
    }

    fun submitCosts(template: String, costs: TreeMap<String, String>, dialog: LoadingDialog) {
        bankRequest(ApiClient.getApi().putExpandCost(template, costs), null, { dialog.dismissAllowingStateLoss() }) { view.showCostResult(it) }
    }
}
