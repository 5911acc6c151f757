/*
 * Loads a merchant's monthly commissions into a paged list and, for a single month row, the
 * trading days of that month. Failures are toasted. The list's error flag follows the outcome of
 * the latest month load.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CommissionView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.MonthCommissionBean
import java.util.TreeMap

/** A merchant's transaction commissions: by month, and the days of one month. */
class MerchantTransDetailPresenter(private val view: CommissionView) {

    fun loadMonthCommissions(query: TreeMap<String, String>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        // The header is finished with no delay once the month request ends.
        bankRequest(ApiClient.getApi().getCustomerTransMonth(query), view, { swipeLayout.finishRefresh(0) }, {
            // The list is flagged as failed before the toast, and the success branch clears the
            // flag again.
            recyclerView.setError(true)
            ToastHelper.show(it)
        }) {
            recyclerView.setError(false)
            // toMutableList copies the answer into a new mutable list before it is handed to the
            // view.
            view.showCommissionList(it.toMutableList())
        }
    }

    /** No days, or a failure, only ends the month row's loading. */
    fun loadTradingDays(month: MonthCommissionBean, query: TreeMap<String, String>) {
        // The month bean is passed through to every view call, so the days attach to the row that
        // asked for them.
        bankRequest(ApiClient.getApi().getCustomerTransDay(query), view, error = {
            ToastHelper.show(it)
            view.showMonthCommission(month)
        }) { if (it.isEmpty()) view.showMonthCommission(month) else view.showCommissionDays(month, it.toMutableList()) }
    }
}
