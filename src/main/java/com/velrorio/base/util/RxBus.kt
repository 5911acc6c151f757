/*
 * One shared PublishSubject, serialized so that posts from any thread are delivered one at a time.
 * Subscribers filter by class and see only events posted after they subscribe.
 */
package com.velrorio.base.util

import rx.subjects.PublishSubject

/** The app's event bus. */
class RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    companion object {
        @JvmStatic
        val instance = RxBus()
    }

    fun <T> toObservable(type: Class<T>): rx.Observable<T> = bus.ofType(type)

    /** Posts the event after delay ms. */
    fun schedule(event: Any, delay: Long) {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ post(event) }, delay)
    }
}
