/*
 * A BaseObservable with no fields, so it never notifies anything.
 */
package app.state

import androidx.databinding.BaseObservable

class AllianceDefaultState : BaseObservable()
