package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CustomerView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.CustomerBean
import com.zentevia.klbb.model.resp.DictionaryBean
import retrofit2.Response
import java.util.TreeMap

/** Merchants (customers) of the agent: the list, its filter choices, re-submission and deletion. */
class CustomerPresenter(private val view: CustomerView) {

    private val owner = view as? LifecycleOwner

    fun loadDictionaries(query: TreeMap<String, Any>, loading: LoadingDialog?) {
        RequestHelper.request(ClientReset.getApi().getDictionary(query), object : ApiCallback<List<DictionaryBean>, Response<List<DictionaryBean>>> {
            override fun onSuccess(model: List<DictionaryBean>) = view.showDictionaryItems(model)
            override fun onError(error: String?) = view.showError(error ?: "")
            override fun onComplete() {}
        }, owner) { loading?.dismiss() }
    }

    fun loadCsList(loading: LoadingDialog?) {
        RequestHelper.request(ClientReset.getApi().getCustomerStatus(), object : ApiCallback<List<CSBean>, Response<List<CSBean>>> {
            override fun onSuccess(model: List<CSBean>) = view.showCsItems(model)
            override fun onError(error: String?) = view.showError(error ?: "")
            override fun onComplete() {}
        }, owner) { loading?.dismiss() }
    }

    /** A failed later page goes to showCustomerMessage, which asks for the same page again next time. */
    fun loadCustomers(query: TreeMap<String, Any>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getCustomer(query), object : ApiCallback<CustomerBean, Response<CustomerBean>> {
            override fun onSuccess(model: CustomerBean) = view.showCustomers(model)
            override fun onError(error: String?) =
                if (recyclerView.page > 0) view.showCustomerMessage(error ?: "") else view.showCustomerError(error ?: "")
            override fun onComplete() {}
        }, owner, null)
    }

    fun submitCustomer(query: TreeMap<String, Any>, loading: LoadingDialog?) {
        RequestHelper.request(ClientReset.getApi().submitCustomerReconsider(query), reply { view.showCustomerSaveResult(it) }, owner) { loading?.dismiss() }
    }

    fun deleteCustomer(body: TreeMap<String, Any>, loading: LoadingDialog?) {
        RequestHelper.request(ClientReset.getApi().postCustomer(body), reply { view.showCustomerResult(it) }, owner) { loading?.dismiss() }
    }

    private fun reply(show: (JsonObject) -> Unit) = object : ApiCallback<JsonObject, Response<JsonObject>> {
        override fun onSuccess(model: JsonObject) = show(model)
        override fun onError(error: String?) = ToastHelper.show(error)
        override fun onComplete() {}
    }
}
