package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.RequestEndListener
import app.env.RequestHelper
import com.velrorio.base.util.ToastHelper
import retrofit2.Response
import rx.Observable

/** Sends one call of the terminal screens: ok gets the answer, fail the refusal (a toast unless given), end runs last. */
internal fun <T> terminalCall(view: Any, observable: Observable<Response<T>>, end: RequestEndListener? = null,
                              fail: (String) -> Unit = { ToastHelper.show(it) }, ok: (T) -> Unit) {
    RequestHelper.request(observable, object : ApiCallback<T, Response<T>> {
        override fun onSuccess(model: T) = ok(model)
        override fun onError(error: String?) = fail(error ?: "")
        override fun onComplete() {}
    }, view as? LifecycleOwner, end)
}
