/*
 * A BaseObservable with no members, so bindings get nothing from it.
 */
package app.state

import androidx.databinding.BaseObservable

class TerminalAreaState : BaseObservable()
