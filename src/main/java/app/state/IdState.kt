/*
 * Observable state with no fields, so it has nothing to notify.
 */
package app.state

import androidx.databinding.BaseObservable

class IdState : BaseObservable()
