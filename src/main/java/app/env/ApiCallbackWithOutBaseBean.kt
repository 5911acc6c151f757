package app.env

import retrofit2.Response

/**
 * Callback of a request whose answer is the bean itself, with no wrapper around it.
 */
abstract class ApiCallbackWithOutBaseBean<T, R : Response<T>> {
    abstract fun onSuccess(model: T)

    open fun onError(s: String) {}

    open fun onFinish() {}

    /**
     * Asked before an error is reported; true means the callback has sent the request again.
     */
    open fun onRetry(apiCallbackWithOutBaseBean: ApiCallbackWithOutBaseBean<T, R>): Boolean = false
}
