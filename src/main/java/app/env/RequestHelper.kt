/*
 * Both public request overloads adapt their callback kind to the one private run, which
 * subscribes, sorts each answer and ties cleanup to the owner's lifecycle. errorMessage supplies
 * the text for refused calls. Every path calls the finish hook first, then the optional end
 * listener.
 */
package app.env

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvetix.lib.util.constants.RouterPaths
import com.fenvetix.wtb.router.IAppRouter
import com.fenvetix.wtb.router.RouterUtil
import com.google.gson.JsonParser
import retrofit2.Response
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.net.SocketTimeoutException

/**
 * Runs an ApiService call off the main thread and hands its answer to the callback on the main
 * thread. The request is dropped when the owner is destroyed first. A refused token (HTTP 401)
 * sends the user to login through the app's router instead of to the error callback.
 */
object RequestHelper {

    /**
     * Retry is fixed to false here, so a timeout always reaches onError.
     */
    @JvmStatic
    fun <T, R : Response<T>> request(observable: Observable<R>, callback: ApiCallback<T, R>, owner: LifecycleOwner?, end: RequestEndListener?): Subscription =
        run(observable, owner, end, { callback.onSuccess(it) }, { callback.onError(it) }, { false }, { callback.onComplete() })

    @JvmStatic
    fun <T, R : Response<T>> request(observable: Observable<R>, callback: ApiCallbackWithOutBaseBean<T, R>, owner: LifecycleOwner?, end: RequestEndListener?): Subscription =
        run(observable, owner, end, { callback.onSuccess(it) }, { callback.onError(it) }, { callback.onRetry(callback) }, { callback.onFinish() })

    private fun <T, R : Response<T>> run(
        observable: Observable<R>, owner: LifecycleOwner?, end: RequestEndListener?,
        success: (T) -> Unit, error: (String) -> Unit, retry: () -> Boolean, finish: () -> Unit
    ): Subscription {
        val subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                // A 2xx answer with a null body counts as a failure and takes the error path.
                if (response.isSuccessful && body != null) {
                    success(body)
                } else {
                    val message = errorMessage(response)
                    // For 401 the error callback is skipped. If the router lookup is not an
                    // IAppRouter, nothing is reported at all.
                    if (response.code() == 401) {
                        (RouterUtil.get(RouterPaths.CLASS_APP) as? IAppRouter)?.toLogin(message)
                    } else {
                        error(message)
                    }
                }
                finish()
                end?.onEnd(!response.isSuccessful || body == null)
            }, { throwable ->
                if (throwable !is SocketTimeoutException || !retry()) {
                    // Only a socket timeout asks retry. When retry returns true, no error is
                    // reported, but finish and onEnd(true) still run for this attempt.
                    error("网络异常，请检查网络后重试")
                }
                finish()
                end?.onEnd(true)
            })
        // The request is already running by this point. With a null owner, only the caller can
        // stop it, through the returned Subscription.
        owner?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    subscription.unsubscribe()
                }
            }
        })
        return subscription
    }

    /** The backend's own description of a refused call, else the HTTP status. */
    private fun errorMessage(response: Response<*>): String {
        try {
            // An absent or empty body parses to JSON null, so asJsonObject throws and the status
            // text is used; a 204 with no body gives the text ending in (204).
            val json = JsonParser.parseString(response.errorBody()?.string() ?: "").asJsonObject
            // The first present, non-null key in this order wins: {"message":"a","msg":"b"} gives
            // a. An object value makes asString throw, which falls back to the status text.
            for (key in arrayOf("error_description", "message", "msg")) {
                if (json.has(key) && !json.get(key).isJsonNull) return json.get(key).asString
            }
        } catch (e: Exception) {
        }
        return "请求失败(" + response.code() + ")"
    }
}
