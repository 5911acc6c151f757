/*
 * Pages one notice type into the recycler and deletes single notices. List failures are toasted,
 * and deletions close their dialog when the call ends.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.NoticeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import java.util.TreeMap

/** Notices of one type (params["type"]): a page of them, and deleting one. */
class PersonalNoticePresenter(private val view: NoticeView) {

    fun loadNotices(params: TreeMap<String, String>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        // finishRefresh is called with no delay argument, unlike the 0 ms calls in the other
        // presenters.
        bankRequest(ApiClient.getApi().getMyNotices(params), view, { swipeLayout.finishRefresh() }, {
            // The error flag is set on failure and cleared on success, so it follows only the
            // latest page load.
            recyclerView.setError(true)
            ToastHelper.show(it)
        }) {
            recyclerView.setError(false)
            view.showMyNotice(it)
        }
    }

    fun deleteNotice(pos: Int, params: TreeMap<String, String>, dialog: LoadingDialog) {
        // pos is not sent to the server; it comes back with the answer so the view can match the
        // result to that row.
        bankRequest(ApiClient.getApi().postNoticeDelete(params), view, { dialog.dismiss() }) { view.showNoticeResult(pos, it) }
    }
}
