package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CostTemplateView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.ExpandRoleBean
import com.zentevia.klbb.model.resp.ShareBean
import com.zentevia.klbb.model.resp.TemplateInfo
import retrofit2.Response
import java.util.ArrayList
import java.util.TreeMap

/** Expansion: the role and invite of new partners, the expansion templates, and the card expansion costs. */
class ProxyExpandPresenter(private val view: CostTemplateView) {
    private val api get() = ClientReset.getApi()

    fun requestExpandRole() {
        RequestHelper.request(api.getExpandRole(emptyMap()), object : ApiCallback<ExpandRoleBean, Response<ExpandRoleBean>> {
            override fun onSuccess(model: ExpandRoleBean) = view.showExpandRole(model)
            override fun onError(error: String?) = view.showExpandRole(null)
            override fun onComplete() {}
        }, null, null)
    }

    fun requestCardStatus() = request(api.getIsExtensionCard()) { view.showCostSaveResult(it) }

    fun requestShareInfo(params: TreeMap<String, String>) = request(api.getDefaultCostShare(params)) { view.showShare(it) }

    fun requestTemplates(dialog: LoadingDialog) {
        RequestHelper.request(api.getExpandPosTemplate(), callback<List<TemplateInfo>> { view.showTemplates(it) }, null) {
            dialog.dismissAllowingStateLoss()
        }
    }

    fun requestCostList(agentNo: String) {
        RequestHelper.request(api.getExpandCardCost(agentNo), callback<ArrayList<CostBean>> { view.showCostItems(it) }, null) {
            view.onEmpty()
        }
    }

    fun saveCost(costs: TreeMap<String, String>) {
        view.onSubmitStart()
        RequestHelper.request(api.postExpandCardCost(costs), callback<Unit> { view.onLoadStarted() }, null) { view.onSubmitFinish() }
    }

    private fun <T> request(call: rx.Observable<Response<T>>, done: (T) -> Unit) {
        RequestHelper.request(call, callback(done), null, null)
    }

    private fun <T> callback(done: (T) -> Unit) = object : ApiCallback<T, Response<T>> {
        override fun onSuccess(model: T) = done(model)
        override fun onError(error: String?) = ToastHelper.show(error)
        override fun onComplete() {}
    }
}
