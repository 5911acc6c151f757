/*
 * Each method builds one API call from the screen's parameters and hands it to terminalCall
 * together with the view, routing a successful answer to exactly one view method. The three loads
 * give failures to view.showError. The two fee changes pass a lambda that dismisses their loading
 * dialog and give no failure handler of their own.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.ActivityFeeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import java.util.TreeMap

/** Fee setting: the activities and reward modes to choose from, the fee templates, and the change itself. */
class ActivityFeePresenter(private val view: ActivityFeeView) {

    fun loadActivities(params: MutableMap<String, String>, reset: Boolean, swipe: SmartRefreshLayout) {
        // TreeMap copies the parameters into a new map sorted by key, so the caller's map is not
        // the one sent.
        terminalCall(view, ApiClient.getApi().getPosActivityFlagCondition(TreeMap(params)), fail = { view.showError(it) }) {
            view.showActivityFeeItems(it, reset)
        }
    }

    fun loadRewards(dict: String, params: MutableMap<String, Any>, reset: Boolean, swipe: SmartRefreshLayout) {
        // dict goes to the API on its own, apart from the other parameters, which are copied
        // sorted by key as in loadActivities.
        terminalCall(view, ApiClient.getApi().getPosQueryCondition(dict, TreeMap(params)), fail = { view.showError(it) }) {
            view.showActivityFeeList(reset, it)
        }
    }

    fun loadFeeItems(params: MutableMap<String, String>, swipe: SmartRefreshLayout, list: LoadMoreRecyclerView) {
        // Sends params as given, with no sorted copy; the first lambda stops the swipe refresh
        // with no delay.
        terminalCall(view, ApiClient.getApi().getFeeConfig(params), { swipe.finishRefresh(0) }, { view.showError(it) }) {
            view.showActivityFeeRecords(it)
        }
    }

    /** Changes the terminals named by "posSns". */
    fun updateFeeSettings(params: MutableMap<String, String>, dialog: LoadingDialog) {
        // Success goes to showActivityFeeUpdate, while the range change in saveFeeSettings reports
        // through showActivityFeeQuery.
        terminalCall(view, ApiClient.getApi().putFeeRate(params), { dialog.dismiss() }) { view.showActivityFeeUpdate(it) }
    }

    /** Changes the terminals from "startPosSn" to "endPosSn". */
    fun saveFeeSettings(params: MutableMap<String, String>, dialog: LoadingDialog) {
        terminalCall(view, ApiClient.getApi().putFeeRateInterval(params), { dialog.dismiss() }) { view.showActivityFeeQuery(it) }
    }
}
