/*
 * Drives the merchant screen. Each method sends one ApiClient call through bankRequest together
 * with the view and routes the answer to a matching show method. Every method except loadCustomers
 * closes its optional loading dialog when the call ends. Error texts that may be null are turned
 * into empty strings before they reach the view.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CustomerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Merchants (customers) of the agent: the list, its filter choices, re-submission and deletion. */
class CustomerPresenter(private val view: CustomerView) {

    fun loadDictionaries(query: TreeMap<String, Any>, loading: LoadingDialog?) {
        // loading may be null, hence the safe call; a null error text becomes "" before it reaches
        // showError.
        bankRequest(ApiClient.getApi().getDictionary(query), view, { loading?.dismiss() }, { view.showError(it ?: "") }) {
            view.showDictionaryItems(it)
        }
    }

    fun loadCsList(loading: LoadingDialog?) {
        // The status list gets the same dialog handling and error fallback as the dictionary load.
        bankRequest(ApiClient.getApi().getCustomerStatus(), view, { loading?.dismiss() }, { view.showError(it ?: "") }) { view.showCsItems(it) }
    }

    /** A failed later page goes to showCustomerMessage, which asks for the same page again next time. */
    fun loadCustomers(query: TreeMap<String, Any>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        // Only page 0 fails into showCustomerError; a failure on any higher page, for example page
        // 2, goes to showCustomerMessage instead.
        bankRequest(ApiClient.getApi().getCustomer(query), view, error = {
            if (recyclerView.page > 0) view.showCustomerMessage(it ?: "") else view.showCustomerError(it ?: "")
        }) { view.showCustomers(it) }
    }

    fun submitCustomer(query: TreeMap<String, Any>, loading: LoadingDialog?) {
        bankRequest(ApiClient.getApi().submitCustomerReconsider(query), view, { loading?.dismiss() }) { view.showCustomerSaveResult(it) }
    }

    fun deleteCustomer(body: TreeMap<String, Any>, loading: LoadingDialog?) {
        // Deletion is sent as a POST body map, and the answer goes to showCustomerResult, not to
        // the save result method.
        bankRequest(ApiClient.getApi().postCustomer(body), view, { loading?.dismiss() }) { view.showCustomerResult(it) }
    }
}
