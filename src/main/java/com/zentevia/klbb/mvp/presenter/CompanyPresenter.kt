package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CompanyView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.CompanyBean
import retrofit2.Response

/** The user's companies: the list, adding one, deleting one. */
class CompanyPresenter(private val view: CompanyView) {

    private val owner = view as? LifecycleOwner

    fun refresh(swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getCustomerCompanies(), object : ApiCallback<List<CompanyBean>, Response<List<CompanyBean>>> {
            override fun onSuccess(model: List<CompanyBean>) {
                recyclerView.setError(false)
                view.showCompanyList(model.toMutableList())
            }

            override fun onError(error: String?) {
                recyclerView.setError(true)
                ToastHelper.show(error)
            }

            override fun onComplete() {}
        }, owner) { swipeLayout.finishRefresh(0) }
    }

    fun addCompany(body: Map<String, String>) {
        RequestHelper.request(ClientReset.getApi().putCustomerCompany(body), reply { view.showCompanyDetail(it) }, owner, null)
    }

    fun deleteCompany(id: String) {
        RequestHelper.request(ClientReset.getApi().deleteCustomerCompany(id), reply { view.showCompanyResult(it) }, owner, null)
    }

    private fun reply(show: (JsonObject) -> Unit) = object : ApiCallback<JsonObject, Response<JsonObject>> {
        override fun onSuccess(model: JsonObject) = show(model)
        override fun onError(error: String?) = ToastHelper.show(error)
        override fun onComplete() {}
    }
}
