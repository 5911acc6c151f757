package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestEndListener
import app.env.RequestHelper
import app.view.NoticeView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.NoticeInfoMyBean
import retrofit2.Response
import java.util.TreeMap

/** Notices of one type (params["type"]): a page of them, and deleting one. */
class PersonalNoticePresenter(private val view: NoticeView) {

    fun loadNotices(params: TreeMap<String, String>, swipeLayout: SmartRefreshLayout, recyclerView: LoadMoreRecyclerView) {
        RequestHelper.request(ClientReset.getApi().getMyNotices(params), object : ApiCallback<NoticeInfoMyBean, Response<NoticeInfoMyBean>> {
            override fun onSuccess(model: NoticeInfoMyBean) {
                recyclerView.setError(false)
                view.showMyNotice(model)
            }

            override fun onError(error: String?) {
                recyclerView.setError(true)
                ToastHelper.show(error)
            }

            override fun onComplete() {
                swipeLayout.finishRefresh()
            }
        }, view as? LifecycleOwner, null)
    }

    fun deleteNotice(pos: Int, params: TreeMap<String, String>, dialog: LoadingDialog) {
        RequestHelper.request(ClientReset.getApi().postNoticeDelete(params), object : ApiCallback<JsonObject, Response<JsonObject>> {
            override fun onSuccess(model: JsonObject) = view.showNoticeResult(pos, model)

            override fun onError(error: String?) = ToastHelper.show(error)

            override fun onComplete() {}
        }, view as? LifecycleOwner, RequestEndListener { dialog.dismiss() })
    }
}
