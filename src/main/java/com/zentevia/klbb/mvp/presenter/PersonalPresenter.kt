package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.MainView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import retrofit2.Response
import rx.Observable

/**
 * The personal tab: account info, personal detail, menus, unread count and the push setting. The view counts the
 * loads of a refresh by their ends (onRefreshDone, onLoggedOut, onEmpty) and finishes the refresh layout itself.
 */
class PersonalPresenter(private val view: MainView) {

    fun loadData(layout: RefreshLayout?) = load(ApiClient.getApi().getAccountInfo(), view::onRefreshDone) { view.showUserInfo(it) }

    /** The personal detail. */
    fun refresh(layout: RefreshLayout?) = load(ApiClient.getApi().getPersonalDetail(), view::onLoggedOut) { view.showPersonalDetail(it) }

    /** The menus of the tab. */
    fun setupRefresh(layout: RefreshLayout?) = load(ApiClient.getApi().getMyAppMenu(), view::onEmpty) { view.showMenus(it) }

    /** The unread notice count. */
    fun finishLoading() = load(ApiClient.getApi().getUnreadNotices(), {}) { view.showUnreadNotices(it) }

    /** A refused change is told through showMessage, which turns the switch back. */
    fun updatePushSwitch(pushType: String) =
        bankRequest(ApiClient.getApi().putPushSetting(mapOf("isPush" to pushType)), view, error = { view.showMessage(it.orEmpty()) }) {
            view.showPush(pushType, it)
        }

    private fun <T> load(observable: Observable<Response<T>>, end: () -> Unit, ok: (T) -> Unit) =
        bankRequest(observable, view, { end() }, { view.showError(it.orEmpty()) }, ok)
}
