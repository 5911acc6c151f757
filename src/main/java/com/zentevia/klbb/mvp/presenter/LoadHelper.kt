package com.zentevia.klbb.mvp.presenter

import app.env.ClientReset
import app.view.HomeDataView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Response
import rx.Observable

/** The home data the backend holds: each load reports its data, its error and its end to the view. */
class LoadHelper(private val view: HomeDataView) {

    fun loadHomeAgent(refresh: SmartRefreshLayout) =
        load(ClientReset.getApi().getHome(), { view.showHomeAgent(it) }, view::showError, view::onHomeLoaded, refresh)

    fun loadUserInfo(refresh: SmartRefreshLayout) =
        load(ClientReset.getApi().getAccountInfo(), { view.showUserInfo(it) }, view::showError, view::onRefreshDone, refresh)

    fun loadNoticeUnread(refresh: SmartRefreshLayout) =
        load(ClientReset.getApi().getUnreadNotices(), { view.showUnreadNotices(it) }, view::showError, view::onNoticeReceived, refresh)

    /** A failure is the view's message (it offers to retry or log out). */
    fun loadSignStatus(url: String) =
        load(ClientReset.getApi().getSignStatus(url), { view.showSignResult(it) }, view::showMessage, view::onSessionExpired, null)

    private fun <T> load(call: Observable<Response<T>>, success: (T) -> Unit, fail: (String) -> Unit, complete: () -> Unit, refresh: SmartRefreshLayout?) =
        bankRequest(call, view, { complete(); refresh?.finishRefresh(0) }, { fail(it ?: "") }, success)
}
