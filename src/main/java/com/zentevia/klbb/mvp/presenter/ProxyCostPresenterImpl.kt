/*
 * Fetches the cost templates of one sub-agent, closing the dialog when the call ends and passing a
 * null error to showTemplateError as an empty string.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.TemplateView
import com.velrorio.base.dialog.LoadingDialog

/** The cost templates of a sub-agent. */
class ProxyCostPresenterImpl(private val view: TemplateView) {
    fun loadTemplates(agentNo: String, dialog: LoadingDialog) {
        bankRequest(ApiClient.getApi().getCostSubPosTemplate(agentNo), null, { dialog.dismissAllowingStateLoss() },
            { view.showTemplateError(it ?: "") }) { view.showTemplates(it) }
    }
}
