package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.FeeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Fee terminal picker: its dictionaries, the terminals, and the count check of a choice. */
class FeePresenter(private val view: FeeView) {
    /** A dictionary fetched by a pull settles through onEmpty (answered) or onCancel (refused). */
    private fun settle(failed: Boolean) = if (failed) view.onCancel() else view.onEmpty()

    fun refreshFlagOptions(swipe: SmartRefreshLayout) {
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), { settle(it) }) { view.showCsItems(it) }
    }

    fun loadFlagOptions(dialog: LoadingDialog) {
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap()), { dialog.dismiss() }) { view.showCsItems(it) }
    }

    fun refreshOptions(dict: String, map: MutableMap<String, Any>, swipe: SmartRefreshLayout) {
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, TreeMap(map)), { settle(it) }) { view.showCsResult(dict, it) }
    }

    fun requestOptions(dict: String, map: MutableMap<String, Any>, dialog: LoadingDialog) {
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, TreeMap(map)), { dialog.dismiss() }) { view.showCsResult(dict, it) }
    }

    fun requestPosList(map: MutableMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        terminalCall(view, ApiClient.getApi().getFeeRate(map), { swipe.finishRefresh(0) }, { view.showError(it) }) { view.showFeeDetail(it) }
    }

    /** How many of the chosen terminals ("posSns") can take a new fee. */
    fun submitPosSns(map: MutableMap<String, String>, dialog: LoadingDialog) {
        terminalCall(view, ApiClient.getApi().getFeeRateChoose(map), { dialog.dismiss() }) { view.showFeeRateDetail(it) }
    }
}
