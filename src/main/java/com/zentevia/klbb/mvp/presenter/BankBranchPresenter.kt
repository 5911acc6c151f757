/*
 * Loads bank branches for the given arguments, passing the view as owner so a LifecycleOwner view
 * can drop the request.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.BankBranchView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView

class BankBranchPresenter(private val view: BankBranchView) {
    fun load(args: Map<String, String>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) =
        bankRequest(ApiClient.getApi().getBankBranches(args), view, {
            swipeLayout.finishRefresh(0)
            // end receives true only when the request failed, so the list shows its error state
            // just then.
            recyclerView.setError(it)
        }) { view.showBranches(it) }
}
