/*
 * Both requests give bankRequest a null owner, so neither is tied to the view's lifecycle through
 * that argument.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.AllianceView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog

/** The alliance's default costs of each role, and saving them. */
class AllianceDefaultPresenter(private val view: AllianceView) {
    fun refresh(swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView) {
        bankRequest(ApiClient.getApi().getAllianceDefault(), null, { swipe.finishRefresh(0) }) { view.showAllianceList(it) }
    }

    /**
     * The unchecked cast only changes the static type: a null key or value in costs still reaches
     * putAllianceDefault unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun submit(costs: Map<String?, String?>, dialog: LoadingDialog) {
        // dismissAllowingStateLoss closes the dialog even if the screen has already saved its
        // state.
        bankRequest(ApiClient.getApi().putAllianceDefault(costs as Map<String, String>), null, { dialog.dismissAllowingStateLoss() }) {
            view.showAllianceResult(it)
        }
    }
}
