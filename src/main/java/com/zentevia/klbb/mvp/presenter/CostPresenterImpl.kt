package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CostView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.CostAllianceBean
import retrofit2.Response
import java.util.TreeMap

/** A partner agency's costs in the alliance, and saving them. */
class CostPresenterImpl(private val view: CostView) {
    fun refreshCosts(params: TreeMap<String, String>, swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getAllianceSub(params), object : ApiCallback<List<CostAllianceBean>, Response<List<CostAllianceBean>>> {
            override fun onSuccess(model: List<CostAllianceBean>) = view.showCostBeans(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { swipe.finishRefresh(0) }
    }

    fun submit(costs: JsonObject, dialog: LoadingDialog) {
        RequestHelper.request(ClientReset.getApi().putAllianceSub(costs), object : ApiCallback<JsonObject, Response<JsonObject>> {
            override fun onSuccess(model: JsonObject) = view.onSubmitResult(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { dialog.dismissAllowingStateLoss() }
    }
}
