/*
 * Success, error and completion hooks of a request; RequestHelper calls onComplete last in every
 * outcome.
 */
package app.env

import retrofit2.Response

interface ApiCallback<T, R : Response<T>> {
    fun onSuccess(model: T)

    fun onError(error: String?)

    fun onComplete()
}
