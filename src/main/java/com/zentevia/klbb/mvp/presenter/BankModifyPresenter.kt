package com.zentevia.klbb.mvp.presenter

import app.env.ClientReset
import app.view.BankModifyView
import com.velrorio.base.dialog.LoadingDialog

class BankModifyPresenter(private val view: BankModifyView) {
    fun submit(args: Map<String, String>, loadingDialog: LoadingDialog) =
        bankRequest(ClientReset.getApi().putSettleCard(args), view, { loadingDialog.dismiss() }) { view.onAddBankResult(it) }
}
