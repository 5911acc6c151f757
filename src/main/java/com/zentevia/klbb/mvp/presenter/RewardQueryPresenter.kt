/*
 * Loads dictionaries by dictTypeId and the paged reward change log through terminalCall. Here the
 * fail handler replaces terminalCall's default toast with view.onError.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.RewardTransferView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import java.util.TreeMap

/** Reward change log: its dictionaries (by dictTypeId) and the paged log. */
class RewardQueryPresenter(private val view: RewardTransferView) {

    fun loadDictionary(dict: String, swipe: SmartRefreshLayout) {
        // No end handler is given, so the header is finished here only on failure; the dict id
        // comes back with the answer so results can be told apart.
        terminalCall(view, ApiClient.getApi().getDictionary(TreeMap<String, Any>(mapOf("dictTypeId" to dict))), fail = {
            swipe.finishRefresh(0)
            view.onError(it)
        }) { view.showDictionaryResult(dict, it) }
    }

    fun loadRewardLogs(params: MutableMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // The header is finished whenever the log request ends, and errors also go to onError.
        terminalCall(view, ApiClient.getApi().getRewardChangeLogs(params), { swipe.finishRefresh(0) }, { view.onError(it) }) {
            view.showRewardTransferLogs(it)
        }
    }
}
