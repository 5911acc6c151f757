package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.WithdrawView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.dialog.LoadingDialog

/** The account of a business code and the bound card; then fee check, sign check and withdrawal. */
class WithdrawPresenter(private val view: WithdrawView) {
    private val api get() = ApiClient.getApi()

    fun loadAccount(businessCode: String, swipeLayout: SmartRefreshLayout, loadingDialog: LoadingDialog?) =
        bankRequest(api.getAccountSummary(mapOf("businessCode" to businessCode)), view, {
            loadingDialog?.dismiss()
            view.onWithdrawStart()
        }) { view.showAccount(it, businessCode) }

    fun loadBankCard(swipeLayout: SmartRefreshLayout) =
        bankRequest(api.getSettleCard(), view, { view.onWithdrawDone() }) { view.showBankCard(it) }

    fun queryWithdrawFee(params: Map<String, String>, loadingDialog: LoadingDialog) =
        bankRequest(api.postWithdrawCheck(params), view, { loadingDialog.dismiss() }) { view.showWithdrawFee(it) }

    /** On success the still-open dialog goes on with the answer, for the withdrawal that may follow. */
    fun checkSign(params: Map<String, String>, loadingDialog: LoadingDialog) =
        bankRequest(api.getProtocolCheck(params), view, { if (it) loadingDialog.dismiss() }) {
            view.showWithdrawSubmitResult(it, params, loadingDialog)
        }

    fun withdraw(params: Map<String, String>, loadingDialog: LoadingDialog) =
        bankRequest(api.postWithdrawSubmit(params), view, { loadingDialog.dismiss() }) { view.showWithdrawResult(it) }
}
