package com.zentevia.klbb.mvp.presenter

import app.env.RequestEndListener
import com.velrorio.base.util.ToastHelper
import retrofit2.Response
import rx.Observable

/** Sends one call of the terminal screens: ok gets the answer, fail the refusal (a toast unless given), end runs last. */
internal fun <T> terminalCall(view: Any, observable: Observable<Response<T>>, end: RequestEndListener? = null,
                              fail: (String) -> Unit = { ToastHelper.show(it) }, ok: (T) -> Unit) {
    bankRequest(observable, view, { end?.onEnd(it) }, { fail(it ?: "") }, ok)
}
