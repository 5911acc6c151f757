/*
 * A BaseObservable subclass with no fields, so nothing is ever notified.
 */
package app.state

import androidx.databinding.BaseObservable

class TerminalTransferbackDrawerState : BaseObservable()
