package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.AccountView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The account summary of a business code, as the withdraw screen loads it. */
class AccountPresenter(private val view: AccountView) {
    fun load(swipeLayout: SmartRefreshLayout, businessCode: String) =
        bankRequest(ApiClient.getApi().getAccountSummary(mapOf("businessCode" to businessCode)), view, { view.onDataLoaded() }) {
            view.showAccount(it, businessCode)
        }
}
