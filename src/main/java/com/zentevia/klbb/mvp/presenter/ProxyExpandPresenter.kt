/*
 * Serves the expansion screen through the shared API getter and passes no view handle to
 * bankRequest. Each request hands its answer to a view method, and some also report their end or
 * failure.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.CostTemplateView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Expansion: the role and invite of new partners, the expansion templates, and the card expansion costs. */
class ProxyExpandPresenter(private val view: CostTemplateView) {
    /**
     * A getter, so each use calls ApiClient.getApi() afresh.
     */
    private val api get() = ApiClient.getApi()

    fun requestExpandRole() {
        // A failure still calls showExpandRole, with null, so the view receives a call on both
        // outcomes.
        bankRequest(api.getExpandRole(emptyMap()), null, error = { view.showExpandRole(null) }) { view.showExpandRole(it) }
    }

    fun requestCardStatus() = bankRequest(api.getIsExtensionCard(), null) { view.showCostSaveResult(it) }

    fun requestShareInfo(params: TreeMap<String, String>) = bankRequest(api.getDefaultCostShare(params), null) { view.showShare(it) }

    fun requestTemplates(dialog: LoadingDialog) {
        bankRequest(api.getExpandPosTemplate(), null, { dialog.dismissAllowingStateLoss() }) { view.showTemplates(it) }
    }

    fun requestCostList(agentNo: String) {
        // When the cost request ends, onEmpty is called; the items reach showCostItems only on
        // success.
        bankRequest(api.getExpandCardCost(agentNo), null, { view.onEmpty() }) { view.showCostItems(it) }
    }

    fun saveCost(costs: TreeMap<String, String>) {
        // onSubmitStart runs before the request is sent and onSubmitFinish runs when it ends,
        // bracketing the save; success is reported through onLoadStarted.
        view.onSubmitStart()
        bankRequest(api.postExpandCardCost(costs), null, { view.onSubmitFinish() }) { view.onLoadStarted() }
    }
}
