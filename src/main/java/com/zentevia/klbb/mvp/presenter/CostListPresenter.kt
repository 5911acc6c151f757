package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CostListView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.CostBean
import retrofit2.Response
import java.util.ArrayList
import java.util.TreeMap

/** The costs an expansion template gives new partners, and saving them. */
class CostListPresenter(private val view: CostListView) {
    fun loadCosts(template: String, swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getExpandCost(template), object : ApiCallback<ArrayList<CostBean>, Response<ArrayList<CostBean>>> {
            override fun onSuccess(model: ArrayList<CostBean>) = view.showCostItems(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { view.onEmpty() }
    }

    fun submitCosts(template: String, costs: TreeMap<String, String>, dialog: LoadingDialog) {
        RequestHelper.request(ClientReset.getApi().putExpandCost(template, costs), object : ApiCallback<JsonObject, Response<JsonObject>> {
            override fun onSuccess(model: JsonObject) = view.showCostResult(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { dialog.dismissAllowingStateLoss() }
    }
}
