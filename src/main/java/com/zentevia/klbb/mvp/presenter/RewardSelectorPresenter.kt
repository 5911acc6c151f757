/*
 * Drives the reward mode change: the count of changeable terminals, the filters, the paged
 * terminals, a count check and the final submit, each sent through terminalCall. Calls without a
 * fail handler fall back to terminalCall's toast. Both dialog-backed calls dismiss their dialog
 * when they end.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.RewardPosView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog

/** Reward mode change: the count, the filters, the terminals, the check and the submit of a choice. */
class RewardSelectorPresenter(private val view: RewardPosView) {

    /** How many terminals can change their reward mode. */
    fun loadFilters() {
        // With no end or fail handler, a refusal is shown only by terminalCall's default toast.
        terminalCall(view, ApiClient.getApi().getRewardChangeTotal()) { view.showRewardSaveResult(it) }
    }

    fun reloadFilters(swipe: SmartRefreshLayout) {
        // No end handler is passed, so only the failure path finishes the header before
        // showRewardMessage runs.
        terminalCall(view, ApiClient.getApi().getRewardChangeFilter(), fail = {
            swipe.finishRefresh(0)
            view.showRewardMessage(it)
        }) { view.showRewardQueryResult(it) }
    }

    fun queryPositions(params: MutableMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // The header is finished whenever a page request ends, and refusals go to
        // showRewardMessage.
        terminalCall(view, ApiClient.getApi().getRewardChangePage(params), { swipe.finishRefresh(0) }, { view.showRewardMessage(it) }) {
            view.showRewardPos(it)
        }
    }

    fun confirmSelection(dialog: LoadingDialog) {
        // postRewardChangeCount sends no body; its answer goes to showRewardDeleteResult.
        terminalCall(view, ApiClient.getApi().postRewardChangeCount(), { dialog.dismiss() }) { view.showRewardDeleteResult(it) }
    }

    /** Sends {"posSns": [...], "rewardMode": mode}. */
    fun postReward(body: JsonObject, dialog: LoadingDialog) {
        // The JSON body is passed through unchanged, and the dialog closes when the call ends.
        terminalCall(view, ApiClient.getApi().submitRewardChangeChoose(body), { dialog.dismiss() }) { view.showRewardSubmitResult(it) }
    }
}
