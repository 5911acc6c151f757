/*
 * Fetches the settlement card for the view and stops the swipe refresh once the request ends,
 * whether it succeeded or failed.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.BankView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BankPresenter(private val view: BankView) {
    fun refresh(swipeLayout: SmartRefreshLayout) =
        bankRequest(ApiClient.getApi().getSettleCard(), view, { swipeLayout.finishRefresh(0) }) { view.showBankCard(it) }
}
