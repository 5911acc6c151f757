/*
 * Loads the pending-adjustment filters and then pages the list; both loads send their errors to
 * showMessage.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.IncomeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView

/** Pending adjustments: their type filters first, then the pages of the list. */
class IncomeWaitingPresenter(private val view: IncomeView) {
    /**
     * The end flag gates the finish, so the header is closed here only when the end callback
     * receives true.
     */
    fun refresh(swipeLayout: SmartRefreshLayout) =
        bankRequest(ApiClient.getApi().getDebitFilters(), view, { if (it) swipeLayout.finishRefresh(0) }, view::showMessage) {
            view.showCsItems(it)
        }

    fun loadList(param: Map<String, String>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) =
        bankRequest(ApiClient.getApi().getAccountDebitList(param), view, { swipeLayout.finishRefresh(0) }, view::showMessage) {
            // The list's error flag is cleared before each successful page is shown; nothing in
            // this class sets it to true.
            recyclerView.setError(false)
            view.showAccountIncome(it)
        }
}
