/*
 * Runs the transfer to a sub-agent: the agent role dictionary, the paged sub-agents, and two kinds
 * of transfer, by chosen terminals or by serial range. Both transfer calls dismiss their dialog
 * when they end.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.TransferUserView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Transfer to a sub-agent: the agent roles, the sub-agents, and the transfer itself. */
class TransferPresenter(private val view: TransferUserView) {

    fun loadDictionary(map: MutableMap<String, Any>, swipe: SmartRefreshLayout) {
        // TreeMap(map) sends a sorted copy, so the caller's map is left unchanged; only a failure
        // finishes the header here.
        terminalCall(view, ApiClient.getApi().getDictionary(TreeMap(map)), fail = {
            swipe.finishRefresh(0)
            view.showError(it)
        }) { view.showDictionaryItems(it) }
    }

    fun loadUserActivities(map: MutableMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // The header is finished whenever the page request ends, and errors go to showError.
        terminalCall(view, ApiClient.getApi().searchPosTransfer(map), { swipe.finishRefresh(0) }, { view.showError(it) }) {
            view.showUserActivity(it)
        }
    }

    fun transferBySelector(map: MutableMap<String, String>, dialog: LoadingDialog) {
        // The selector transfer posts the chosen terminals, and its answer goes to
        // showTransferStatus.
        terminalCall(view, ApiClient.getApi().postPosTransferChoice(map), { dialog.dismiss() }) { view.showTransferStatus(it) }
    }

    fun transferByRange(map: MutableMap<String, String>, dialog: LoadingDialog) {
        // The range variant uses its own endpoint, and its answer goes to showTransferReceipt.
        terminalCall(view, ApiClient.getApi().postPosTransferInterval(map), { dialog.dismiss() }) { view.showTransferReceipt(it) }
    }
}
