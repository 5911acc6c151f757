package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.HomeDataView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Response
import rx.Observable

/** The home data the backend holds: each load reports its data, its error and its end to the view. */
class LoadHelper(private val view: HomeDataView) {

    fun loadHomeAgent(refresh: SmartRefreshLayout) =
        load(ApiClient.getApi().getHome(), { view.showHomeAgent(it) }, view::showError, view::onHomeLoaded, refresh)

    fun loadUserInfo(refresh: SmartRefreshLayout) =
        load(ApiClient.getApi().getAccountInfo(), { view.showUserInfo(it) }, view::showError, view::onRefreshDone, refresh)

    fun loadNoticeUnread(refresh: SmartRefreshLayout) =
        load(ApiClient.getApi().getUnreadNotices(), { view.showUnreadNotices(it) }, view::showError, view::onNoticeReceived, refresh)

    /** A failure is the view's message (it offers to retry or log out). */
    fun loadSignStatus(url: String) =
        load(ApiClient.getApi().getSignStatus(url), { view.showSignResult(it) }, view::showMessage, view::onSessionExpired, null)

    /**
     * The view ends the refresh once all its counted loads have ended. A load asked while a refresh is on its way
     * (started, not yet refreshing) is left to that refresh, which loads it again: ending first, it would end the
     * refresh before it starts.
     */
    private fun <T> load(call: Observable<Response<T>>, success: (T) -> Unit, fail: (String) -> Unit, complete: () -> Unit, refresh: SmartRefreshLayout?) {
        if (refresh != null && refresh.state.isHeader && !refresh.state.isOpening && !refresh.state.isFinishing) return
        bankRequest(call, view, { complete() }, { fail(it ?: "") }, success)
    }
}
