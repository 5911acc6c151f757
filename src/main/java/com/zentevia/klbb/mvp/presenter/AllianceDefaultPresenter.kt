package com.zentevia.klbb.mvp.presenter

import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.AllianceView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.AllianceDefaultBean
import retrofit2.Response

/** The alliance's default costs of each role, and saving them. */
class AllianceDefaultPresenter(private val view: AllianceView) {
    fun refresh(swipe: SmartRefreshLayout, recycler: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getAllianceDefault(), object : ApiCallback<List<AllianceDefaultBean>, Response<List<AllianceDefaultBean>>> {
            override fun onSuccess(model: List<AllianceDefaultBean>) = view.showAllianceList(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { swipe.finishRefresh(0) }
    }

    @Suppress("UNCHECKED_CAST")
    fun submit(costs: Map<String?, String?>, dialog: LoadingDialog) {
        RequestHelper.request(ClientReset.getApi().putAllianceDefault(costs as Map<String, String>), object : ApiCallback<JsonObject, Response<JsonObject>> {
            override fun onSuccess(model: JsonObject) = view.showAllianceResult(model)
            override fun onError(error: String?) = ToastHelper.show(error)
            override fun onComplete() {}
        }, null) { dialog.dismissAllowingStateLoss() }
    }
}
