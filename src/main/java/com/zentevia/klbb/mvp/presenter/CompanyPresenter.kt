/*
 * Each request passes the view as owner, so a LifecycleOwner view can drop it. refresh replaces
 * bankRequest's default error toast with its own handler. addCompany and deleteCompany keep the
 * default toast.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CompanyView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.util.ToastHelper

/** The user's companies: the list, adding one, deleting one. */
class CompanyPresenter(private val view: CompanyView) {

    fun refresh(swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        bankRequest(ApiClient.getApi().getCustomerCompanies(), view, { swipeLayout.finishRefresh(0) }, {
            // A failure marks the list as failed and shows the message with a plain toast instead
            // of the default error toast.
            recyclerView.setError(true)
            ToastHelper.show(it)
        }) {
            // Clears any earlier error state before the new list is shown.
            recyclerView.setError(false)
            // toMutableList hands the view a new mutable copy of the reply.
            view.showCompanyList(it.toMutableList())
        }
    }

    fun addCompany(body: Map<String, String>) {
        bankRequest(ApiClient.getApi().putCustomerCompany(body), view) { view.showCompanyDetail(it) }
    }

    fun deleteCompany(id: String) {
        bankRequest(ApiClient.getApi().deleteCustomerCompany(id), view) { view.showCompanyResult(it) }
    }
}
