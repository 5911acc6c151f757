package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.EsimSettingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** SIM fee: the charge times and amounts offered, and the change by serial numbers or by range. */
class EsimSettingPresenter(private val view: EsimSettingView) {

    /** success is handed back with the options: true opens the list at once. */
    fun refreshList(success: Boolean, swipe: SmartRefreshLayout) {
        terminalCall(view, ApiClient.getApi().getEsimFeeConfig(), fail = { view.onLoadFailed(it) }) { view.showOptions(success, it) }
    }

    fun submitChange(map: TreeMap<String, String>, dialog: LoadingDialog) {
        terminalCall(view, ApiClient.getApi().putEsimFee(map), { dialog.dismiss() }) { view.showChangeConfirm(it) }
    }

    fun submitTransfer(map: TreeMap<String, String>, dialog: LoadingDialog) {
        terminalCall(view, ApiClient.getApi().putEsimFeeInterval(map), { dialog.dismiss() }) { view.showChangeReminder(it) }
    }
}
