/*
 * Loads the terminal totals and the pages of sub-agent totals, and ends each load through the
 * view's own methods.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.env.RequestEndListener
import app.view.TotalView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import java.util.TreeMap

/** Terminal statistics: the totals and the pages of sub-agent totals. */
class TotalPresenter(private val view: TotalView) {

    fun loadTotal(swipe: SmartRefreshLayout) {
        // The flag that the end listener receives picks the view call: true goes to onTotalEmpty
        // and false to onTotalRefreshed.
        terminalCall(view, ApiClient.getApi().getPosTotal(),
            RequestEndListener { failed -> if (failed) view.onTotalEmpty() else view.onTotalRefreshed() }) { view.showTotal(it) }
    }

    fun loadSubList(param: TreeMap<String, Any>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        terminalCall(view, ApiClient.getApi().getPosSubList(param), { view.onTotalRefreshed() }, {
            // On a page failure the list is flagged as failed, its load-more is ended and the
            // adapter is redrawn; the error text itself is not shown.
            list.setError(true)
            list.loadMoreComplete()
            list.adapter?.notifyDataSetChanged()
        }) { view.showTotalSubList(it) }
    }
}
