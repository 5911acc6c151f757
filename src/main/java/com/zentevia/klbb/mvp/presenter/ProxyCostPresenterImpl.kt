package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.TemplateView
import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.model.resp.TemplateInfo
import retrofit2.Response

/** The cost templates of a sub-agent. */
class ProxyCostPresenterImpl(private val view: TemplateView) {
    fun loadTemplates(agentNo: String, dialog: LoadingDialog) {
        RequestHelper.request(ClientReset.getApi().getCostSubPosTemplate(agentNo),
            object : ApiCallback<List<TemplateInfo>, Response<List<TemplateInfo>>> {
                override fun onSuccess(model: List<TemplateInfo>) = view.showTemplates(model)
                override fun onError(error: String?) = view.showTemplateError(error ?: "")
                override fun onComplete() {}
            }, null) { dialog.dismissAllowingStateLoss() }
    }
}
