/*
 * Loads the batch status dictionary and the pages of transfer log entries, finishing the header on
 * a dictionary failure or at the end of each page load.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.TransferLogView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import java.util.TreeMap

/** Transfer log: the batch status dictionary and the pages of log entries. */
class TransferQueryPresenter(private val view: TransferLogView) {

    /**
     * The unchecked cast only drops nullability from the value type; the same map object goes out.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadStatusDictionary(map: TreeMap<String, Any?>, swipe: SmartRefreshLayout) {
        // No end handler is given, so the header is finished here only when the dictionary load
        // fails.
        terminalCall(view, ApiClient.getApi().getDictionary(map as TreeMap<String, Any>), fail = {
            swipe.finishRefresh(0)
            view.showError(it)
        }) { view.showDictionaryItems(it) }
    }

    fun queryTransferLogs(map: TreeMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // Page errors go to showError, the same method the dictionary failure uses.
        terminalCall(view, ApiClient.getApi().getPosTransferLog(map), { swipe.finishRefresh(0) }, { view.showError(it) }) {
            view.showTransferLog(it)
        }
    }
}
