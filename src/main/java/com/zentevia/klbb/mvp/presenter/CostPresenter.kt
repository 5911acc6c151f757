package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CostEditView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.CostBean
import retrofit2.Response
import java.util.ArrayList

/** A sub-agent's costs of one template: the count row first, then the cost groups; and saving them. */
class CostPresenter(private val view: CostEditView) {
    private val api get() = ClientReset.getApi()

    fun refresh(agentNo: String, posType: String, typeId: String, swipe: SmartRefreshLayout) {
        RequestHelper.request(api.getCostSubPosCount(agentNo, posType, typeId), object : ApiCallback<JsonObject, Response<JsonObject>> {
            override fun onSuccess(model: JsonObject) = view.showCostResult(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() = load(agentNo, posType, typeId, swipe, null)
        }, null, null)
    }

    fun load(agentNo: String, posType: String, typeId: String, swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView?) {
        RequestHelper.request(api.getCostSub(agentNo, typeId), object : ApiCallback<ArrayList<CostBean>, Response<ArrayList<CostBean>>> {
            override fun onSuccess(model: ArrayList<CostBean>) = view.showCostList(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() = view.onLoadStarted()
        }, null, null)
    }

    fun save(agentNo: String, typeId: String, costs: Map<String, String>, dialog: LoadingDialog) {
        RequestHelper.request(api.putCostSub(agentNo, typeId, costs), object : ApiCallback<Unit, Response<Unit>> {
            override fun onSuccess(model: Unit) = view.onEmpty()
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { dialog.dismissAllowingStateLoss() }
    }
}
