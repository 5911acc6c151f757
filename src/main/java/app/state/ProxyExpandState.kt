/*
 * A BaseObservable subclass without fields, so it never raises change events.
 */
package app.state

import androidx.databinding.BaseObservable

class ProxyExpandState : BaseObservable()
