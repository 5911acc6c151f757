/*
 * Observable state without fields, so no change events are sent.
 */
package app.state

import androidx.databinding.BaseObservable

class TerminalFeeDrawerState : BaseObservable()
