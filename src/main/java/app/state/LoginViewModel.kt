/*
 * A BaseObservable with no members, so no property changes are raised.
 */
package app.state

import androidx.databinding.BaseObservable

class LoginViewModel : BaseObservable()
