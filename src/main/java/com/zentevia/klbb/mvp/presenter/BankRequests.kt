package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.RequestEndListener
import app.env.RequestHelper
import com.velrorio.base.util.ToastHelper
import retrofit2.Response
import rx.Observable

/** A request of a screen ([owner], when a lifecycle owner, drops it when destroyed): [ok] gets the answer, [error] the refusal (a toast unless given), [end] whether it failed. */
internal fun <T> bankRequest(
    observable: Observable<Response<T>>, owner: Any?, end: (Boolean) -> Unit = {},
    error: (String?) -> Unit = { ToastHelper.showError(it) }, ok: (T) -> Unit
) = RequestHelper.request(observable, object : ApiCallback<T, Response<T>> {
    override fun onSuccess(model: T) = ok(model)

    override fun onError(error: String?) = error(error)

    override fun onComplete() {}
}, owner as? LifecycleOwner, RequestEndListener { end(it) })
