package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.PartnerInfoView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.TreeMap

/** The partner tab's summary, and whether the card-profit setting is offered; each request reports its end. */
class ProxyTabPresenter(private val view: PartnerInfoView) {
    fun requestPartnerInfo(swipeLayout: SmartRefreshLayout) =
        bankRequest(ApiClient.getApi().getBaseSubData(TreeMap()), view, { view.onLoadFinished() }) { view.showPartnerInfo(it) }

    fun requestBankSetting(swipeLayout: SmartRefreshLayout) =
        bankRequest(ApiClient.getApi().getIsCardProfit(), view, { view.onLoadFinished() }) { view.showPartnerResult(it) }
}
