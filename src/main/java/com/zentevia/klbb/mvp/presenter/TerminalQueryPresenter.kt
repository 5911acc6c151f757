/*
 * Serves the terminal query screen: two label lists, per-dictionary filter options and the paged
 * terminal list, all sent through terminalCall. The two label loads finish the header themselves,
 * but only on failure. The page load ends both the header and the load-more footer when it ends.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.QueryView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Terminal query: the filter dictionaries and the pages of terminals. */
class TerminalQueryPresenter(private val view: QueryView) {

    /** Activity-flag labels of the rows (view.showCsItems). */
    fun finishRefresh(swipe: SmartRefreshLayout) {
        // An empty TreeMap is sent, so the flags are requested with no filter.
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), fail = {
            swipe.finishRefresh(0)
            view.showError(it)
        }) { view.showCsItems(it) }
    }

    /** Status labels of the rows (view.showCsDetails). */
    fun finishLoadMore(swipe: SmartRefreshLayout) {
        // This is the same failure handling as the flag load, but the status labels go to
        // showCsDetails.
        terminalCall(view, ApiClient.getApi().getPosQueryStatus(), fail = {
            swipe.finishRefresh(0)
            view.showError(it)
        }) { view.showCsDetails(it) }
    }

    /**
     * The unchecked cast only drops the nullability of the value type; the same map object is
     * passed on, null values included.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadDictionary(dict: String, param: TreeMap<String, Any?>, dialog: LoadingDialog?) {
        // The end handler passes the possibly null dialog to showLoadingDialog, and the answer
        // returns with its dict key and the same dialog.
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, param as TreeMap<String, Any>),
            { view.showLoadingDialog(dialog) }) { view.showQueryItems(dict, it, dialog) }
    }

    @Suppress("UNCHECKED_CAST")
    fun queryPos(param: TreeMap<String, Any?>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        terminalCall(view, ApiClient.getApi().getPosQuery(param as TreeMap<String, Any>), {
            // Both the pull header and the load-more footer are ended, whichever of them started
            // this page.
            swipe.finishRefresh(0)
            list.loadMoreComplete()
        }, { view.showMessage(it) }) { view.showPosQuery(it) }
    }
}
