/*
 * Sends settlement card arguments with putSettleCard, passes the reply to onAddBankResult, and
 * dismisses the loading dialog once the request ends.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.BankModifyView
import com.velrorio.base.dialog.LoadingDialog

class BankModifyPresenter(private val view: BankModifyView) {
    fun submit(args: Map<String, String>, loadingDialog: LoadingDialog) =
        bankRequest(ApiClient.getApi().putSettleCard(args), view, { loadingDialog.dismiss() }) { view.onAddBankResult(it) }
}
