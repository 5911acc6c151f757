package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.CommissionView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.MonthCommissionBean
import com.zentevia.klbb.model.resp.TradingDayBean
import retrofit2.Response
import java.util.TreeMap

/** A merchant's transaction commissions: by month, and the days of one month. */
class MerchantTransDetailPresenter(private val view: CommissionView) {

    private val owner = view as? LifecycleOwner

    fun loadMonthCommissions(query: TreeMap<String, String>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getCustomerTransMonth(query), object : ApiCallback<List<MonthCommissionBean>, Response<List<MonthCommissionBean>>> {
            override fun onSuccess(model: List<MonthCommissionBean>) {
                recyclerView.setError(false)
                view.showCommissionList(model.toMutableList())
            }

            override fun onError(error: String?) {
                recyclerView.setError(true)
                ToastHelper.show(error)
            }

            override fun onComplete() {}
        }, owner) { swipeLayout.finishRefresh(0) }
    }

    /** No days, or a failure, only ends the month row's loading. */
    fun loadTradingDays(month: MonthCommissionBean, query: TreeMap<String, String>) {
        RequestHelper.request(ClientReset.getApi().getCustomerTransDay(query), object : ApiCallback<List<TradingDayBean>, Response<List<TradingDayBean>>> {
            override fun onSuccess(model: List<TradingDayBean>) =
                if (model.isEmpty()) view.showMonthCommission(month) else view.showCommissionDays(month, model.toMutableList())

            override fun onError(error: String?) {
                ToastHelper.show(error)
                view.showMonthCommission(month)
            }

            override fun onComplete() {}
        }, owner, null)
    }
}
