/*
 * Observable with no fields of its own, so it notifies nothing.
 */
package app.state

import androidx.databinding.BaseObservable

class ProxyManageViewModel : BaseObservable()
