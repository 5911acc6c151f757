/*
 * Supports transfer by choice: the count of transferable terminals, the flag and dictionary
 * filters, the paged terminals and a check of the chosen serial numbers. The filters come in
 * pairs: the pull variant sends failures to showError, and the dialog variant dismisses its dialog
 * at the end and leaves refusals to terminalCall's toast.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.TransferView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Transfer by choice: the terminals that can be transferred, their filters, and the count check of a choice. */
class TransferSelectorPresenter(private val view: TransferView) {

    /** How many terminals can be transferred. */
    fun reload() {
        // With only an ok handler, a refusal shows just terminalCall's default toast.
        terminalCall(view, ApiClient.getApi().getPosData()) { view.showBillUpdate(it) }
    }

    fun loadFlagSources(swipe: SmartRefreshLayout) {
        // In the pull variant, a failure goes to showError and nothing else is ended here.
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), fail = { view.showError(it) }) { view.showCsItems(it) }
    }

    fun loadAll(dialog: LoadingDialog) {
        // The dialog variant of the same flag load; the dialog is dismissed when the call ends.
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), { dialog.dismiss() }) { view.showCsItems(it) }
    }

    fun loadDict(dict: String, map: TreeMap<String, Any>, swipe: SmartRefreshLayout) {
        // The answer comes back with its dict key, so showCsResult can tell which filter it fills.
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, map), fail = { view.showError(it) }) { view.showCsResult(dict, it) }
    }

    fun loadDictDialog(dict: String, map: TreeMap<String, Any>, dialog: LoadingDialog) {
        // The same dictionary request as above, ending with the dialog dismissed instead.
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, map), { dialog.dismiss() }) { view.showCsResult(dict, it) }
    }

    fun loadPos(map: TreeMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // The header is finished whenever a page request ends; errors go to showMessage, not to
        // showError as in the filter loads.
        terminalCall(view, ApiClient.getApi().getPosTrans(map), { swipe.finishRefresh(0) }, { view.showMessage(it) }) {
            view.showProductDetail(it)
        }
    }

    /** Checks the chosen serial numbers ("posSns"). */
    fun transfer(map: MutableMap<String, String>, dialog: LoadingDialog) {
        // getPosTransferChoice only checks the choice, and its answer goes to showTransferDetail.
        terminalCall(view, ApiClient.getApi().getPosTransferChoice(map), { dialog.dismiss() }) { view.showTransferDetail(it) }
    }
}
