/*
 * Supports calling back terminals by choice. The activity flags and the dictionaries each come in
 * a pull variant, which finishes the header and shows the error on failure, and a dialog variant,
 * which dismisses the dialog at the end. loadPage pages the terminals, submitPos checks the chosen
 * serial numbers and submitPosWithDialog posts them.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.ProductView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Call back by choice: the sub-agents' terminals that can be taken back, their filters, the check and the call back. */
class TransferbackPresenter(private val view: ProductView) {

    /** The activity flags of all types (view.showCsItems). */
    fun resetSwipe(swipe: SmartRefreshLayout) {
        // An empty query map is sent; because no end handler is given, the header is finished here
        // only on failure.
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), fail = {
            swipe.finishRefresh(0)
            view.showError(it)
        }) { view.showCsItems(it) }
    }

    fun loadActivityFlags(dialog: LoadingDialog) {
        // The dialog variant of the same flag load; a refusal falls back to terminalCall's toast.
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), { dialog.dismiss() }) { view.showCsItems(it) }
    }

    fun requestDict(dict: String, map: TreeMap<String, Any>, swipe: SmartRefreshLayout) {
        // The answer returns with its dict key so showDict can tell which filter it fills; only a
        // failure finishes the header.
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, map), fail = {
            swipe.finishRefresh(0)
            view.showError(it)
        }) { view.showDict(dict, it) }
    }

    fun requestWithDialog(dict: String, map: TreeMap<String, Any>, dialog: LoadingDialog) {
        // The same dictionary request, but the dialog is dismissed when the call ends and refusals
        // are only toasted.
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, map), { dialog.dismiss() }) { view.showDict(dict, it) }
    }

    fun loadPage(map: TreeMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // The header is finished whenever a page request ends; errors go to showMessage, not to
        // showError as in the dictionary loads.
        terminalCall(view, ApiClient.getApi().getPosCallbackAll(map), { swipe.finishRefresh(0) }, { view.showMessage(it) }) {
            view.showProduct(it)
        }
    }

    /** Checks the chosen serial numbers ("posSns"). */
    fun submitPos(map: TreeMap<String, String>, dialog: LoadingDialog) {
        // The GET endpoint only checks the choice, and its answer goes to showTransferRecord.
        terminalCall(view, ApiClient.getApi().getPosCallbackChoice(map), { dialog.dismiss() }) { view.showTransferRecord(it) }
    }

    fun submitPosWithDialog(map: TreeMap<String, String>, dialog: LoadingDialog) {
        // The same kind of map is POSTed to commit the call back, and the answer goes to
        // showTransfer.
        terminalCall(view, ApiClient.getApi().postPosCallbackChoice(map), { dialog.dismiss() }) { view.showTransfer(it) }
    }
}
