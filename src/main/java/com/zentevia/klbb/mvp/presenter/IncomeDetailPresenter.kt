/*
 * Fetches one account detail by its id and shows it as key-value rows, with errors sent to
 * showKvMessage.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.KvView

class IncomeDetailPresenter(private val view: KvView) {
    fun load(detailId: String) =
        bankRequest(ApiClient.getApi().getAccountDetail(mapOf("id" to detailId)), view, error = view::showKvMessage) {
            view.showKvList(it)
        }
}
